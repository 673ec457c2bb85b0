/*
 * Opens the crossover history dialog for the quote line behind the selected BOM row. This happens
 * only when the BOM is editable and a row is selected, and the dialog receives only the BOM and
 * that quote line.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;

public class CrossoverHistory extends FeatureWrapper
{
    private IAnyEditor ed;

    public CrossoverHistory(IAnyEditor ed)
    {
        super(
            "ingen.oasis.quotes2.editor.feature.CrossoverHistory",
            "Crossover History",
            "1.0",
            "Show crossover history ",
            null);

        this.ed = ed;
    }

    @Override
    public void action(FeatureAction action)
    {
        BOM bom = ed.getSelectedBOM();
        if(bom != null && bom.isEditable())
        {
            ed.getSelectedQuoteTransactionSet();
            IQuoteTransactionSetRow tsrI = bom.getSelectedTSRow();

            // With no selected row, no dialog is opened.
            if(tsrI != null)
            {
                CrossoverHistory_dialog.activate(
                    bom,
                    tsrI.getQuoteLine());
            }
        }
    }
}
