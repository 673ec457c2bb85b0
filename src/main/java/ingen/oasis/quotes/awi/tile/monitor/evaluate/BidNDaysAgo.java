/*
 * Flags active quotes that were bid more than a configured number of days ago as follow-up issues,
 * with the customers the quote was sent to. evaluate computes a reference date from the database
 * time and walks the source's quotes by index. For each quote that qualifies it creates one issue
 * in the shared Results. It then adds a "Sent to" detail for each customer on every "CustomerCopy"
 * snapshot, or a single "No customers were quoted" detail when the quote has no customer quote.
 */
package ingen.oasis.quotes.awi.tile.monitor.evaluate;

import ingen.oasis.quotes.awi.tile.monitor.IEvaluate;
import ingen.oasis.quotes.awi.tile.monitor.quotes.ActiveQuoteSource;
import ingen.oasis.quotes.awi.tile.monitor.quotes.QuoteData;
import ingen.oasis.quotes.awi.tile.monitor.results.ResultQuoteIssue;
import ingen.oasis.quotes.awi.tile.monitor.results.Results;
import ingen.oasis.quotes2.data.snapshot.Customer;
import ingen.oasis.quotes2.data.snapshot.QuoteSnapshot;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.util.Date;

import norian.util.DateUtil;
import norian.util.Debug;

public class BidNDaysAgo implements IEvaluate
{
    /**
     * The age threshold in days, subtracted from the current database time.
     */
    int nDaysAgo;

    public BidNDaysAgo(int nDaysAgo)
    {
        this.nDaysAgo = nDaysAgo;
    }

    public void evaluate(UserContext context, Results results, ActiveQuoteSource source)
            throws Exception
    {
        Date now = context.getDBTime();
        // The reference date is now minus nDaysAgo days; a quote is flagged only when its bid date
        // falls before that date.
        Date dateReference = DateUtil.addDays(now, -nDaysAgo);
        Debug.getInstance().log("Looking for quotes bid " + nDaysAgo + " days ago - evaluating: " + source.getQuoteCount());
        for (int nQuote = 0; nQuote < source.getQuoteCount(); nQuote++)
        {
            QuoteData qd = source.getQuote(nQuote);
            Date dateBidDate = qd.getQuote(context).getBidDate();
            // Quotes with no bid date are skipped before any state is read.
            if (dateBidDate == null)
            {
                continue;
            }
            // This is the date stored under the "BidNDaysAgo" key in the quote's state. When it is
            // present, the quote qualifies only if that date falls on the same day as the current
            // bid date.
            Date dateLastBidDate = qd.getState().getDateForKey("BidNDaysAgo");

            // Example: with nDaysAgo 7 and now on the 20th, the reference is the 13th. A bid on
            // the 10th qualifies, while a bid on the 15th does not.
            if (((dateLastBidDate == null) || DateUtil.isSameDay(dateLastBidDate, dateBidDate)) && dateReference.after(dateBidDate))
            {
                // The day count is truncated to an int, and only a non-negative count produces an
                // issue; the count also appears in the detail text.
                int nDays = (int)DateUtil.daysBetweenDates(now, dateBidDate);
                if (nDays >= 0)
                {
                    String strDetail = "Quote bid " + nDays + " days ago.";
                    ResultQuoteIssue issue = results.createIssue(qd.getDBID(), qd.getQuoteID(), "Quote Follow up", strDetail, Results.ISSUE_FOLLOW_UP);
                    if (qd.hasCustomerQuote(context))
                    {
                        for (QuoteSnapshot qs : qd.getSnapshots(context))
                        {
                            // Only snapshots whose action is exactly "CustomerCopy" add details,
                            // with one "Sent to" line per customer using the distributor's name.
                            if (qs.getAction().equals("CustomerCopy"))
                            {
                                for (Customer c : qs.getCustomer())
                                {
                                    String strCustomer = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, c.getDistributorID());
                                    issue.addDetail("Sent to " + strCustomer);
                                }
                            }
                        }
                    }
                    else
                    {
                        issue.addDetail("No customers were quoted");
                    }
                }
            }
        }
    }
}
