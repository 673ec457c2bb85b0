/*
 * A price-grid column that shows, edits, colours and explains a quote row's level-3 sell price. A
 * cell holds either a price or a lot link. A lot-linked row shows "LOT " plus its link. Any other
 * row shows the formatted level-3 value. A string edit is read as a math expression, a number, or
 * a lot reference. After each string edit the row passes through the AutoPLU hook and is
 * recalculated. The background flags blank prices and lot links that do not resolve. The
 * foreground and tooltip use the price list's sell guidance and the overage cap.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.plu.ICheckResult;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;
import ingen.oasis.quotes2.data.QUOTE;

import istad.math.BDMath;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;

public class Level3 extends Column {
	public String getColumnName() {
		return "Level 3";
	}
	public Class<?> getColumnClass() {
		return RightTextCell.class;
	}
	/**
	 * A lot-linked row shows its link in place of a price, so a row linked to "A2" reads "LOT A2".
	 */
	public Object getValueAt(IQuoteTransactionSetRow row) {
		if (row.isLotLink()) {
			return "LOT "+row.getQuoteLine().getLotLink();
		}
		return styles.CFormat(row.getLevel3());
	}
	public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		return row.isPart() || row.isCourtesyQuote() || row.isAdder() || row.isLot() || row.isCharge()
			|| row.isOverage() || row.isKitComponentOrLamp(true) || row.isAcc() || row.isFreight() || row.isRepLot();
	}
	public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row) {
		if (aValue instanceof String) {
			String str = (String)aValue;
			// An expression is passed to conv together with the current level-3 value. Any lot
			// link is cleared before the computed price is stored.
			if (isMathExpression(str)) {
				BigDecimal bd = conv(str, row.getLevel3());
				row.getQuoteLine().setLotLink(null);
				row.setLevel3(bd);
			} else {
				BigDecimal bd = BDMath.convert(str);
				// Text that is not blank and does not convert to a number is taken as a lot
				// reference. For example, " lot a2 " is upper-cased to " LOT A2 ", "LOT " is
				// stripped to give " A2 ", and trimming leaves "A2". The price itself is left as
				// it was.
				if (bd == null && !StringExtras.isBlankNULL(str)) {
					str = StringExtras.replaceAll(str.toUpperCase(), "LOT ","").trim();
					row.getQuoteLine().setLotLink(str);
				} else if (bd != null && row.getLevel3() != null && bd.equals(row.getLevel3())) {
				} else {
					// This branch runs for blank input, where bd is null and the price is cleared,
					// and for a number that differs from the current one. Re-entering an equal
					// number falls into the empty branch above, so an existing lot link survives.
					// BigDecimal.equals also compares scale, so "10" and "10.00" count as
					// different here.
					row.getQuoteLine().setLotLink(null);
					row.setLevel3(bd);
				}
			}
			// This runs for every string edit, including the unchanged case. It tells AutoPLU the
			// money change was on pricing column 3, then recalculates the row.
			AutoPLU.tableChange_Money(cmp, row, 3, true);
			recalculate(row);
		}
	}
	/**
	 * Only part, accessory, lot, charge, rep-lot and kit-component rows get a colour; null means
	 * the default. A lot-linked row is flagged when its link is blank, or when the quote has
	 * neither a lot for the manufacturer and resell flag nor a rep lot for the link. A non-lot row
	 * with no manufacturer is checked only against rep lots. Otherwise a null price is flagged,
	 * and a column-3 quote customer is highlighted.
	 */
	public Color getBackground(IQuoteTransactionSetRow rowD) {
		Color color = null;
		if (rowD.isPart() || rowD.isAcc() || rowD.isLot() || rowD.isCharge() || rowD.isRepLot() || rowD.isKitComponentOrLamp(true)) {
			if (rowD.isLotLink()) {
				if (StringExtras.isBlankNULL(rowD.getQuoteLine().getLotLink())) {
					color = Util.getBlankPriceColor();
				} else {
					QUOTE q = (QUOTE)rowD.getTransactionSet().getQuote();
					if (!q.haveLotFor(rowD.getQuoteLine().getManufacturerID(), rowD.isResell())
						&& !q.haveLotForRep(rowD.getQuoteLine().getLotLink())) {
						color = Util.getBlankPriceColor();
					}
				}
			} else if (StringExtras.isBlankNULL(rowD.getManufacturerID()) && !rowD.isLot()) {
				if (StringExtras.isBlankNULL(rowD.getQuoteLine().getLotLink())) {
					// not linked to anything.
				} else {
					// lotlink check
					String strLotLink = rowD.getQuoteLine().getLotLink();
					QUOTE q = (QUOTE)rowD.getTransactionSet().getQuote();
					if (q.haveLotForRep(strLotLink)) {
						// all good!
					} else {
						color = Util.getBlankPriceColor();
					}
				}
			} else if (rowD.getLevel3() == null) {
				color = Util.getBlankPriceColor();
			} else if (rowD.getTransactionSet().getQuoteCustomer() != null 
				&& rowD.getTransactionSet().getQuoteCustomer().getColumn() == 3) {
				color = Util.getSelectedCustomerDetails();
			}
		}
		return color;
	}
	/**
	 * The price-list check is skipped when the part number is blank or a manufacturer quote is
	 * set. A sell message colour takes priority over a pricing-date colour. The overage-cap colour
	 * applies only when neither gave a colour. The all-good colour is used only when guidance had
	 * no messages and the row is within the cap. Any exception is logged and the result is null.
	 */
	public Color getForeground(IQuoteTransactionSetRow rowD) {
		Color color = null;
		try {
			if (rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true)) {
				boolean bSetAllGood = false;
				ICheckResult cr = null;
				if (StringExtras.isBlankNULL(rowD.getPartNumber()) || !StringExtras.isBlankNULL(rowD.getMFGQuote())) {
					// don't set the color
				} else {
					PriceListContext plc = new PriceListContext(rowD.getTransactionSet().getContext());
					plc.setDBO(rowD.getQuoteLine());
					plc.setManufacturerID(rowD.getManufacturerID());
					cr = PriceList.getInstance().checkItem(plc, rowD.getPartNumber());
					if (cr != null && cr.hasSellGuidance()) {
						if (cr.getSellMessage(rowD.getLevel3()) != null) {
							color = cr.getPriceMessageColor();
						} else if (cr.getPricingDateMessage() != null) {
							color = cr.getPricingDateMessageColor();
						} else {
							bSetAllGood = true;
						}
					}
				}
				if (color == null) {
					if (rowD.isLevelOverOverageCap(3)) {
						color = Util.getBadCode();
					}
				}
				if (color == null && cr != null && bSetAllGood) {
					color = cr.getAllGoodColor();
				}
			}
		} catch (Exception ex) {
			Debug.log(ex);
		}
		return color;
	}

	/**
	 * The messages follow the same order as the foreground: a missing rep lot or a blank price
	 * first, then the sell message, then the pricing-date message, then the overage cap. Unlike
	 * the foreground, the price list is consulted even when a manufacturer quote is set.
	 */
	public String getTooltip(IQuoteTransactionSetRow rowD) {
		String str = null;
		try {
			if (rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true)) {
				if (StringExtras.isBlankNULL(rowD.getManufacturerID())) {
					if (StringExtras.isBlankNULL(rowD.getQuoteLine().getLotLink())) {
						// not linked to anything.
					} else {
						// lotlink check
						String strLotLink = rowD.getQuoteLine().getLotLink();
						QUOTE q = (QUOTE)rowD.getTransactionSet().getQuote();
						if (q.haveLotForRep(strLotLink)) {
							// all good!
						} else {
							str = "Missing REP line for "+strLotLink;
						}
					}
				} else if (rowD.getLevel3() == null) {
					str = "Blank price";
				} else {
					PriceListContext plc = new PriceListContext(rowD.getTransactionSet().getContext());
					plc.setDBO(rowD.getQuoteLine());
					plc.setManufacturerID(rowD.getManufacturerID());
					ICheckResult cr = PriceList.getInstance().checkItem(plc, rowD.getPartNumber());
					if (cr != null && cr.hasSellGuidance()) {
						str = cr.getSellMessage(rowD.getLevel3());
						if (str == null) {
							str = cr.getPricingDateMessage();
						}
					}
				}
				if (str == null) {
					if (rowD.isLevelOverOverageCap(3)) {
						// This is reached only when no earlier message was set, so an overage
						// warning never hides a price-list message.
						str = "TOO MUCH OVERAGE! Over cap of "+rowD.getManufacturer().getOverageCap()+"%";
					}
				}
			}
		} catch (Exception ex) {
			Debug.log(ex);
		}
		return str;
	}
	public int getPricingColumn() {
		return 3;
	}
}
