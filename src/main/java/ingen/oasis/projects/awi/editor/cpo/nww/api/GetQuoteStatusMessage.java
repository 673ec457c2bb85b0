/*
 * Builds a confirmation prompt for moving a quote to the on-order status. The message stays empty
 * in three cases: the URI's first transaction object is not a quote, there is no on-order status,
 * or the quote already has it. Unlike the other endpoints, exceptions are not caught here.
 */
package ingen.oasis.projects.awi.editor.cpo.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.sql.DBObject;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class GetQuoteStatusMessage extends BaseAxiosApi {

	private String URI_KEY = "quoteuri";

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		String strURI = this.getURI(ctx);
		String strMessage = "";
		URIToObject uri = new URIToObject(strURI);
		DBObject dbo = uri.getFirstTransactionDBO(ctx.getUserContext());
		if(dbo instanceof _CHSC_QUOTE) {
			CHSC_QUOTE quote = (CHSC_QUOTE)dbo;
			// The status cache is initialised with the request connection on every call, before
			// getOnOrder and getByCode look statuses up.
			CHSC_QUOTE_STATUS.initCache(ctx.getConnection());
			CHSC_QUOTE_STATUS cqs = CHSC_QUOTE_STATUS.getOnOrder();
			// Statuses are compared by ID. The message text is built from the two status objects'
			// string forms.
			if(cqs != null && quote.getStatus() != cqs.getQuoteStatusID()) {
				CHSC_QUOTE_STATUS cqsQuote = CHSC_QUOTE_STATUS.getByCode(quote.getStatus());
				strMessage = "Ok to change quote status from " + cqsQuote + " to " + cqs + "?";
			}
		}
		jResponse.set("Message", strMessage);
		return jResponse;
	}
	
	private String getURI(APIContext ctx) {
		String strURI = getQueryParam(ctx, URI_KEY);
		return strURI;
	}
}
