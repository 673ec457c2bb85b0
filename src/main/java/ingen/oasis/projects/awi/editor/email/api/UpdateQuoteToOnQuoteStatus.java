/*
 * Moves one quote to the "on quote" status: it looks up that status, reads quoteDBID and quoteID
 * from the request body, loads the quote, sets its status ID and saves it. Each failure returns
 * early with an "error" entry; success returns the response unchanged.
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

public class UpdateQuoteToOnQuoteStatus extends BaseAxiosApi {

    private static final String QUOTE_ID_KEY = "quoteID";
    private static final String QUOTE_DBID_KEY = "quoteDBID";

    public JObject process(APIContext ctx, IMonitor mon, JObject qs, JObject data, MimeMessage m) throws Exception {
        data = getRequest(data);
        CHSC_QUOTE_STATUS onQuotedStatus = CHSC_QUOTE_STATUS.getOnQuote();

        // The status is checked before the request IDs, so a missing status is reported even when
        // the request is also incomplete.
        if (onQuotedStatus == null) {
            qs.set("error", "No on quoted status");
            return qs;
        }

        String quoteDBID = data.getStringForKey(QUOTE_DBID_KEY);
        String quoteID = data.getStringForKey(QUOTE_ID_KEY);

        if (NString.isBlank(quoteDBID) || NString.isBlank(quoteID)) {
            qs.set("error", "No quoteID or quoteDBID was sent");
            return qs;
        }

        // A non-numeric quoteID throws NumberFormatException here.
        CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(), quoteDBID, Integer.parseInt(quoteID));

        if (quote == null) {
            qs.set("error", "No quote was found");
            return qs;
        }

        quote.setStatus(onQuotedStatus.getQuoteStatusID());
        quote.save(ctx.getConnection());
        return qs;
    }
}
