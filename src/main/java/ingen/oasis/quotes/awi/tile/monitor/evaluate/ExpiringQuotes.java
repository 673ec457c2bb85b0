/*
 * Flags active quotes whose expiration date falls before a date a set number of days ahead,
 * including quotes already expired, as follow-up issues with customer details. evaluate derives
 * the reference date from the database time and walks the source's quotes by index. For each match
 * it creates an issue in Results whose detail says expired, expiring today, or expiring in N days.
 * It then adds one "Sent to" detail per customer on "CustomerCopy" snapshots, or "No customers
 * were quoted".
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

public class ExpiringQuotes implements IEvaluate
{
    /**
     * The look-ahead window in days, added to the database time. With 14 and now on the 1st,
     * quotes expiring before the 15th qualify.
     */
    int nDaysBefore;

    public ExpiringQuotes(int nDaysBefore)
    {
        this.nDaysBefore = nDaysBefore;
    }

    public void evaluate(UserContext context, Results results, ActiveQuoteSource source)
            throws Exception
    {
        Date now = context.getDBTime();
        Date dateReference = DateUtil.addDays(now, nDaysBefore);
        Debug.getInstance().log("Looking for expiring quotes - evaluating: " + source.getQuoteCount());
        for (int nQuote = 0; nQuote < source.getQuoteCount(); nQuote++)
        {
            QuoteData qd = source.getQuote(nQuote);
            // This is the date stored under "ExpiringQuoteDate" in the quote's state. When it is
            // present, the quote qualifies only if that date is on the same day as the current
            // expiration date.
            Date dateLastExpiration = qd.getState().getDateForKey("ExpiringQuoteDate");

            if (((dateLastExpiration == null) || DateUtil.isSameDay(dateLastExpiration, qd.getQuote(context).getExpirationDate()))
                    && dateReference.after(qd.getQuote(context).getExpirationDate()))
            {
                String strDetail;
                // The day count between the expiration date and now is truncated to an int. A
                // negative count reads as expired, a positive count as days remaining, and zero as
                // today.
                int nDays = (int)DateUtil.daysBetweenDates(qd.getQuote(context).getExpirationDate(), now);
                if (nDays < 0)
                {
                    strDetail = "Quote has expired.";
                }
                else if (nDays > 0)
                {
                    strDetail = "Quote will expire in " + nDays + " days.";
                }
                else
                {
                    strDetail = "Quote expiring today";
                }
                ResultQuoteIssue issue = results.createIssue(qd.getDBID(), qd.getQuoteID(), "Expiring Quote", strDetail, Results.ISSUE_FOLLOW_UP);
                if (qd.hasCustomerQuote(context))
                {
                    for (QuoteSnapshot qs : qd.getSnapshots(context))
                    {
                        // Only snapshots whose action is exactly "CustomerCopy" add a "Sent to"
                        // line per customer, using the distributor's name.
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
