/*
 * Makes the calling user the quoter of one quote: it reads quoteID and quoteDBID from the query
 * string, loads the quote, sets its quoter user ID to the current user, saves it and answers
 * "SavedQuoter": true. A blank parameter or an unmatched quote returns an "error" entry instead.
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

public class SetBecomeQuoter extends BaseAxiosApi{

    private static final String QUOTE_ID_KEY = "quoteID";
    private static final String QUOTE_DBID_KEY = "quoteDBID";

    public JObject process(APIContext ctx, IMonitor mon, JObject qs, JObject data, MimeMessage m) throws Exception {

        String quoteID = getQueryParam(ctx, QUOTE_ID_KEY);
        String quoteDBID = getQueryParam(ctx, QUOTE_DBID_KEY);

        if (NString.isBlank(quoteID) || NString.isBlank(quoteDBID)) {
            qs.set("error", "No quoteID or quoteDBID in request");
            return qs;
        }

        // quoteID must be numeric; Integer.parseInt throws NumberFormatException otherwise, before
        // any lookup.
        CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(), quoteDBID, Integer.parseInt(quoteID));

        if (quote == null) {
            qs.set("error", "quoteID and quoteDBID don't match any quote");
            return qs;
        }

        quote.setQuoterUserID(ctx.getUserContext().getUserID());
        quote.save(ctx.getConnection());
        qs.set("SavedQuoter", true);
        return qs;
    }

}
