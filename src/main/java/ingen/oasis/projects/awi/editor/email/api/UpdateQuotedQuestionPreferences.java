/*
 * Stores the two answers to the just-quoted question, the "bidboard" and "updateQuoteStatus" flags
 * of the request body, as boolean preferences and returns the response unchanged.
 */
package ingen.oasis.projects.awi.editor.email.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.util.Preferences;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class UpdateQuotedQuestionPreferences extends BaseAxiosApi {

    private static final String SHOW_ON_BIDBOARD = "bidboard";
    private static final String UPDATE_QUOTE_STATUS = "updateQuoteStatus";

    public JObject process(APIContext ctx, IMonitor mon, JObject qs, JObject data, MimeMessage m) throws Exception {
        data = getRequest(data);
        boolean bidboard = data.getBooleanForKey(SHOW_ON_BIDBOARD);
        boolean updateQuoteStatus = data.getBooleanForKey(UPDATE_QUOTE_STATUS);

        // These go through the static Preferences class under fixed keys, not through the user
        // context's preference area used by SetPrintOptionPreferences.
        Preferences.set("istad.chs.quotes.JustQuotedQuestion.cbBidBoard", bidboard);
        Preferences.set("istad.chs.quotes.JustQuotedQuestion.cbStatusQuoted", updateQuoteStatus);

        return qs;
    }

}
