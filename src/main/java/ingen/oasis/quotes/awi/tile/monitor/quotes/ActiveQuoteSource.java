/*
 * Builds the list of open quotes that a monitor tile should examine. The constructor builds a SQL
 * query from three parts: status IDs that are neither inactive nor trigger-on-order, an expiration
 * date no earlier than the database time, and optional quoter and workgroup filters. It runs the
 * query and wraps each row as a QuoteData bound to its per-quote state from TileState. Each
 * candidate then goes through isSelected, which loads the quote's totals and checks them against
 * the minimum and maximum bounds in Parameters. Only passing quotes are kept, and callers read
 * them by index or by DBID and quote ID.
 */
package ingen.oasis.quotes.awi.tile.monitor.quotes;

import ingen.oasis.interapp.quotes.IQuoteTotals;
import ingen.oasis.quotes.awi.tile.monitor.Parameters;
import ingen.oasis.quotes.awi.tile.monitor.TileState;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_STATUS;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import norian.json.JObject;
import norian.sql.Quote;
import norian.util.NString;

public class ActiveQuoteSource {

    /**
     * Filled only by the constructor, in result-set order, and holds only rows that passed
     * isSelected.
     */
    List<QuoteData> alQuotes = new ArrayList<QuoteData>();
    Parameters parms;
    /**
     * Must be set before the query is built, because both the expiration date and the list filters
     * pass their literals through q.quote.
     */
    Quote q;

    public ActiveQuoteSource(UserContext context, TileState state, Parameters parms) throws Exception {

        this.parms = parms;
        q = Quote.getInstance(context.getAnyConnection());

        //prepare the status list
        String  strStatus = " q.Status IN (";
        boolean bFirst = true;
        for (CHSC_QUOTE_STATUS status : CHSC_QUOTE_STATUS.getAll(context.getAnyConnection())) {
            // Status ID 0 is skipped even when it is active and not a trigger status.
            if (!status.isInactiveState() && !status.isTriggerOnOrderX()) {
                if (status.getQuoteStatusID() == 0) {
                    continue;
                }

                // bFirst puts commas only between IDs, so IDs 1, 3 and 5 give " q.Status IN
                // (1,3,5)".
                if (bFirst) {
                    bFirst = false;
                } else {
                    strStatus += ",";
                }

                //only non trigger and non inactive quotes
                strStatus += status.getQuoteStatusID();
            }
        }
        strStatus += ")";

        // prepare the expiration date condition
        // for quotes that have not yet expired
        String strExpirationDate = " q.ExpirationDate >= " + q.quote(context.getDBTime());

        //prepare the where condition
        String strQuery = "SELECT q.DBID, q.QuoteID "
                        + " FROM CHSC_QUOTE q "
                        + " WHERE " + strStatus + " AND " + strExpirationDate;
        // Each filter adds an AND clause only when its array holds at least one non-blank value;
        // otherwise the query is left unchanged.
        strQuery = conditionallyAddList(strQuery, "q.QuoterUserID", parms.getQuoters());
        strQuery = conditionallyAddList(strQuery, "q.CreateTerritoryID", parms.getWorkgroups());

        // launch it
        try (Statement stmt = context.getAnyConnection().createStatement();
             ResultSet rset = stmt.executeQuery(strQuery)) {
            while (rset.next()) {
                String strDBID = NString.trim(rset.getString(1));
                int nQuoteID = rset.getInt(2);

                // grab or create the state
                JObject jo = state.getOrCreateQuoteState(strDBID, nQuoteID);
                QuoteData qd = new QuoteData(strDBID, nQuoteID, jo);

                // isSelected goes through getQuoteTS, which loads the full transaction set for the
                // quote, so this is the costly step per row.
                if (isSelected(context, qd)) {
                    alQuotes.add(qd);
                }
            }
        }
    }

    /**
     * Sell totals at indexes 0 to 3 are each checked against their own min and max bound, and all
     * eight checks must pass; the && chain stops reading totals at the first failing check.
     */
    final boolean isSelected(UserContext context, QuoteData qd) throws Exception {

        IQuoteTotals qt = qd.getQuoteTS(context).getTotals();
        return isMinSelected(parms.getMinSell(), qt.getTotalSellPrice(0))
                && isMaxSelected(parms.getMaxSell(), qt.getTotalSellPrice(0))
                && isMinSelected(parms.getMinLevel1(), qt.getTotalSellPrice(1))
                && isMaxSelected(parms.getMaxLevel1(), qt.getTotalSellPrice(1))
                && isMinSelected(parms.getMinLevel2(), qt.getTotalSellPrice(2))
                && isMaxSelected(parms.getMaxLevel2(), qt.getTotalSellPrice(2))
                && isMinSelected(parms.getMinLevel3(), qt.getTotalSellPrice(3))
                && isMaxSelected(parms.getMaxLevel3(), qt.getTotalSellPrice(3));
    }

    /**
     * A null bound means no limit. A null value fails when a bound is set. The test is inclusive:
     * with a min of 100, the values 100 and 100.00 pass and 99.99 fails, since compareTo ignores
     * scale.
     */
    boolean isMinSelected(BigDecimal bdMin, BigDecimal bdValue) {
        boolean b;

        if (bdMin == null) {
            b = true;
        } else if (bdValue == null) {
            b = false;
        } else {
            b = (bdValue.compareTo(bdMin) >= 0);
        }
        return b;
    }

    /**
     * Mirrors isMinSelected with an inclusive upper bound: with a max of 500, 500 passes and
     * 500.01 fails.
     */
    boolean isMaxSelected(BigDecimal bdMax, BigDecimal bdValue) {
        boolean b;

        if (bdMax == null) {
            b = true;
        } else if (bdValue == null) {
            b = false;
        } else {
            b = (bdValue.compareTo(bdMax) <= 0);
        }
        return b;
    }

    /**
     * For the field q.QuoterUserID and the values {"", "A", "B"}, this appends " AND
     * q.QuoterUserID IN (" followed by the quoted A, ", ", the quoted B and ") ". Blank entries
     * are skipped, and a null, empty or all-blank array returns the query unchanged.
     */
    final String conditionallyAddList(String strQuery, String strField, String[] astr) {
        if ((astr != null) && (astr.length > 0)) {
            boolean bFirst = true;
            for (String str : astr) {
                if (!NString.blank(str)) {
                    if (bFirst) {
                        bFirst = false;
                        strQuery += " AND " + strField + " IN (";
                    } else {
                        strQuery += ", ";
                    }
                    strQuery += q.quote(str);
                }
            }
            if (!bFirst) {
                strQuery += ") ";
            }
        }
        return strQuery;
    }

    public int getQuoteCount() {
        return alQuotes.size();
    }

    /**
     * n must be from 0 to getQuoteCount() - 1, or the list throws IndexOutOfBoundsException.
     */
    public QuoteData getQuote(int n) {
        return alQuotes.get(n);
    }

    /**
     * Linear scan that returns the first quote matching both DBID and quote ID, or null.
     */
    public QuoteData getQuote(String strDBID, int nQuoteID) {
        QuoteData qd = null;
        for (QuoteData qdT : alQuotes) {
            if (strDBID.equals(qdT.getDBID())) {
                if (nQuoteID == qdT.getQuoteID()) {
                    qd = qdT;
                    break;
                }
            }
        }
        return qd;
    }

}
