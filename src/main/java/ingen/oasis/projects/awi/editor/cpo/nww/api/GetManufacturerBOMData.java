/*
 * Serves one manufacturer's PO line data for a quote, plus static helpers that price quote rows.
 * process reads the quoteuri and mfgID query parameters and hands them to getBOMForMFG.
 * getBOMForMFG looks up the manufacturer record, sets up a CreatePOSource with context, URI and
 * manufacturer, and turns each Action of the selected manufacturer into a display table row and a
 * selection entry. getPONumbers is the only helper it calls; the sell, cost, earnings and lookup
 * helpers stand on their own.
 */
package ingen.oasis.projects.awi.editor.cpo.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.cpo.Action;
import ingen.oasis.projects.awi.editor.cpo.CreatePOSource;
import ingen.oasis.projects.awi.editor.cpo.Manufacturer;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.math.BDMath;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.json.JTableModel;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;
import norian.util.Styles;

public class GetManufacturerBOMData extends BaseAxiosApi {

	/**
	 * Query parameter names read by getURI and getMFGID.
	 */
	private String URI_KEY = "quoteuri";
	private String MFG_KEY = "mfgID";

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		// Any exception is logged and answered through the caller's jResponse with an "error" key,
		// so the client gets a normal reply rather than a failure.
		try {
			String strURI = this.getURI(ctx);
			String strMFG = this.getMFGID(ctx);
			return GetManufacturerBOMData.getBOMForMFG(ctx.getUserContext(), strURI, strMFG);
		}catch(Exception ex) {
			Debug.getInstance().log("Error getting customer........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error getting customer........");
			return jResponse;
		}
	}

	/**
	 * The response always carries HasQuoteLines and hasResell, spelled with different casing.
	 * QuoteLineTable and SelectedLines are added only when the selected manufacturer has at least
	 * one action. A blank URI skips all lookups and returns both flags false.
	 */
	public static JObject getBOMForMFG(UserContext context, String strURI, String strMFG) throws Exception {
		JObject response = new JObject();
		
		boolean bHasQuoteLines = false;
		boolean bHasResell = false;
		
		if(!NString.blank(strURI)) {
			
			CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strMFG);
			
			// The context, URI and manufacturer are all set on the source before
			// getSelectedManufacturer is called on it.
			CreatePOSource createSource = new CreatePOSource();
			createSource.setContext(context);
			createSource.setURI(strURI);
			createSource.setManufacturer(mfg);
			
			Manufacturer selectedManufactuer = createSource.getSelectedManufacturer();
			
			if(selectedManufactuer != null) {
				
				response.set("PONumber", selectedManufactuer.getPONumber());
				response.set("MFGQuote", selectedManufactuer.getMFGQuote());
				response.set("Freight", selectedManufactuer.getFreightAllowedString());
				
				List<Action> alActions = selectedManufactuer.getActions();
				if(!alActions.isEmpty()) {
					
					// The table and the SelectedLines array get one entry per action, in the same
					// order, so entry i of one matches row i of the other.
					JTableModel jModel = new JTableModel();
					
					JArray selectedLines = new JArray();
					
					bHasQuoteLines = true;
					
					for(Action action : alActions) {
						
						JObject jLine = new JObject();
						
						JTableModel.JTableModelRow tableRow = jModel.newRow();
						
						jLine.set("Action", action.getActionString());
						jLine.set("LineUID", action.getLineUID());
						// Every line starts out selected and unchanged.
						jLine.set("Selected", "Y");
						jLine.set("ChangeLine", "N");
						
						// True once any of the action's quote lines is neither isNote nor isINote,
						// and false for an empty list. For example, lines [note, part] set it on
						// the second line and stop.
						boolean bFixture = false;
						
						Iterator<IQuoteTransactionSetRow> i = action.getQuoteLines().iterator();
						while(i.hasNext()) {
							IQuoteTransactionSetRow row = i.next();
							if (!row.isNote() && !row.isINote()){
								bFixture = true;
								break;
							}
						}
						
						jLine.set("IsFixture", bFixture);
						// A conflict counts only when its text is non-blank.
						jLine.set("HasConflict", !NString.isBlank(action.getConflict()));
						
						selectedLines.add(jLine);
						
						// The third argument is true only for the Action, LineUID, Conflict and
						// Difference columns. Sell and Earnings are formatted with CFormat4.
						tableRow.addColumnValue("Action", action.getActionString(), true);
						tableRow.addColumnValue("LineUID", action.getLineUID(), true);
						tableRow.addColumnValue("Quantity", action.getQQuantity(), false);
						tableRow.addColumnValue("Type", action.getQType(), false);
						tableRow.addColumnValue("Manufacturer", action.getQManufacturerDisplayID(), false);
						tableRow.addColumnValue("PO Numbers", getPONumbers(action), false);
						tableRow.addColumnValue("Catalog", action.getQPart(), false);
						tableRow.addColumnValue("Sell", Styles.getInstance().CFormat4(action.getQUnitSell()), false);
						tableRow.addColumnValue("Earnings", Styles.getInstance().CFormat4(action.getQUnitEarnings()), false);
						tableRow.addColumnValue("Conflict", action.getConflict(), true);
						tableRow.addColumnValue("Difference", action.getDifference(), true);
						
						// The flag is never reset, so one resell action makes hasResell true for
						// the whole response.
						if (action.getQResell()) {
							bHasResell = true;
						}
						
						jModel.addRow(tableRow);
					}
					
					response.set("QuoteLineTable", jModel.getJObject());
					response.set("SelectedLines", selectedLines);
				}
			}
			
		}
		
		response.set("HasQuoteLines", bHasQuoteLines);
		response.set("hasResell", bHasResell);
		
		return response;
	}
	
	private String getURI(APIContext ctx) {
		String strURI = getQueryParam(ctx, URI_KEY);
		return strURI;
	}

	private String getMFGID(APIContext ctx) {
		String strMFG = getQueryParam(ctx, MFG_KEY);
		return strMFG;
	}
	
	/**
	 * Walks the rows in order. An option row (isOptionAny) is skipped itself but sets whether the
	 * rows after it count, via isOptionWin. Rows before any option row count. Example: [part A,
	 * losing option, part B, winning option, part C] keeps A and C for the type test. A resell qm
	 * that meets a non-resell row falls through to the manufacturer-ID match.
	 */
	public ArrayList<IQuoteTransactionSetRow> getAllMFGQuoteLines(IQuoteManufacturer qm, IQuoteTransactionSet qts) {
		ArrayList<IQuoteTransactionSetRow> alRows = new ArrayList<IQuoteTransactionSetRow>();
		
		boolean bInWin = true;
		Iterator<IQuoteTransactionSetRow> i = qts.getRows().iterator();
		while(i.hasNext()) {			
			IQuoteTransactionSetRow tsr = i.next();
			if(tsr.isOptionAny()) {
				bInWin = tsr.isOptionWin();
				continue;
			}
			if(bInWin && (tsr.isPart() || tsr.isAcc() || tsr.isKitComponentOrLamp(true) || tsr.isLot() || tsr.isOverage() || tsr.isProfit() || tsr.isCharge())) {
				// only consider quote lines with catalogs
				if(NString.blank(tsr.getPartNumber())) {
					continue;
				}
				// get all resell  pos
				if(qm != null && qm.isResell() && tsr.isResell()) {
					// qm is checked for null in this test as well as in the next branch, so a null
					// qm collects no rows.
					alRows.add(tsr);
				} else if(qm != null && NString.equals(qm.getManufacturerID(), tsr.getManufacturerID())) {
					// get all manufactuers pos
					alRows.add(tsr);
				}
			}
		}
		return alRows;
	}

	/**
	 * Collects the referenced PO number of each PO line, keeping the first occurrence of each. For
	 * example, P1, P2, P1 gives [P1, P2] before joining. No PO lines gives the join of an empty
	 * list.
	 */
	public static String getPONumbers(Action action) {
		String strPONumbers = "";
		ArrayList<String> alPOs = new ArrayList<String>();
		Iterator i = action.getPOLines().iterator();
		while(i.hasNext()) {
			ITransactionSetRow line = (ITransactionSetRow)i.next();
			String strPONumber = line.getTransactionSet().getReferencedPO().getPONumber();
			if(!alPOs.contains(strPONumber)) {
				alPOs.add(strPONumber);
			}
		}
		strPONumbers = NString.getCommaSeperated(alPOs);
		return strPONumbers;
	}
	
	/**
	 * Returns the first entry whose getManufacturer is non-null and whose ID equals strMFGID, or
	 * null if none matches. An exception, such as the one a null list raises, is logged and also
	 * yields null.
	 */
	public static IQuoteManufacturer getManufacturerFromQuote(ArrayList<IQuoteManufacturer> vQuoteManufacturer, String strMFGID) {
		IQuoteManufacturer qmR = null;
		try { 
			Iterator i = vQuoteManufacturer.iterator();
			while(i.hasNext()) {
				IQuoteManufacturer qm = (IQuoteManufacturer) i.next();
				if(qm.getManufacturer() == null) {
					continue;
				}
				if (NString.equals(qm.getManufacturerID(), strMFGID)) {
					qmR = qm;
					break;
				}
			}
		}catch(Exception ex) {
			Debug.getInstance().log(ex);
		}
		return qmR;
	}
	
	/**
	 * The net-quantity sell is scaled by the parent kit's quantity for kit components, lamps and
	 * accessories. For example, 20 with a kit quantity of 3 gives 60. When such a row has no kit,
	 * the result is null.
	 */
	public static BigDecimal getExtendedSell(IQuoteTransactionSetRow row, QUOTELINE line, BigDecimal bdQuantity) {
		BigDecimal bd = line.multiplyNetQuantity(bdQuantity,row.getSell());
		if (row.isKitComponentOrLamp(true) || row.isAcc()) {
			IQuoteTransactionSetRow rowKit = row.getKit();
			if (rowKit == null) {
				bd = null;
			}else {
				bd = BDMath.multiply(bd, rowKit.getQuantity());
			}
		}
		return bd;
	}
	
	/**
	 * The quantity is scaled by the parent kit's quantity before commission, overage split and
	 * markup are totalled. For example, a quantity of 2 in a kit of 5 asks for totals at 10.
	 */
	public static BigDecimal getExtendedSellEarnings(IQuoteTransactionSetRow row, QUOTELINE line, BigDecimal bdQuantity) {
		BigDecimal bd = null;
		// kit lines return null
		if (!line.isKit()) {
			IQuoteTransactionSetRow rowKit = row.getKit();
			if (rowKit != null) {
				bdQuantity = BDMath.multiply(bdQuantity, rowKit.getQuantity());
			}
			bd = BDMath.add(line.getTotalCommission(0, bdQuantity, null), line.getTotalOverageSplit(0, bdQuantity, null), line.getTotalMarkup(0, bdQuantity, null));		
		}
		return bd;
	}

	public static BigDecimal getUnitEarnings(IQuoteTransactionSetRow row, QUOTELINE line, BigDecimal bdQuantity) {
		// Divides by the caller's unscaled bdQuantity to scale 2. For example, earnings of 50 at
		// kit-scaled quantity 10, with bdQuantity 2, give 25.
		BigDecimal bd = norian.math.BDMath.divide(getExtendedSellEarnings(row, line, bdQuantity), bdQuantity, 2);
		return bd;
	}

	/**
	 * Same shape as getExtendedSell, using the row's cost instead of its sell.
	 */
	public static BigDecimal getExtendedCost(IQuoteTransactionSetRow row, QUOTELINE line, BigDecimal bdQuantity) {
		BigDecimal bd = line.multiplyNetQuantity(bdQuantity,row.getCost());
		if (row.isKitComponentOrLamp(true) || row.isAcc()) {
			IQuoteTransactionSetRow rowKit = row.getKit();
			if (rowKit == null) {
				bd = null;
			}else {
				bd = BDMath.multiply(bd, rowKit.getQuantity());
			}
		}
		return bd;
	}
}
