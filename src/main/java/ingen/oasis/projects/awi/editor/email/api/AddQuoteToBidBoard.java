/*
 * Marks one quote as being on the bid board. The quote's database ID and numeric quote ID are read
 * from the request body and the quote is loaded through the quote factory. Its bid board flag is
 * then set to Y, and the change is saved and committed. A blank key or an unknown quote comes back
 * only as an error field.
 */
package ingen.oasis.projects.awi.editor.email.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class AddQuoteToBidBoard extends BaseAxiosApi {

	private static final String QUOTE_ID_KEY = "quoteID";
	private static final String QUOTE_DBID_KEY = "quoteDBID";

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {

		req = this.getRequest(req);

		String quoteDBID = req.getStringForKey(QUOTE_DBID_KEY);
		String quoteID = req.getStringForKey(QUOTE_ID_KEY);

		if( NString.isBlank(quoteDBID) || NString.isBlank(quoteID) ) {
			res.set("error", "No quoteID or quoteDBID was sent");
			return res;
		}

		// quoteID must parse as an int; a non-numeric value throws NumberFormatException out of
		// process.
		CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context.getUserContext(), quoteDBID, Integer.parseInt(quoteID));
		if( quote == null ) {
			res.set("error", "No quote was found");
		} else {
			// add to bid board
			quote.setBidBoard("Y");
			quote.save( context.getUserContext().getAnyConnection() );
			context.getUserContext().commit();
		}

		return res;
	}

}
