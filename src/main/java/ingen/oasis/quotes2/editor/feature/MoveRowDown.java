/*
 * Moves every selected row down one line in an editable, unfiltered BOM, then recalculates,
 * checkpoints, rebinds and reselects the rows at their new positions. Rows are moved, recalculated
 * and checkpointed only when the selected set is a QuoteTransactionSet; otherwise the BOM is still
 * rebound and the same indices reselected unchanged.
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
 * Move a row down one.
 */
public class MoveRowDown
    extends FeatureWrapper

    {
    private IAnyEditor ed;

    /**
     * Usual constructor.
     * @param ed Active editor
     */
    public MoveRowDown(IAnyEditor ed)
        {
        super(MoveRowDown.class.getName(), "Move Row Down", "1.0", "Move the selected row down one line", "o5:move_row_down");
        this.ed = ed;
        }

    @SuppressWarnings("boxing")
    @Override
    public void action(FeatureAction action)
        {
        BOM bom = this.ed.getSelectedBOM();

        // A filtered BOM skips the whole action, as does an empty selection below.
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

                    // We process the list in reverse order to avoid reordering issues
                    for (int nIndex = nRows.length - 1; nIndex >= 0; nIndex--)
                        {
                        // Going from the last selected row upward keeps adjacent rows in order:
                        // for rows 3 and 4, row 4 moves to 5 before row 3 moves to 4; each index
                        // is then bumped so it follows its row.
                        ts.moveRowDown(nRows[nIndex]);
                        nRows[nIndex]++;
                        }

                    try
                        {
                        // A recalculation failure is only logged; the checkpoint, rebind and
                        // reselection still happen.
                        ts.recalculate();
                        }
                    catch (Exception ex)
                        {
                        Debug.log(ex);
                        }

                    bom.checkpoint();
                    }

                bom.rebind();
                // nRows now holds the moved positions, so the selection follows the rows to their
                // new lines.
                bom.selectCells(nRows, nCol);
                }
            }
        }
    }
