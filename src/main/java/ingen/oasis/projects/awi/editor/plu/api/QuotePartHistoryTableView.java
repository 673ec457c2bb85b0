/*
 * Serves the part-history table for one quote line. An "UpdateQuotePartHistory" request is
 * resolved to a quote and line from the query string's DBID and QuoteID and from the request's
 * CellID. The base view's matching history is then fetched for that line's part number and
 * manufacturer. Any other request goes to the base view unchanged.
 */
package ingen.oasis.projects.awi.editor.plu.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.plu.api.PartHistoryTableView;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;
import ingen.oasis.quotes2.data.QUOTELINE_Factory;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class QuotePartHistoryTableView extends PartHistoryTableView {

	public QuotePartHistoryTableView() {
		super();
	}
	
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest,
			MimeMessage mm) throws Exception {
		JObject jo = new JObject();
		String strRequest = jRequest.getStringForKey("Request");
		if(NString.equals(strRequest, "UpdateQuotePartHistory")) {
			String strDBID = ctx.getQueryStringParsed().getValue("DBID");
			int nQuoteID = norian.math.Integer.parse(ctx.getQueryStringParsed().getValue("QuoteID"));
			
			String strRowID = jRequest.getStringForKey("CellID");
			String[] strs = NString.splitBy(strRowID, '_');
			// Dropping the first character of the first '_' token makes a CellID such as
			// "L42_Cost" give line UID 42.
			int nLineUID = norian.math.Integer.parse(strs[0].substring(1));
			
			QUOTE q = QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(), strDBID, nQuoteID);
			if(q == null) {
				// A missing quote or line returns only an Error message and skips the history
				// lookup.
				jo.set("Error", "Quote not found: " + strDBID + ":" + nQuoteID);
			}
			else {
				QUOTELINE l = QUOTELINE_Factory.getInstance().getLineByLineUID(ctx.getConnection(), q, nLineUID);
				if(l == null)
					jo.set("Error", "Line not found: " + strDBID + ":" + nQuoteID + ":" + nLineUID);
				else {
					int nMax = jRequest.getIntegerForKey("MaxReturn");
					boolean bQuotes = true;
					boolean bOrders = false;
					// The null first argument is typed as String. Quote history is requested,
					// order history is not, both remaining flags are set, and MaxReturn caps the
					// result count.
					jo = super.getMatching(ctx,
											 (String) null,
											 l.getPartNumber(), 
											 l.getManufacturerID(), 
											 bQuotes,
											 bOrders,
											 true, 
											 true,
											 nMax);
				}
			}
			
			return jo;
		}
		
		return super.process(ctx, mon, jResponse, jRequest, mm);
	}
}
