/*
 * Moves every selected row up one line in an editable, unfiltered BOM, then recalculates,
 * checkpoints, rebinds and reselects the rows where they landed. Rows are moved, recalculated and
 * checkpointed only when the selected set is a QuoteTransactionSet; otherwise the BOM is still
 * rebound and the old indices reselected.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.util.Debug;

/**
 * Move a row up one.
 */
public class MoveRowUp
    extends FeatureWrapper

    {
    private IAnyEditor ed;

    /**
     * Usual constructor.
     * @param ed Active editor
     */
    public MoveRowUp(IAnyEditor ed)
        {
        super(MoveRowUp.class.getName(), "Move Row Up", "1.0", "Move the selected row up one line", "o5:move_row_up");
        this.ed = ed;
        }

    @SuppressWarnings("boxing")
    @Override
    public void action(FeatureAction action)
        {
        BOM bom = this.ed.getSelectedBOM();

        // A filtered BOM or an empty selection leaves everything untouched.
        if (bom != null && bom.isEditable() && !bom.hasFilter())
            {
            IQuoteTransactionSet set = this.ed.getSelectedQuoteTransactionSet();
            int[] nRows = bom.getSelectedRows();
            int nCol = bom.getSelectedColumn();

            if (nRows != null && nRows.length > 0)
                {
                if (set instanceof QuoteTransactionSet)
                    {
                    QuoteTransactionSet ts = (QuoteTransactionSet)set;

                    for (int nIndex = 0; nIndex < nRows.length; nIndex++)
                        {
                        // Front-to-back order mirrors MoveRowDown and keeps adjacent rows in
                        // order: for rows 3 and 4, row 3 moves to 2 before row 4 moves to 3; each
                        // index is then lowered to follow its row.
                        ts.moveRowUp(nRows[nIndex]);
                        nRows[nIndex]--;
                        }

                    try
                        {
                        // A recalculation failure is only logged, so the checkpoint and
                        // reselection still run.
                        ts.recalculate();
                        }
                    catch (Exception ex)
                        {
                        Debug.log(ex);
                        }

                    bom.checkpoint();
                    }

                bom.rebind();
                // Reselects the decremented indices, i.e. the rows' new positions.
                bom.selectCells(nRows, nCol);
                }
            }
        }
    }
