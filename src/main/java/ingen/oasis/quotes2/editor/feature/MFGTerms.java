/*
 * Shows the terms dialog for the manufacturer of the selected row in the editor's selected BOM.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.chs.quotes.QuoteMFGTerms_dialog;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

/**
 * MFG Terms and Conditions.
 */
public class MFGTerms extends FeatureWrapper
{
    private IAnyEditor ed;

    public MFGTerms(IAnyEditor ed)
    {
        super("ingen.oasis.quotes2.editor.feature.MFGTerms", "MFG Terms", "1.0", "Show manufacturer terms", null);
        this.ed = ed;
    }

    public void action(FeatureAction action)
    {
        BOM bom = ed.getSelectedBOM();

        // Nothing happens unless there is an editable BOM whose selected row has a manufacturer;
        // the dialog receives only that manufacturer's ID.
        if ((bom != null) && bom.isEditable())
        {
            IQuoteTransactionSetRow row = bom.getSelectedTSRow();
            if (row != null)
            {
                CHSC_MANUFACTURERS mfg = row.getManufacturer();
                if (mfg != null)
                {
                    QuoteMFGTerms_dialog.activate(action.getComponent(), mfg.getManufacturerID());
                }
            }
        }
    }
}
