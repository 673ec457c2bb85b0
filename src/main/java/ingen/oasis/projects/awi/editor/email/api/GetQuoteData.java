/*
 * Resolves a quote URI to its quote and returns its DBID, quoteID and a display name. The name
 * defaults to the quote number and is replaced by a composed project, phase and bid name when a
 * transaction set exists. A blank URI, or one that does not lead to a CHSC_QUOTE, returns an
 * "error" entry.
 */
package ingen.oasis.projects.awi.editor.email.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes.awi.model.QuoteDatajson;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;

import istad.chs.quotes.CHSC_QUOTE;
import istad.sql.DBObject;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetQuoteData extends BaseAxiosApi {
	
	private final String QUOTE_URI_KEY = "uri";
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse,
			JObject jRequest, MimeMessage mm) throws Exception {
		
		jRequest = getRequest(jRequest);
		
		String quoteUri = getQueryParam(ctx, QUOTE_URI_KEY);
		
		if (NString.isBlank(quoteUri)) {
			jResponse.set("error", "No quote uri was sent with the request");
			return jResponse;
		}
		
		URIToObject uriToObject = new URIToObject(quoteUri);
		
		// Only the first transaction object behind the URI is examined, and it must be a quote.
		DBObject dbo = uriToObject.getFirstTransactionDBO(ctx.getUserContext());
		
		if (dbo == null || !(dbo instanceof CHSC_QUOTE)) {	
			jResponse.set("error", "Didn't send a valid quote uri");
			return jResponse;
		}
			
		CHSC_QUOTE quote = (CHSC_QUOTE) dbo;
		
		QuoteDatajson json = new QuoteDatajson();
		json.setDBID(quote.getDBID());
		json.setQuoteID(quote.getQuoteID());
		// The quote number is a fallback name, kept only if no transaction set is found below.
		json.setName(quote.getQuoteNumber());
		
		IQuoteTransactionSet transactionSet = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(
				null, ctx.getUserContext(), quote.getDBID(), quote.getQuoteID());
		
		if (transactionSet != null) {
			String quoteName = getQuoteName(transactionSet);
			json.setName(quoteName);
		}
		
		// The result is a newly built JSON object rather than the jResponse passed in.
		return json.getJson();
	}
	
	/**
	 * Joins the non-blank parts as "project - phase - bid", appending " - " after project and
	 * phase. For example, project "Tower", no phase and bid "Lobby" give "Tower - Lobby", while a
	 * project alone gives "Tower - " and all-blank parts give "".
	 */
	private String getQuoteName(IQuoteTransactionSet transactionSet) {
		StringBuilder quoteName = new StringBuilder();
		
		String projectName = transactionSet.getProject();
		if (!NString.isBlank(projectName)) {
			quoteName.append(projectName);
			quoteName.append(" - ");
		}
		
		if (transactionSet.getPhaseTransactionSet() != null && 
				!NString.isBlank(transactionSet.getPhaseTransactionSet().getPhaseName())) {
			String phaseName = transactionSet.getPhaseTransactionSet().getPhaseName();
			quoteName.append(phaseName);
			quoteName.append(" - ");
		}
			
		
		String bidName = transactionSet.getQuote().getBidName();
		if (!NString.isBlank(bidName)) {
			quoteName.append(bidName);
		}
		
		return quoteName.toString();
	}
}
