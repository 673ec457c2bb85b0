/*
 * Shows stock status for the single row selected in the BOM, using that row's manufacturer and
 * part number. With no selected row, the user is asked to pick one from the items tab. A row
 * without a manufacturer is skipped without any message. Errors are reported in a message against
 * the BOM.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.inventory.MFGStockStatus;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.swing.Message;

public class StockStatusOneItem extends FeatureWrapper {
    private IAnyEditor ed;

    public StockStatusOneItem(IAnyEditor ed_) {
        super("ingen.oasis.quotes2.editor.feature.StockStatusOneItem",
              "Stock Status (one item)", "1.0",
              "Get stock status for the selected item",
              null);
        ed = ed_;
    }

    public void action(FeatureAction action) {
        BOM bom = ed.getSelectedBOM();
        if (bom != null) {
            try {
                ed.getSelectedQuoteTransactionSet();
                IQuoteTransactionSetRow tsrI = bom.getSelectedTSRow();
                if (tsrI != null) {
                    if (tsrI.getManufacturer() != null) {
                        // Unlike the whole-set stock status, the part number is not checked for
                        // blank here and is passed on as it is.
                        String strPart = tsrI.getPartNumber();
                        MFGStockStatus.getInstance().showStockStatus(bom,
                                                                     tsrI.getManufacturer(),
                                                                     strPart);
                    }
                } else {
                    // The prompt is shown over the component that fired the action rather than
                    // over the BOM.
                    Message.msg(action.getComponent(),
                                "Please select an item first.",
                                "Please select an item (catalog number) from the items tab first.");
                }

            } catch (Exception ex) {
                Message.msg(bom, "Error showing stock status", ex);
            }

        }
    }

}
