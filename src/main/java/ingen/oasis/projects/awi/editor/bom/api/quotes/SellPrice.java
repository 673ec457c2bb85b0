/*
 * Sell Price column shows, edits and annotates a row's sell amount as currency. All reads and
 * writes go through getLevelValue, setLevelValue and getLevelColumnID, so the same display,
 * parsing and warning logic applies to whatever amount and column those three return. Display sets
 * the amount, or a "LOT" reference when the row is lot linked. It then adds colour hints for blank
 * prices, missing rep lots, customer-assigned columns, price list guidance, overage caps and quote
 * response prices. An edit accepts a math expression, a plain number or a lot reference, then
 * reports the money change and recalculates the row.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.plu.ICheckResult;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.quotes.BuildAttributeView;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;
import ingen.oasis.quotes2.data.QUOTE;

import istad.math.Constants;

import java.math.BigDecimal;

import norian.json.JObject;
import norian.math.BDMath;
import norian.util.Debug;
import norian.util.NString;

public class SellPrice extends QuoteColumnDefinition {

    public String getName() {
        return "Sell Price";
    }

    public int getDefaultWidth() {
        return 75;
    }

    public String getColumnType() {
        return "Currency";
    }

    /**
     * Column ID 0 is compared with the customer's assigned column and passed to the overage cap
     * check and to tableChange_Money.
     */
    protected int getLevelColumnID() {
        return 0;
    }

    protected BigDecimal getLevelValue(IQuoteTransactionSetRow row) {
        return row.getSell();
    }

    /**
     * For a kit row, the value is the sum of quantity times level value over the component or lamp
     * rows that directly follow it in the transaction set. The walk stops at the first row of any
     * other kind. For example, components of quantity 2 at 10 and quantity 1 at 5 resolve to 25. A
     * kit with no following components returns null, and a non-kit row returns its own level
     * value.
     */
    protected BigDecimal getLevelValueResolveKit(IQuoteTransactionSetRow row) {
        BigDecimal bd = null;
        if (row.isKit()) {
            IQuoteTransactionSet tset = row.getTransactionSet();
            boolean bFoundKit = false;
            for (IQuoteTransactionSetRow r : tset.getRows()) {
                // Identity comparison finds the kit row itself, so the rows before it are skipped.
                if (r == row) {
                    bFoundKit = true;
                }
                else if (bFoundKit) {
                    if (r.isKitComponentOrLamp(true)) {
                        BigDecimal bdLine = BDMath.multiply(r.getQuantity(), getLevelValue(r));
                        bd = BDMath.add(bd, bdLine);
                    }
                    else break;
                }
            }
        }
        else
            bd = getLevelValue(row);
        return bd;
    }

    protected void setLevelValue(IQuoteTransactionSetRow row, BigDecimal bd) {
        row.setSell(bd);
    }

    public void getCellValue(ActionState act, JObject jo, IQuoteTransactionSetRow row, boolean bIncludeAnnotations) {
        BigDecimal bdValue = getLevelValue(row);
        // A lot-linked row shows "LOT " plus its link in place of an amount.
        if (row.isLotLink()) {
            jo.set("value", "LOT " + row.getQuoteLine().getLotLink());
        }
        else
            jo.set("value", styles.CFormat4(bdValue));
        // Any failure while annotating is logged and swallowed, so the value set above is still
        // sent.
        try {
            if (row.isPart() || row.isAcc() || row.isLot() || row.isRepLot() || row.isKitComponentOrLamp(true)) {
                // A lot-linked row is highlighted when its link is blank. It is also highlighted
                // when the quote has no lot for the manufacturer and resell flag and no rep lot
                // for the link.
                if (row.isLotLink()) {
                    if (NString.isBlank(row.getQuoteLine().getLotLink())) {
                        jo.set("background", COLOR_BLANK_PRICE);
                    }
                    else {
                        QUOTE q = (QUOTE)row.getTransactionSet().getQuote();
                        if (!q.haveLotFor(row.getQuoteLine().getManufacturerID(), row.isResell()) && !q.haveLotForRep(row.getQuoteLine().getLotLink())) {
                            jo.set("background", COLOR_BLANK_PRICE);
                            jo.set("tooltip", "Missing REP line for " + row.getQuoteLine().getManufacturerID());
                        }
                    }
                }
                else if (NString.isBlank(row.getManufacturerID())) {
                    if (!NString.isBlank(row.getQuoteLine().getLotLink())) {
                        String strManufacturerID = row.getQuoteLine().getLotLink();
                        QUOTE q = (QUOTE)row.getTransactionSet().getQuote();
                        if (!q.haveLotForRep(strManufacturerID)) {
                            jo.set("background", COLOR_BLANK_PRICE);
                            jo.set("tooltip", "Blank price");
                        }
                    }
                }
                else if (bdValue == null) {
                    jo.set("background", COLOR_BLANK_PRICE);
                    jo.set("tooltip", "Blank price");
                }
                else if (row.getTransactionSet().getQuoteCustomer() != null && row.getTransactionSet().getQuoteCustomer().getColumn() == getLevelColumnID()) {
                    jo.set("background", "cyan");
                    jo.set("tooltip", "Customer '" + row.getTransactionSet().getQuoteCustomer().getCompanyName() + "' assigned column.");
                }
            }
            if (row.isPart() || row.isAcc() || row.isKitComponentOrLamp(true)) {
                // The price list check runs only when there is a part number and no manufacturer
                // quote. Its context carries the quote line and the manufacturer.
                if (!NString.isBlank(row.getPartNumber()) && NString.isBlank(row.getMFGQuote())) {
                    PriceListContext plc = new PriceListContext(row.getTransactionSet().getContext());
                    plc.setDBO(row.getQuoteLine());
                    plc.setManufacturerID(row.getManufacturerID());
                    ICheckResult cr = PriceList.getInstance().checkItem(plc, row.getPartNumber());
                    if (cr != null) {
                        // The first message that is not null wins, in this order: the sell message
                        // for the current value, the pricing date message, then the item message.
                        // With none of these, the all-good colour is applied.
                        if (cr.hasSellGuidance()) {
                            String strMessage = cr.getSellMessage(bdValue);
                            if (strMessage != null) {
                                jo.set("foreground", convert(cr.getPriceMessageColor()));
                                jo.set("tooltip", strMessage);
                            }
                            else if (cr.getPricingDateMessage() != null) {
                                jo.set("foreground", convert(cr.getPricingDateMessageColor()));
                                jo.set("tooltip", cr.getPricingDateMessage());
                            }
                            else if (cr.getItemMessage() != null) {
                                jo.set("foreground", convert(cr.getItemMessageColor()));
                                jo.set("tooltip", cr.getItemMessage());
                            }
                            else
                                jo.set("foreground", convert(cr.getAllGoodColor()));
                        }
                    }
                }
                // Each later check runs only if no foreground is set yet. So price list guidance
                // outranks the overage cap, which outranks the quote response price.
                if (jo.getStringForKey("foreground") == null) {
                    if (row.isLevelOverOverageCap(getLevelColumnID())) {
                        jo.set("foreground", "red");
                        jo.set("tooltip", "TOO MUCH OVERAGE! Overage cap of " + row.getManufacturer().getOverageCap() + "%");
                    }
                }
                if (jo.getStringForKey("foreground") == null) {
                    BuildAttributeView ba = row.getBuildAttributeView();
                    if (ba.hasQuoteResponseNotation()) {
                        // The cell turns red only when the quoted price is greater than the sell
                        // value, so a price above the quote passes.
                        if (BDMath.greaterThan(ba.getQRPrice(), bdValue)) {
                            jo.set("foreground", "red");
                            jo.set("tooltip", "Does not match quote price of " + ba.getQRPrice());
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }

    public boolean isEditable(ActionState act, IQuoteTransactionSetRow row) {
        return row.isPart() || row.isCourtesyQuote() || row.isAdder() || row.isLot() || row.isRebate() || row.isCharge() ||
                row.isAlternate() || row.isOverage() || row.isKitComponentOrLamp(true) || row.isAcc() || row.isFreight() || row.isRepLot();
    }

    public void setCellValue(ActionState act, JObject jMessage, IQuoteTransactionSetRow row, String value) {
        BigDecimal bdValue = getLevelValue(row);
        // conv evaluates the expression against the current value, and any lot link is cleared.
        if (isMathExpression(value)) {
            BigDecimal bd = conv(value, bdValue);
            row.getQuoteLine().setLotLink(null);
            setLevelValue(row, bd);
        }
        else {
            BigDecimal bd = BDMath.convert(value);
            if (bd == null && !NString.isBlank(value)) {
                //LOT 444444
                value = NString.replaceAll(value.toUpperCase(), "LOT ", "").trim();
                row.getQuoteLine().setLotLink(value);
            }
            else if (bd != null && bdValue != null && bd.equals(bdValue)) {
                //No difference
            }
            else {
                // Reached for a new number or for blank input. BigDecimal.equals also compares
                // scale, so 10.0 against 10.00 counts as a change and is stored.
                row.getQuoteLine().setLotLink(null);
                if (bd == Constants.bd0 && value.isBlank())
                    setLevelValue(row, null);
                else
                    setLevelValue(row, bd);
            }
        }
        row.getSell();
        // The money change and the recalculation run in every branch, including the one where the
        // number was unchanged.
        tableChange_Money(row, getLevelColumnID(), true);
        recalculate(row);
    }
}
