/*
 * Handles a request that names a quote by database ID and number plus a snapshot action. It checks
 * all three values, loads the quote and its transaction set, and saves a QuoteSnapshot built from
 * them. Each failed check writes an "error" string into the response and returns early, so nothing
 * is saved unless every check passes.
 */
package ingen.oasis.projects.awi.editor.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.snapshot.QuoteSnapshot;

import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

/**
 * Creates a snapshot of the requested quote for the given snapshot action.
 */
public class CreateQuoteSnapshot extends BaseAxiosApi {
    private final static String QUOTE_ID_KEY="quoteID";
    private final static String QUOTE_DBID_KEY="quoteDBID";
    private final static String SNAPSHOT_ACTION_KEY="action";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        // All three keys are read from the object returned by getRequest, not from the raw
        // jRequest argument.
        jRequest = getRequest(jRequest);
        String quoteDBID = jRequest.getStringForKey(QUOTE_DBID_KEY);
        String quoteID = jRequest.getStringForKey(QUOTE_ID_KEY);
        String action = jRequest.getStringForKey(SNAPSHOT_ACTION_KEY);
        // Any one blank value stops the request with a single combined message, whichever key it
        // was.
        if(NString.isBlank(quoteDBID) || NString.isBlank(quoteID) || NString.isBlank(action)){
            jResponse.set("error", "No quoteID or quoteDBID or action was sent");
            return jResponse;
        }

        if(!isValidSnapshotAction(action)){
            jResponse.set("error", "Please use valid snapshot action");
            return jResponse;
        }

        // quoteID must be a decimal integer: a value such as "12A" passes the blank check, but
        // Integer.parseInt then throws NumberFormatException out of process.
        CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance()
                .getQuote(ctx.getUserContext(), quoteDBID, Integer.parseInt(quoteID));
        if (quote == null) {
            jResponse.set("error", "No quote was found");
            return jResponse;
        }

        // The set is looked up with the DBID and ID of the loaded quote rather than with the raw
        // request strings.
        IQuoteTransactionSet set = QuoteTransactionSet_Factory.getInstance()
                .getTransactionSetForQuote(null, ctx.getUserContext(), quote.getDBID(), quote.getQuoteID());

        //Create the snapshot and save it
        QuoteSnapshot qs = new QuoteSnapshot(ctx.getUserContext(), set, action);
        qs.save(ctx.getUserContext(), set);

        // On success this method adds no keys to the response, so success shows only as the
        // absence of "error".
        return jResponse;
    }

    /**
     * Accepts exactly five action names, matched case-sensitively, so "rfq" or "Init" is rejected.
     */
    private boolean isValidSnapshotAction(String action){
        switch(action){
            case "INIT":
            case "RFQ":
            case "SpecRegistration":
            case "StatusChange":
            case "CustomerCopy":
                return true;
            default:
                return false;
        }
    }
}
