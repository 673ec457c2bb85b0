/*
 * Serves the availability table for one quote line. An "UpdateQuoteAvailability" request is
 * resolved to a quote and line from the query string's DBID and QuoteID and from the request's
 * CellID. Availability matches are then fetched for the line's part number and manufacturer within
 * the quote's creating territory. Any other request is passed unchanged to the base availability
 * view.
 */
package ingen.oasis.projects.awi.editor.plu.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.plu.api.AvailabilityTableView;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;
import ingen.oasis.quotes2.data.QUOTELINE_Factory;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class QuoteAvailabilityTableView extends AvailabilityTableView {
	
	public QuoteAvailabilityTableView() {
		super();
	}
	
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest,
			MimeMessage mm) throws Exception {
		JObject jo = new JObject();
		String strRequest = jRequest.getStringForKey("Request");
		if(NString.equals(strRequest, "UpdateQuoteAvailability")) {
			String strDBID = ctx.getQueryStringParsed().getValue("DBID");
			int nQuoteID = norian.math.Integer.parse(ctx.getQueryStringParsed().getValue("QuoteID"));
			
			String strRowID = jRequest.getStringForKey("CellID");
			String[] strs = NString.splitBy(strRowID, '_');
			// The line UID is the first '_'-separated token with its first character dropped, so a
			// CellID of "L42_Sell" gives 42.
			int nLineUID = norian.math.Integer.parse(strs[0].substring(1));
			
			QUOTE q = QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(), strDBID, nQuoteID);
			// A missing quote or line yields an object holding only an Error message in place of
			// matches.
			if(q == null) {
				jo.set("Error", "Quote not found: " + strDBID + ":" + nQuoteID);
			}
			else {
				QUOTELINE l = QUOTELINE_Factory.getInstance().getLineByLineUID(ctx.getConnection(), q, nLineUID);
				if(l == null)
					jo.set("Error", "Line not found: " + strDBID + ":" + nQuoteID + ":" + nLineUID);
				else {
					// MaxReturn from the request caps how many matches getMatching is asked for.
					int nMax = jRequest.getIntegerForKey("MaxReturn");
					jo = this.getMatching(ctx, 
										  q.getCreateTerritoryID(), 
										  l.getPartNumber(), 
										  l.getManufacturerID(), 
										  nMax);
				}
			}
			
			return jo;
		}
		
		return super.process(ctx, mon, jResponse, jRequest, mm);
	}
}
