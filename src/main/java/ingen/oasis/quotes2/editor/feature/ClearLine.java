/*
 * Clears the quote line under the BOM's selected cell and records a checkpoint, but only when the
 * BOM is editable and a row is selected. The selected row index is used directly as the index into
 * the transaction set's rows. Afterwards the BOM is rebound and the same cell reselected, even
 * when the set is not a QuoteTransactionSet or the clear failed.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.data.QUOTELINE;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.util.Debug;

public class ClearLine extends FeatureWrapper
{
    private IAnyEditor ed;

    public ClearLine(IAnyEditor ed)
    {
        super(
            "ingen.oasis.quotes2.editor.feature.ClearLine",
            "Clear",
            "1.0",
            "Clear the line to accept a part number",
            null);

        this.ed = ed;
    }

    @Override
    public void action(FeatureAction action)
    {
        BOM bom = ed.getSelectedBOM();
        if(bom != null && bom.isEditable())
        {
            IQuoteTransactionSet set = ed.getSelectedQuoteTransactionSet();
            int nRow = bom.getSelectedRow();
            int nCol = bom.getSelectedColumn();
            // A negative row index means no selection, and nothing happens.
            if(nRow >= 0)
            {
                if(set instanceof QuoteTransactionSet)
                {
                    QuoteTransactionSet ts = (QuoteTransactionSet)set;
                    try
                    {
                        IQuoteTransactionSetRow row = ts.getRows().get(nRow);
                        QUOTELINE line = (QUOTELINE)row.getQuoteLine();
                        line.clearLine();

                        // Checkpoint
                        bom.getData().checkpoint();
                    }
                    catch (Exception ex)
                    {
                        // Failures are only logged; the user sees no message and the rebind below
                        // still runs.
                        Debug.log(ex);
                    }
                }

                // The previously selected row and column are reselected after the rebind.
                bom.rebind();
                bom.selectCell(nRow, nCol);
            }
        }
    }

}
