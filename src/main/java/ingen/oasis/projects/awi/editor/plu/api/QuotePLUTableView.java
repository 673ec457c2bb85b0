/*
 * Serves the price-list table for a quote line and applies a chosen price-list part back to the
 * quote. "UpdateQuotePLU" resolves the quote and line from the query string and cell ID, then
 * returns price-list matches for the line's part, manufacturer and the request's distributor.
 * "SelectItem" looks up a part by catalog number and writes it into the quote row at a level
 * chosen from the selected column, then saves and commits. Other requests go to the base view.
 */
package ingen.oasis.projects.awi.editor.plu.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.plu.api.PLUTableView;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;
import ingen.oasis.quotes2.data.QUOTELINE_Factory;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Internet;
import norian.util.NString;

public class QuotePLUTableView extends PLUTableView {

	public QuotePLUTableView() {
		super();
	}
	
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest,
			MimeMessage mm) throws Exception {
		JObject jo = new JObject();
		String strRequest = jRequest.getStringForKey("Request");
		if(NString.equals(strRequest, "UpdateQuotePLU")) {
			// In this class the DBID is URL-decoded before lookup, in both branches.
			String strDBID = Internet.url_decode(ctx.getQueryStringParsed().getValue("DBID"));
			int nQuoteID = norian.math.Integer.parse(ctx.getQueryStringParsed().getValue("QuoteID"));
			
			String strRowID = jRequest.getStringForKey("CellID");
			String[] strs = NString.splitBy(strRowID, '_');
			// Dropping the first character of the first token turns a CellID such as "L42_Level 1"
			// into line UID 42.
			int nLineUID = norian.math.Integer.parse(strs[0].substring(1));
			
			QUOTE q = QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(), strDBID, nQuoteID);
			if(q == null) {
				// Errors here are reported under the ErrorMessage key, with no matches.
				jo.set("ErrorMessage", "Quote not found: " + strDBID + ":" + nQuoteID);
			}
			else {
				QUOTELINE l = QUOTELINE_Factory.getInstance().getLineByLineUID(ctx.getConnection(), q, nLineUID);
				if(l == null)
					jo.set("ErrorMessage", "Line not found: " + strDBID + ":" + nQuoteID + ":" + nLineUID);
				else {
					int nMax = jRequest.getIntegerForKey("MaxReturn");
					boolean bQuotes = true;
					jo = this.getMatching(ctx, 
										  l.getPartNumber(), 
										  l.getManufacturerID(), 
										  jRequest.getStringForKey("DistributorID"), 
										  bQuotes,
										  nMax);
				}
			}
		}
		else if(NString.equals(strRequest, "SelectItem")) {
			System.out.println(jRequest.getJSON());
			
			PriceListContext plc = new PriceListContext(ctx.getUserContext());
			plc.setManufacturerID(jRequest.getStringForKey("ManufacturerID"));
			// The request's DistributorID becomes the price-list customer ID.
			plc.setCustomerID(jRequest.getStringForKey("DistributorID"));
			plc.setForQuotes(jRequest.getBooleanForKey("Quotes"));
					
			Part part = PriceList.getInstance().getPart(plc, jRequest.getStringForKey("CatalogNumber"));
			
			if(part != null) {
				String[] strs = NString.splitBy(jRequest.getStringForKey("SelectedCellID"),'_');
				// Only a cell ID with exactly one '_' is applied; anything else leaves the quote
				// unchanged and returns an empty object.
				if(strs.length == 2) {
					String strLineUID = strs[0].substring(1);
					int nLineUID = norian.math.Integer.parse(strLineUID);
					String strColumn = strs[1];
					
					String strDBID = Internet.url_decode(ctx.getQueryStringParsed().getValue("DBID"));
					int nQuoteID = norian.math.Integer.parse(ctx.getQueryStringParsed().getValue("QuoteID"));
					
					IQuoteTransactionSet qts = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(null, ctx.getUserContext(), strDBID, nQuoteID);
					if(qts != null) {
						IQuoteTransactionSetRow row = qts.getRowByLineUID(nLineUID);
						if(row != null) {
							int nLevel = -1;
							
							// Maps the column to a price level: "Level 2" or "Comm 2" gives 2, and
							// the sell columns give 0. An unlisted column keeps -1, which is still
							// passed to row.set.
							switch(strColumn) {
								case "Sell Price":
								case "Sell Commission":
									nLevel = 0;
									break;
								case "Level 1":
								case "Comm 1":
									nLevel = 1;
									break;
								case "Level 2":
								case "Comm 2":
									nLevel = 2;
									break;
								case "Level 3":
								case "Comm 3":
									nLevel = 3;
									break;
								default:
									break;
							}
							row.set(part, nLevel);
							// The set is saved and the user context committed only after row.set;
							// an exception from any of these propagates out of process.
							qts.save(ctx.getUserContext());
							ctx.getUserContext().commit();
						}
					}
				}
			}
		}
		else return super.process(ctx, mon, jResponse, jRequest, mm);
		
		// SelectItem reaches this point too and returns the empty object.
		return jo;
	}
}
