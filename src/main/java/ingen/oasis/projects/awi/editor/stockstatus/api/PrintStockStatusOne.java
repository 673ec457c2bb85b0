/*
 * Prints stock status for one part. The part comes from PartNumber and ManufacturerID in the
 * request, or from a quote row named by RowID; when the row is found, its manufacturer and part
 * number replace the request's. The manufacturer's Specialization fills the request first. For
 * locally stocked manufacturers, on-hand counts from each warehouse holding the part are added
 * next. MFGStockStatus then prints, and the response holds the file path and name or an Error.
 */
package ingen.oasis.projects.awi.editor.stockstatus.api;

import ingen.oasis.core.awi.GenericControlData;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.interapp.inventory.MFGStockStatus;
import ingen.oasis.interapp.inventory.MFGStockStatusContext;
import ingen.oasis.interapp.inventory.MFGStockStatusContext_Request;
import ingen.oasis.interapp.inventory.Specialization;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.model.StockStatusManufacturers;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.chs.inventory.CHSC_WAREHOUSE;
import istad.chs.inventory.CHSC_WHSE_INVENTORY;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.io.File;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class PrintStockStatusOne implements IProcessAPI {

	@Override
	public JObject process (APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		JObject jo = new JObject();

		String strDBID = ctx.getQueryStringParsed().getValue("DBID");
		int nQuoteID = norian.math.Integer.parse(ctx.getQueryStringParsed().getValue("QuoteID"));
		
		String strPrinter = jRequest.getStringForKey("PrintType");
		
		String strRowID = jRequest.getStringForKey("RowID");
		// -1 means no row was named, and the quote row lookup below is skipped.
		int nRowID = -1;
		if (!NString.blank(strRowID)) {
			String[] strs = NString.splitBy(strRowID, '_');
			// Only the text before the first '_' is used, without its first character; "R42_3"
			// gives 42.
			nRowID = norian.math.Integer.parse(strs[0].substring(1));
		}
		
		String strPartNumber = jRequest.getStringForKey("PartNumber");
		CHSC_MANUFACTURERS mfg = null;
		String strManufacturerName = jRequest.getStringForKey("ManufacturerID");
		if (!NString.blank(strManufacturerName)) {
			// The manufacturer list is loaded through a control data holding only the user
			// context. The first item whose string value equals ManufacturerID supplies its native
			// value as mfg.
			GenericControlData cd = new GenericControlData();
			cd.setContext(ctx.getUserContext());
			StockStatusManufacturers stockMFGs = new StockStatusManufacturers();
			stockMFGs.bind(cd, -1);
			for (int nMfg = 0; nMfg < stockMFGs.getItemCount(); nMfg++) {
				String strMfgVal = stockMFGs.getItemStringValue(nMfg);
				if (NString.equals(strManufacturerName, strMfgVal)) {
					mfg = (CHSC_MANUFACTURERS) stockMFGs.getNativeValue(nMfg);
					break;
				}
			}
		}
		
		QUOTE quote = QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(), strDBID, nQuoteID);
		if (quote != null) {
			// If the row is not found, the Error is set, but the request's own part number and
			// manufacturer are still used below.
			if (nRowID != -1) {
				IQuoteTransactionSet set = QuoteTransactionSet_Factory.getInstance().getTransactionSet(null, ctx.getUserContext(), quote);
				IQuoteTransactionSetRow row = set.getRowByLineUID(nRowID);
				if (row != null) {
					mfg = row.getManufacturer();
					strManufacturerName = row.getManufacturer().toString();
					strPartNumber = row.getPartNumber();
				} else
					jo.set("Error", "Could not get row: " + nRowID + " in: " + strDBID + ":" + nQuoteID);
			}
			
			// With a blank part number nothing is printed and the response carries only what was
			// set above.
			if (!NString.blank(strPartNumber)) {

				if (mfg != null) {


					// Unlike the whole-quote print, this uses the user's assigned territory.
					MFGStockStatusContext sc = new MFGStockStatusContext(ctx.getUserContext(), ctx.getUserContext().getAssignedTerritoryID());
					sc.addRequest(mfg.getManufacturerID(), strPartNumber);
					Specialization spec = Specialization.getManufacturerSpecialization(ctx.getUserContext(), mfg.getManufacturerID());
					// The specialization fills the request before the local warehouse counts are
					// added to the same request.
					spec.processRequest(sc);
					
					if (mfg.isStockedLocally()) {
						// Get On Hand For local Warehouse
						for (MFGStockStatusContext_Request r : sc.getRequests()) {
							CHSC_WHSE_INVENTORY[] invs = CHSC_WHSE_INVENTORY.getPartInWarehouse(ctx.getUserContext().getAnyConnection(), null, r.getManufacturerID(), r.getPartNumber());
							for (CHSC_WHSE_INVENTORY inv : invs) {
								CHSC_WAREHOUSE whse = CHSC_WAREHOUSE.getWarehouse(ctx.getUserContext().getAnyConnection(), inv.getWarehouseID());
								// Each warehouse holding the part adds its real on-hand count to
								// the request.
								r.addWarehouseCount(whse.getWarehouseID(), true, inv.getRealCountOnHand(ctx.getUserContext().getAnyConnection()));
							}
						}
					}


					File printedFile = MFGStockStatus.getInstance().printStockStatusOne(ctx.getUserContext(), sc, strPrinter);
					if (printedFile != null) {
						jo.set("FilePath", printedFile.getAbsolutePath());
						jo.set("FileName", printedFile.getName());
					}
				} else
					jo.set("Error", "Quote not found: " + strDBID + ":" + nQuoteID);
			}
		}
		
		return jo;
	}
}
