/*
 * Warns about rows that reference a manufacturer quote whose expiration date has passed. It relies
 * on EvaluateBOM for row filtering and on the now field that evaluate sets from the database time.
 * Each warning is recorded as a line issue in the shared Results.
 */
package ingen.oasis.quotes.awi.tile.monitor.evaluate;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes.awi.tile.monitor.quotes.QuoteData;
import ingen.oasis.quotes.awi.tile.monitor.results.Results;

import java.util.Date;

import norian.util.Debug;
import norian.util.NString;
import norian.util.Styles;

public class MFGQuoteIssues extends EvaluateBOM
{    
    PricingSource pricing;

    @Override
    protected void startup()
    {
        Debug.getInstance().log("Verify MFG Quotes - evaluating: " + source.getQuoteCount());
    }

    @Override
    protected void complete() { }

    @Override
    protected void startQuote(QuoteData qd)
            throws Exception
    {
        pricing = new PricingSource(context, qd.getQuote(context));
    }

    @Override
    protected void evaluateRow(QuoteData qd, IQuoteTransactionSetRow row)
            throws Exception
    {
        // Rows with a blank manufacturer quote reference are skipped, as are rows whose quote line
        // has no manufacturer quote expiration date.
        if (!NString.blank(row.getMFGQuote()))
        {
            Date dateMFG = row.getQuoteLine().getMFGQuoteExpirationDate();
            if (dateMFG != null)
            {
                // The comparison is strict, so an expiration equal to now gives no warning. The
                // message names the manufacturer display ID, the quote reference and the formatted
                // date.
                if (now.after(dateMFG))
                {
                    results.createLineIssue(row, "Expiring Manufacturer Quote", "Manufacturer quote " + row.getManufacturerDisplayID() + " " + row.getMFGQuote() + " expired on " + Styles.getInstance().DFormat(dateMFG), Results.ISSUE_WARNING);
                }
            }
        }   
    }
}
