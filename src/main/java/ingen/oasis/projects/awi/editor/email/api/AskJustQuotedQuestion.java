/*
 * Tells the editor whether to ask if a quote was just quoted. The quote is located from quoteID
 * and quoteDBID in the URL query. The response gets a single askQuotedQuestion boolean, or an
 * error field when a parameter is blank or no quote matches.
 */
package ingen.oasis.projects.awi.editor.email.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.CHSC_QUOTE_STATUS;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class AskJustQuotedQuestion extends BaseAxiosApi {

	private final static String QUOTE_ID_KEY = "quoteID";
	private final static String QUOTE_DBID_KEY = "quoteDBID";

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req,
			MimeMessage mime) throws Exception {

		// gets from URL
		String quoteID = getQueryParam(context, QUOTE_ID_KEY);
		String quoteDBID = getQueryParam(context, QUOTE_DBID_KEY);

		if( NString.isBlank(quoteID) || NString.isBlank(quoteDBID) ) {
			res.set("error", "No quoteID or quoteDBID in request");
			return res;
		}

		CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context.getUserContext(), quoteDBID, Integer.parseInt(quoteID));

		if( quote == null ) {
			res.set("error", "quoteID and quoteDBID don't match any quote");
			return res;
		}

		CHSC_QUOTE_STATUS onQuoteStatus = CHSC_QUOTE_STATUS.getOnQuote();
		boolean isNewQuoteStatus = (quote.getStatus() == 0);

		// ask question if
		// - status code for On Quote exists
		// - the quote status is 0 (new)

		boolean askQuotedQuestion = (isNewQuoteStatus && (onQuoteStatus != null));
		res.set("askQuotedQuestion", askQuotedQuestion);

		return res;
	}
}
