/*
 * Opens the spread-profit dialog for the editor's selected quote transaction set, handing it the
 * editor as well. It opens only when a BOM is selected and that BOM is editable; otherwise the
 * action does nothing.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;
import ingen.oasis.quotes2.editor.feature.dialogs.SpreadProfitDialog;

public class SpreadProfit extends FeatureWrapper {
    private IAnyEditor ed;

    public SpreadProfit(IAnyEditor ed_) {
        super("ingen.oasis.quotes2.editor.feature.SpreadProfit",
              "Spread Profit", "1.0", "Spread Profit", null);
        ed = ed_;
    }

    public void action(FeatureAction action) {
        BOM bom = ed.getSelectedBOM();
        if (bom != null && bom.isEditable()) {
            IQuoteTransactionSet set = ed.getSelectedQuoteTransactionSet();
            SpreadProfitDialog.activate(ed, set);
        }
    }
}
