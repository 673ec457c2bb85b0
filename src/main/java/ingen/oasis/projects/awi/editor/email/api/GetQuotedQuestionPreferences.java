/*
 * Answers with two boolean preferences, passing true as the fallback to each lookup: whether to
 * show on the bidboard and whether to mark the quote status as quoted. The request and attachment
 * are not read, and the given res is filled and returned.
 */
package ingen.oasis.projects.awi.editor.email.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.util.Preferences;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class GetQuotedQuestionPreferences extends BaseAxiosApi {

	/**
	 * Response keys under which the two flags are returned.
	 */
	private static final String SHOW_ON_BIDBOARD = "bidboard";
	private static final String UPDATE_QUOTE_STATUS = "updateQuoteStatus";

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
			throws Exception {
		boolean bidboard = Preferences.get("istad.chs.quotes.JustQuotedQuestion.cbBidBoard", true);
		boolean updateQuoteStatus = Preferences.get("istad.chs.quotes.JustQuotedQuestion.cbStatusQuoted", true);
		res.set(SHOW_ON_BIDBOARD, bidboard);
		res.set(UPDATE_QUOTE_STATUS, updateQuoteStatus);
		
		return res;
	}

}
