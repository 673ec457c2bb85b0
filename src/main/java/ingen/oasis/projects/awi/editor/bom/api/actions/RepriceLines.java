/*
 * Reprices the selected quote rows from the price list, and request flags choose which price
 * fields are overwritten. Only non-blank part, accessory or kit component/lamp rows with a
 * manufacturer are looked up. Rows carrying a manufacturer quote are left alone unless
 * RepriceMFGQuoteLines is set. A missing part, a missing price list or an out-of-date part leaves
 * the row unchanged and records it in one of three sets. After all rows are processed, the quote
 * is recalculated, saved and its lines reloaded.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.math.BDMath;
import istad.util.StringExtras;

import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class RepriceLines implements IAction {
	public RepriceLines() {
	}

	@Override
	public String getName() {
		return( "RepriceLines");
	}

	@Override
	public void performAction(ActionState actG) throws Exception {
		ingen.oasis.projects.awi.editor.bom.api.ActionState act = (ingen.oasis.projects.awi.editor.bom.api.ActionState) actG;
		IQuoteTransactionSet qts = act.getQuoteTransactionSet();
		JObject jRequest = act.getRequestJSON();
		// Each flag enables one group of fields below, and a false flag keeps that field's current
		// value.
		boolean bBook = jRequest.getBooleanForKey("Book");
		boolean bOBase = jRequest.getBooleanForKey("OBase");
		boolean bBase = jRequest.getBooleanForKey("Base");
		boolean bCost = jRequest.getBooleanForKey("Cost");
		boolean bSell = jRequest.getBooleanForKey("Sell");
		boolean bLevel1 = jRequest.getBooleanForKey("Level1");
		boolean bLevel2 = jRequest.getBooleanForKey("Level2");
		boolean bLevel3 = jRequest.getBooleanForKey("Level3");
		boolean bAlwaysClearFormulas = jRequest.getBooleanForKey("AlwaysClearFormulas");
		boolean bRepriceMFGQuoteLines = jRequest.getBooleanForKey("RepriceMFGQuoteLines");
		CHSC_DISTRIBUTORS dist = null;

		HashSet<String> hsNoPricing = new HashSet<>();
		HashSet<String> hsNoItem = new HashSet<>();
		HashSet<String> hsOutOfDate = new HashSet<>();
		boolean bQuotes = false;

		JArray ja = jRequest.getArrayForKey("Rows");
		HashSet<String> hs = new HashSet<>();

		for (int n = 0; n < ja.getSize(); n++) {
			String strID = ja.getString(n);

			if (!hs.contains(strID)) {
				hs.add(strID);
			}
			// An ID such as Q57_X splits to Q57, and dropping the first character leaves 57, the
			// line UID.
			String[] astr = NString.splitBy(strID, '_');
			String strLineUID = astr[0].substring(1);
			int nLineUID = norian.math.Integer.parse(strLineUID);
			IQuoteTransactionSetRow row = qts.getRowByLineUID(nLineUID);

			if (!row.isBlank() && !StringExtras.isBlankNULL(row.getManufacturerID()) && (row.isPart() || row.isAcc() || row.isKitComponentOrLamp(true))) {
				if (!StringExtras.isBlankNULL(row.getMFGQuote()) && !bRepriceMFGQuoteLines) {
					bQuotes = true;
				} else {
					// Each row gets a new lookup context scoped to the quote and the row's
					// manufacturer, with a wait time of 10 seconds.
					PriceListContext plc = new PriceListContext(qts.getContext());
					plc.setDBO(qts.getQuote());
					plc.setManufacturerID(row.getManufacturerID());

					if (dist != null) {
						plc.setCustomerID(dist.getDistributorID());
					}
					plc.setWaitTimeInSeconds(10);
					Part part = PriceList.getInstance().getPart(plc, row.getPartNumber());

					// When the part is not found, the context's price list separates the two
					// cases: no list at all means no pricing for the manufacturer, otherwise the
					// item is missing from the list.
					if (part == null) {
						if (plc.getPriceList() == null) {
							hsNoPricing.add(row.getManufacturerID());
						} else {
							hsNoItem.add(row.getManufacturerID());
						}
					} else if (part.isOutOfDate(qts.getConnection())) {
						hsOutOfDate.add(row.getManufacturerDisplayID());
					} else {
						// Prices come from one of three paths. Exception values are used when a
						// distributor was found and the part has a non-zero exception price or
						// cost. Otherwise O values are used when a distributor exists, and Q
						// values when it does not. For example, a distributor with both exception
						// amounts zero takes the O path.
						boolean bUseOPath = plc.getDistributor() != null;
						boolean bUseException = plc.getDistributor() != null && (!BDMath.isZero(part.getExceptionPrice()) || !BDMath.isZero(part.getExceptionCost()));

						if (bBook) {
							row.setBook(part.getBookPrice());
						}

						// Formulas are cleared whether or not the matching price flag is set.
						if (bAlwaysClearFormulas) {
							row.setSellFormula("");
							row.setLevel1Formula("");
							row.setLevel2Formula("");
							row.setLevel3Formula("");
						}

						if (bBase) {
							if (bUseException) {
								row.setBase(part.getExceptionPrice());
								// Commission is stored as the number followed by a percent sign,
								// so 12.5 becomes 12.5%.
								row.setBaseCommissionWithPD(part.getExceptionCommission() + "%");
							} else if (bUseOPath) {
								row.setBase(part.getOPrice());
								row.setBaseCommissionWithPD(part.getOCommission() + "%");
							} else {
								row.setBase(part.getQPrice());
								row.setBaseCommissionWithPD(part.getQCommission() + "%");
							}
						}

						// OBase has no exception or O path and takes the overageable price and
						// commission.
						if (bOBase) {
							row.setOBase(part.getOverageablePrice());
							row.setOBaseCommissionWithPD(part.getOverageableCommission() + "%");
						}

						// No commission changes for cost
						if (row.isSell() && bCost) {
							// Cost is set only on sell rows, and it uses either the exception cost
							// or the Q cost, so the O path falls back to the Q cost.
							if (bUseException) {
								row.setCost(part.getExceptionCost());
							} else {
								row.setCost(part.getQCost());
							}
						}
						if (bSell) {
							if (bUseException) {
								row.setSell(part.getExceptionPrice());
								row.setSellCommissionWithPD(part.getExceptionCommission() + "%");
							} else if (bUseOPath) {
								// On the O path the price is the O price but the commission is the
								// Q commission, and the Level1 to Level3 branches follow the same
								// pattern.
								row.setSell(part.getOPrice());
								row.setSellCommissionWithPD(part.getQCommission() + "%");
							} else {
								row.setSell(part.getQPrice());
								row.setSellCommissionWithPD(part.getQCommission() + "%");
							}
						}
						if (bLevel1) {
							if (bUseException) {
								row.setLevel1(part.getExceptionPrice());
								row.setLevel1CommissionWithPD(part.getExceptionCommission() + "%");
							} else if (bUseOPath) {
								row.setLevel1(part.getOPrice());
								row.setLevel1CommissionWithPD(part.getQCommission() + "%");
							} else {
								row.setLevel1(part.getQPrice());
								row.setLevel1CommissionWithPD(part.getQCommission() + "%");
							}
						}
						if (bLevel2) {
							if (bUseException) {
								row.setLevel2(part.getExceptionPrice());
								row.setLevel2CommissionWithPD(part.getExceptionCommission() + "%");
							} else if (bUseOPath) {
								row.setLevel2(part.getOPrice());
								row.setLevel2CommissionWithPD(part.getQCommission() + "%");
							} else {
								row.setLevel2(part.getQPrice());
								row.setLevel2CommissionWithPD(part.getQCommission() + "%");
							}
						}
						if (bLevel3) {
							if (bUseException) {
								row.setLevel3(part.getExceptionPrice());
								row.setLevel3CommissionWithPD(part.getExceptionCommission() + "%");
							} else if (bUseOPath) {
								row.setLevel3(part.getOPrice());
								row.setLevel3CommissionWithPD(part.getQCommission() + "%");
							} else {
								row.setLevel3(part.getQPrice());
								row.setLevel3CommissionWithPD(part.getQCommission() + "%");
							}
						}
					}
				}
			}
		}

		qts.recalculate();
		
		act.saveChanges(true);
		act.getLines(true);

	}

}
