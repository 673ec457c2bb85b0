/*
 * Shows a row's quantity, taken from the quote customer counts when a non-empty count set exists
 * and from the row otherwise. With annotations requested, editable rows that have a manufacturer
 * get a cyan background and a counts tooltip. A quantity that breaks the standard carton turns
 * red. Failing that, a quantity that differs from the quote response notation turns red. Later
 * tooltips overwrite earlier ones. Edits set the row quantity, or clear it on blank, without
 * recalculating.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.BuildAttributeView;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import istad.math.BDMath;
import istad.util.StringExtras;

import java.math.BigDecimal;

import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class Quantity extends QuoteColumnDefinition {

    @Override
    public String getName() {
        return "Quantity";
    }

    @Override
    public int getDefaultWidth() {
        return 75;
    }

    @Override
    public String getColumnType() {
        return "Number";
    }

    @Override
    public void getCellValue(final ActionState act, final JObject jo, final IQuoteTransactionSetRow row, final boolean bIncludeAnnotations) {

        // simple stuff
        BigDecimal bd;
        // Counts win only when the set exists and is not empty; a null or empty set falls back to
        // the row's own quantity.
        if (row.getTransactionSet().getQuoteCustomerCounts() != null && !row.getTransactionSet().getQuoteCustomerCounts().isEmptyCountSet()) {
            bd = row.getTransactionSet().getQuoteCustomerCounts().getCount(row.getQuoteLine());
        } else {
            bd = row.getQuantity();
        }
        jo.set("value" , styles.NFormat(bd));
        
        // annotations?
        if (bIncludeAnnotations) {

            // If we have counts, say so
            IQuoteTransactionSet qts = row.getTransactionSet();

            // counts, quantity editable on this type, and have an mfg
            if (row.getTransactionSet().getQuoteCustomerCounts() != null && !StringExtras.isBlankNULL(row.getManufacturerID())) {
                // The isEditable call limits the cyan highlight to row types whose quantity users
                // can edit.
                if (!row.getTransactionSet().getQuoteCustomerCounts().isEmptyCountSet() && isEditable(act, row)) {
                    jo.set("background" , "cyan");

                    // If a company name lookup throws, the exception is logged and the cell keeps
                    // the cyan background without the counts tooltip.
                    try {
                        String countsText = "Counts for " + qts.getQuoteCustomer().getCompanyName();
                        if (qts.getQuoteCustomerCustomer() != null) {
                            countsText += " quoting " + qts.getQuoteCustomerCustomer().getCompanyName();
                        }
                        jo.set("tooltip", countsText);

                    } catch (Exception ex) {
                        Debug.getInstance().log(ex);
                    }
                }
            }

            // if we have a standard carton, is our quantity less than this and/or an increment, say so
            if (row.getQuantity() != null && row.getQuoteLine().getStandardCarton() != null) {
                // intValue drops any fraction, so a quantity of 2.5 is tested as 2.
                int nQty = row.getQuantity().intValue();
                int nStdQty = row.getQuoteLine().getStandardCarton().intValue();

                // This guard keeps a zero or negative carton size out of the modulo below. For
                // example, a quantity of 30 with a carton of 12 leaves a remainder of 6 and turns
                // red; 24 leaves 0 and does not.
                if (nStdQty >= 1) {
                    int nRemainer = nQty % nStdQty;
                    if (nRemainer > 0) {
                        jo.set("foreground", "red");
                        jo.set("tooltip", "Breaking standard carton of " + row.getQuoteLine().getStandardCarton());
                    }
                }
            }

            // flag a quantity that differs from the quote response notation
            if (jo.getStringForKey("foreground") == null) {
                // This runs only when the carton check set no red foreground, so the carton
                // warning is kept. The counts step sets only a background, so its tooltip can
                // still be replaced here.
                BuildAttributeView ba = row.getBuildAttributeView();

                if (ba.hasQuoteResponseNotation()) {
                    BigDecimal bdT = row.getQuantity();
                    // For a row in a kit, the quantity is multiplied by the kit quantity before
                    // comparing; for example, 2 per kit with a kit quantity of 5 compares as 10.
                    if (row.getKit() != null) {
                        bdT = BDMath.multiply(bdT, row.getKit().getQuantity());
                    }

                    if (BDMath.notEqual(ba.getQRQuantity(), bdT)) {
                        jo.set("foreground", "red");
                        jo.set("tooltip", "Does not match quoted quantity of " + ba.getQRQuantity());
                    }
                }
            }
        }
    }

    @Override
    public boolean isEditable(final ActionState act, final IQuoteTransactionSetRow row) {
        return row.isPart() || row.isCourtesyQuote() || row.isNoQuote() || row.isKit() || row.isKitComponentOrLamp(true) || row.isAcc() || row.isAlternate();
    }

    @Override
    public void setCellValue(final ActionState act, final JObject jMessage, final IQuoteTransactionSetRow row, final String value) {

        // convert
        if (NString.blank(value)) { // remove over-ride
            // A blank entry removes the override, so getCellValue falls back to counts or the
            // underlying quantity. The fully qualified norian BDMath is used because istad's
            // BDMath is the imported one.
            row.setQuantity(null);

        } else {
            row.setQuantity(norian.math.BDMath.convert(value));
        }
    }
}
