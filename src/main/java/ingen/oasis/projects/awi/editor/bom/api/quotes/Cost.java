/*
 * Specialises SellPrice for the row's cost by overriding the level hooks: the column ID is -2, and
 * the value is read and written through row cost. getCellValue first writes the displayed value.
 * It then sets a background for missing lots, blank prices or a customer assigned this column.
 * After that it picks at most one foreground warning, from price-list guidance, the overage cap or
 * a quote-response price.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.plu.ICheckResult;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.quotes.BuildAttributeView;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.data.QUOTE;

import istad.math.BDMath;
import istad.util.Debug;
import istad.util.StringExtras;

import java.math.BigDecimal;

import norian.json.JObject;

public class Cost extends SellPrice {

	@Override
	public String getName() {
		return "Cost";
	}
	
	
	/**
	 * Matched against the quote customer's assigned column, which gives the cyan cell, and passed
	 * to the overage-cap check.
	 */
	protected int getLevelColumnID() {
		return -2;
	}
	
	protected BigDecimal getLevelValue(IQuoteTransactionSetRow row) {
		return row.getCost();
	}

	protected void setLevelValue(IQuoteTransactionSetRow row, BigDecimal bd) {
		row.setCost(bd);
	}
	

	
	@Override
	public boolean isEditable(ActionState act, IQuoteTransactionSetRow row) {
		// Resell rows and rows whose manufacturer allows resale share one list of editable row
		// types; every other row is read-only.
		if (row.isResell()) {
			return row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() || row.isCharge() || row.isAlternate() || row.isAcc() || row.isRepLot();
		} else {
			if (row.getManufacturer()!=null && row.getManufacturer().isResaleOk()) {
				// RESELL
				return row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() || row.isCharge() || row.isAlternate() || row.isAcc() || row.isRepLot();
			}
		}
		return false;
	}

	
	@Override
	public void getCellValue(ActionState act, JObject jo, IQuoteTransactionSetRow row, boolean bIncludeAnnotations) {
		BigDecimal bdValue=getLevelValue(row);
		// Lot-link rows display the linked lot instead of a price, but bdValue still feeds the
		// checks below.
		if (row.isLotLink()) {
			jo.set("value", "LOT "+row.getQuoteLine().getLotLink());
		} else {
			jo.set("value", styles.CFormat4(bdValue));
		}
		try {
			if (row.isPart() || row.isAcc() || row.isLot() || row.isRepLot() || row.isKitComponentOrLamp(true)) {
				// A blank link is marked as a blank price; a set link is flagged only when the
				// quote has neither a lot for the line's manufacturer and resell flag nor a lot
				// for the linked rep.
				if (row.isLotLink()) {
					if (StringExtras.isBlankNULL(row.getQuoteLine().getLotLink())) {
						jo.set("background", COLOR_BLANK_PRICE);
					} else {
						QUOTE q=(QUOTE)row.getTransactionSet().getQuote();
						if (!q.haveLotFor(row.getQuoteLine().getManufacturerID(), row.isResell())) {
							if (!q.haveLotForRep(row.getQuoteLine().getLotLink())) {
								jo.set("background", COLOR_BLANK_PRICE);
								jo.set("tooltip", "Missing REP line for "+row.getQuoteLine().getManufacturerID());
							}
						}
					}
				} else if (StringExtras.isBlankNULL(row.getManufacturerID())) {
					// With no manufacturer, the lot link is treated as the rep ID, and the cell is
					// flagged only when the quote lacks that rep's lot.
					if (!StringExtras.isBlankNULL(row.getQuoteLine().getLotLink())) {
						String strManufacturerID=row.getQuoteLine().getLotLink();
						QUOTE q=(QUOTE)row.getTransactionSet().getQuote();
						if (!q.haveLotForRep(strManufacturerID)) {
							jo.set("background", COLOR_BLANK_PRICE);
							jo.set("tooltip", "Blank price");
						}
					}
				} else 	if (bdValue == null) {
					jo.set("background", COLOR_BLANK_PRICE);
					jo.set("tooltip", "Blank price");
				} else if (row.getTransactionSet().getQuoteCustomer()!=null
						&& row.getTransactionSet().getQuoteCustomer().getColumn()==getLevelColumnID()) {
					jo.set("background", "cyan");
					jo.set("tooltip", "Customer '"+
							row.getTransactionSet().getQuoteCustomer().getCompanyName()+"' assigned column.");
				}
			}
			if (row.isPart() || row.isAcc() || row.isKitComponentOrLamp(true)) {
				// Guidance is consulted only for rows with a part number and no manufacturer
				// quote: the cost message wins, then the pricing-date message, else the all-good
				// colour.
				if (!StringExtras.isBlankNULL(row.getPartNumber()) && StringExtras.isBlankNULL(row.getMFGQuote())) {
					PriceListContext plc=new PriceListContext(row.getTransactionSet().getContext());
					plc.setDBO(row.getQuoteLine());
					plc.setManufacturerID(row.getManufacturerID());
					ICheckResult cr = 
						PriceList.getInstance().checkItem(plc, row.getPartNumber());
					if (cr!=null && cr.hasCostGuidance()) {
						String strMessage=cr.getCostMessage(bdValue);
						if (strMessage!=null) {
							jo.set("foreground", convert(cr.getPriceMessageColor()));
							jo.set("tooltip", strMessage);
						} else {
							if (cr.getPricingDateMessage()!=null) {
								jo.set("foreground", convert(cr.getPricingDateMessageColor()));
								jo.set("tooltip", cr.getPricingDateMessage());
							} else {
								jo.set("foreground", convert(cr.getAllGoodColor()));
							}
						}
					}
				}
				// Each later check runs only if no earlier one set a foreground, so price-list
				// guidance outranks the overage cap, which outranks the quote-response mismatch.
				if (jo.getStringForKey("foreground")==null) {
					if (row.isLevelOverOverageCap(getLevelColumnID())) {
						jo.set("foreground", "red");
						jo.set("tooltip", "TOO MUCH OVERAGE! Overage cap of "+row.getManufacturer().getOverageCap()+"%");
					}
				}
				if (jo.getStringForKey("foreground")==null) {
					BuildAttributeView ba=row.getBuildAttributeView();
					if (ba.hasQuoteResponseNotation() && BDMath.greaterThan(ba.getQRPrice(), bdValue)) {
						jo.set("foreground", "red");
						jo.set("tooltip", "Does not match quote price of "+ba.getQRPrice());
					}
				}
			}
		} catch(Exception ex) {
			Debug.log(ex);
		}
	}

}
