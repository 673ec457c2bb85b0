/*
 * Builds stock-status requests from the rows of the selected quote transaction set and prints the
 * result against the BOM. Rows that are parts, kit components or lamps, or accessories qualify
 * only when they have a non-blank part number and a manufacturer. Each qualifying row adds its
 * quantity, type, manufacturer ID and part number to a context made from the set's user context
 * and the quote's create territory ID. MFGStockStatus then prints the collected requests, and any
 * error is shown in a message against the BOM.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.inventory.MFGStockStatus;
import ingen.oasis.interapp.inventory.MFGStockStatusContext;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.math.BDMath;
import istad.swing.Message;
import istad.util.StringExtras;

import java.math.BigDecimal;

public class StockStatus extends FeatureWrapper {
    private IAnyEditor ed;

    public StockStatus(IAnyEditor ed_) {
        super("ingen.oasis.quotes2.editor.feature.StockStatus",
              "Stock Status", "1.0",
              "Show stock status for available items.",
              null);
        ed = ed_;
    }

    public void action(FeatureAction action) {
        BOM bom = ed.getSelectedBOM();
        if (bom != null) {
            try {
                IQuoteTransactionSet set = ed.getSelectedQuoteTransactionSet();
                MFGStockStatusContext sc =
                    new MFGStockStatusContext(set.getContext(),
                                              set.getQuote().getCreateTerritoryID());
                for (IQuoteTransactionSetRow tsrI : set.getRows()) {
                    // The part number and manufacturer checks keep rows without anything to look
                    // up out of the request.
                    if ((tsrI.isPart() || tsrI.isKitComponentOrLamp(true) ||
                         tsrI.isAcc()) &&
                        !StringExtras.isBlankNULL(tsrI.getPartNumber()) &&
                        tsrI.getManufacturer() != null) {
                        BigDecimal bd = tsrI.getQuantity();
                        // A kit component's or accessory's quantity is per kit or fixture, so it is
                        // scaled by that row's quantity: 2 lamps per kit times 5 kits requests 10.
                        if ((tsrI.isKitComponentOrLamp(true) || tsrI.isAcc()) &&
                            tsrI.getKit() != null)
                            bd = BDMath.multiply(bd, tsrI.getKit().getQuantity());
                        sc.addRequest(bd, tsrI.getType(),
                                      tsrI.getManufacturerID(),
                                      tsrI.getPartNumber());
                    }

                }
                // Printing happens once, after every row has been examined, even when no row
                // qualified.
                MFGStockStatus.getInstance().printStockStatus(bom, sc);
            } catch (Exception ex) {
                Message.msg(bom, "Error showing stock status", ex);
            }

        }
    }

}
