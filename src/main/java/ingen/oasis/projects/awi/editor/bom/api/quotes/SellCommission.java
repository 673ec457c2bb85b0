/*
 * Sell Commission column shows a percentage commission for priced rows and a composite figure for
 * kits, then adds warnings to the cell. Priced rows that carry an overage show the gross
 * commission overage and cannot be edited. Other priced rows show and accept the sell commission
 * with PD, and each edit recalculates the row. Part, accessory and kit component cells are flagged
 * when the commission is blank, or when the rate differs from a quote response notation.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.BuildAttributeView;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.math.BDMath;
import istad.util.StringExtras;

import java.math.BigDecimal;

import norian.json.JObject;

public class SellCommission extends QuoteColumnDefinition {

    public String getName() {
        return "Sell Commission";
    }

    public int getDefaultWidth() {
        return 75;
    }

    public String getColumnType() {
        return "Percentage";
    }

    public void getCellValue(ActionState act, JObject jo, IQuoteTransactionSetRow row, boolean bIncludeAnnotations) {
        if (row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() || row.isCharge() || row.isAcc()) {
            QUOTELINE line = (QUOTELINE)row.getQuoteLine();
            // Overage index 0 is checked both here and in isEditable, so a cell that shows the
            // overage commission is always read-only.
            if (line.hasOverage(0))
                jo.set("value", line.getGrossCommissionOverage(true, 0));
            else
                jo.set("value", row.getSellCommissionWithPD());
        }
        else if (row.isKit()) {
            QUOTELINE lineKit = (QUOTELINE)row.getQuoteLine();
            // Kit rows show a figure that P2Format builds from the composite total earnings and
            // composite total price, both taken with a factor of one. Rows of any type not covered
            // by these two branches get no value.
            BigDecimal bdEarnings = lineKit.getCompositTotalEarnings(true, 0, BigDecimal.ONE, null);
            BigDecimal bdSell = lineKit.getCompositTotalPrice(true, 0, BigDecimal.ONE, null);
            jo.set("value", styles.P2Format(bdEarnings, bdSell));
        }
        if (row.isPart() || row.isAcc() || row.isKitComponentOrLamp(true)) {
            // A blank commission is flagged only when a manufacturer is set, so lines without one
            // stay unmarked.
            if (!StringExtras.isBlankNULL(row.getManufacturerID())) {
                if (row.getSellCommissionWithPD() == null) {
                    jo.set("background", COLOR_BLANK_PRICE);
                    jo.set("tooltip", "Blank price.");
                }
            }
            BuildAttributeView ba = row.getBuildAttributeView();
            if (ba.hasQuoteResponseNotation()) {
                // notEqual being false means the quoted rate matches the distributor commission,
                // so the cell gets no warning.
                if (!BDMath.notEqual(ba.getQROverageableCommission(), row.getQuoteLine().getDistributorCommission())) {
                    //it matches
                }
                else {
                    // A null quoted rate is not treated as a mismatch.
                    if (ba.getQROverageableCommission() != null) {
                        //Its different.
                        jo.set("foreground", "red");
                        jo.set("tooltip", "Does not match quoted commission rate of " + styles.P2Format100(ba.getQROverageableCommission()));
                    }
                }
            }
        }
    }

    public boolean isEditable(ActionState act, IQuoteTransactionSetRow row) {
        boolean bEditable;
        if (row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() || row.isCharge() || row.isAlternate() || row.isAcc()) {
            QUOTELINE line = (QUOTELINE)row.getQuoteLine();
            bEditable = !line.hasOverage(0);
        }
        else
            bEditable = false;
        return bEditable;
    }

    public void setCellValue(ActionState act, JObject jMessage, IQuoteTransactionSetRow row, String value) {
        row.setSellCommissionWithPD(value);
        recalculate(row);
    }
}
