/*
 * Shows a line's OBase commission as a percentage cell. When the quote line carries the PD overage
 * (-4), the cell shows that overage's gross commission instead, and isEditable locks the cell.
 * Part, accessory and kit rows are flagged when the commission is missing. They are also flagged
 * when the commission rate differs from a non-null quoted commission. Edits go to the row as raw
 * text and are followed by recalculate.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.BuildAttributeView;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.math.BDMath;
import istad.util.StringExtras;

import norian.json.JObject;

public class OBaseCommission extends QuoteColumnDefinition {

    @Override
    public String getName() {
        return "OBase Commission";
    }

    @Override
    public int getDefaultWidth() {
        return 75;
    }

    @Override
    public String getColumnType() {
        return "Percentage";
    }

    @Override
    public void getCellValue(final ActionState act, final JObject jo, final IQuoteTransactionSetRow row, final boolean bIncludeAnnotations) {

        // items
        if (row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() || row.isCharge() || row.isAcc()) { // only lines

            // PD overage (-4) instead of normal values?
            QUOTELINE line = (QUOTELINE) row.getQuoteLine();
            // isEditable tests this same condition, so a cell showing the PD overage figure can
            // never be overwritten from this column.
            if (line.hasOverage(-4)) {
                jo.set("value", line.getGrossCommissionOverage(true, -4));

            } else {
                jo.set("value" , row.getOBaseCommissionWithPD());
            }
        }

        // annotations
        if (row.isPart() || row.isAcc() || row.isKitComponentOrLamp(true)) { // only lines

            // missing
            if (!StringExtras.isBlankNULL(row.getManufacturerID()) && row.getOBaseCommissionWithPD() == null) {
                // This is flagged when a manufacturer is set but the commission with PD is null.
                jo.set("background", COLOR_BLANK_PRICE);
                jo.set("tooltip", "Blank price.");
            }

            // flag a commission rate that differs from the quote response notation
            BuildAttributeView ba = row.getBuildAttributeView();

            // Unlike the OBase column, this check runs even after the blank-price tooltip was set.
            // A mismatch then replaces that tooltip, while the blank-price background stays.
            if (ba.hasQuoteResponseNotation()) {
                if (BDMath.notEqual(ba.getQROverageableCommission(), row.getOBaseCommissionRate())) {

                    // A notation with a null commission is never flagged, even though notEqual may
                    // report a difference against the row's rate.
                    if (ba.getQROverageableCommission() != null) {
                        jo.set("foreground", "red");
                        jo.set("tooltip", "Does not match quoted commission rate of " +
                            styles.P2Format100(ba.getQROverageableCommission()));
                    }
                }
            }
        }
    }

    @Override
    public boolean isEditable(final ActionState act, final IQuoteTransactionSetRow row) {
        boolean bEditable;
        // Alternate rows can be edited here, although getCellValue writes no value for them.
        if (row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() || row.isCharge() || row.isAlternate() || row.isAcc()) {
            QUOTELINE line = (QUOTELINE) row.getQuoteLine();
            bEditable = !line.hasOverage(-4);
        } else {
            bEditable = false;
        }
        return bEditable;
    }

    @Override
    public void setCellValue(final ActionState act, final JObject jMessage, final IQuoteTransactionSetRow row, final String value) {

        // The text is passed to the row without parsing, unlike OBase, which converts it with conv
        // first.
        row.setOBaseCommissionWithPD(value);
        recalculate(row);
    }
}
