/*
 * Holds one monitored quote's identity (DBID plus quote ID) and its per-quote JSON state, and
 * loads heavier related data only when first asked. getQuoteTS builds the transaction set once and
 * caches it; getQuote and getProjectBidPackage reuse it. getSnapshots caches snapshot wrappers,
 * which hasCustomerQuote scans. Cached values are kept for the life of the object, so later
 * database changes aren't seen through it.
 */
package ingen.oasis.quotes.awi.tile.monitor.quotes;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.CHSC_QUOTE_SNAPSHOT;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;
import ingen.oasis.quotes2.data.snapshot.QuoteSnapshot;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.json.JObject;

public class QuoteData {

    String strDBID;
    int nQuoteID;
    /**
     * Stored as given; getState returns this same reference.
     */
    JObject joState;

    IQuoteTransactionSet qts;
    CHSC_PROJECTBIDPACKAGE pbp;
    List<QuoteSnapshot> alSnapshots;

    public QuoteData(String strDBID, int nQuoteID, JObject jo) throws SQLException {
        this.strDBID = strDBID;
        this.nQuoteID = nQuoteID;
        this.joState = jo;
    }

    public String getDBID() {
        return strDBID;
    }

    public int getQuoteID() {
        return nQuoteID;
    }

    /**
     * The first call loads the quote and builds its transaction set, passing null as the first
     * factory argument. Later calls return the cached set, whatever context they pass.
     */
    public IQuoteTransactionSet getQuoteTS(UserContext context) throws Exception {
        if (qts == null) {
            QUOTE q = QUOTE_Factory.getInstance().getQuote(context, strDBID, nQuoteID);
            qts = (QuoteTransactionSet_Factory.getInstance()).getTransactionSet(null, context, q);
        }
        return qts;
    }

    public QUOTE getQuote(UserContext context) throws Exception {
        return (QUOTE) getQuoteTS(context).getQuote();
    }

    /**
     * Each snapshot row for this DBID and quote ID is wrapped in a QuoteSnapshot once; later calls
     * return the same list.
     */
    public List<QuoteSnapshot> getSnapshots(UserContext context) throws Exception {
        if (alSnapshots == null) {
            alSnapshots = new ArrayList<QuoteSnapshot>();
            ArrayList<CHSC_QUOTE_SNAPSHOT> alQS = CHSC_QUOTE_SNAPSHOT.getForQuote(context, strDBID, nQuoteID);
            for (CHSC_QUOTE_SNAPSHOT qs : alQS) {
                alSnapshots.add(new QuoteSnapshot(qs));
            }
        }
        return alSnapshots;
    }

    /**
     * Returns true at the first snapshot whose action equals "CustomerCopy" exactly
     * (case-sensitive), and false when no snapshot matches or there are none.
     */
    public boolean hasCustomerQuote(UserContext context) throws Exception {
        boolean b = false;

        for (QuoteSnapshot s : getSnapshots(context)) {
            if (s.getAction().equals("CustomerCopy")) {
                b = true;
                break;
            }
        }
        return b;
    }

    public JObject getState() {
        return joState;
    }

    /**
     * Found by the quote's parent DBID, parent ID and parent sub-ID. Only a non-null result stays
     * cached, so a null lookup is repeated on the next call.
     */
    public CHSC_PROJECTBIDPACKAGE getProjectBidPackage(UserContext context) throws Exception {
        if (pbp == null) {
            QUOTE quote = getQuote(context);
            pbp = CHSC_PROJECTBIDPACKAGE.getProjectBid(context.getAnyConnection(), quote.getParentDBID(), quote.getParentID(), quote.getParentSubID());
        }
        return pbp;
    }

}
