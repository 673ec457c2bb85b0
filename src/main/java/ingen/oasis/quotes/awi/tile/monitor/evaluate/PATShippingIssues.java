/*
 * Warns when a row's predicted ship date falls after the start date of the quote's project bid
 * package. startQuote resets and reloads that start date for each quote. evaluateRow asks
 * OrderPrediction for each row's estimated ship date as of the database time that EvaluateBOM
 * stored.
 */
package ingen.oasis.quotes.awi.tile.monitor.evaluate;

import ingen.oasis.core.ml.OrderPrediction;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes.awi.tile.monitor.quotes.QuoteData;
import ingen.oasis.quotes.awi.tile.monitor.results.Results;

import java.util.Date;

import norian.util.DateUtil;
import norian.util.Debug;

/**
 * Uses ML to check estimated ship dates from PAT.
 */

public class PATShippingIssues extends EvaluateBOM
{
    /**
     * The start date of the current quote's project bid package. It is null when the quote has no
     * package or the package has no start date, and every row of that quote is then skipped.
     */
    Date dateStart;

    @Override
    protected void startup()
    {
        Debug.getInstance().log("Looking for quotes with potential shipping issues - evaluating: " + source.getQuoteCount());
    }

    @Override
    protected void complete() { }

    @Override
    protected void startQuote(QuoteData qd)
            throws Exception
    {
        // The field is cleared first so that a previous quote's start date is never applied to a
        // quote without a bid package.
        dateStart = null;
        if (qd.getProjectBidPackage(context) != null)
        {
            dateStart = qd.getProjectBidPackage(context).getStartDate();
        }
    }

    @Override
    protected void evaluateRow(QuoteData qd, IQuoteTransactionSetRow row)
            throws Exception
    {
        if (dateStart != null)
        {
            Date dateShip = OrderPrediction.getInstance(context).getEstimatedShipDate(context, now, row.getQuoteLine());
            // A null prediction produces no issue. Because the comparison is strict, a ship date
            // equal to the start date is not reported.
            if (dateShip != null)
            {
                if (dateShip.after(dateStart))
                {
                    results.createLineIssue(row, "Predicted shipping issue", "PAT estimated ship date " + DateUtil.getHumanReadableDate(dateShip, false) + " after start date " + DateUtil.getHumanReadableDate(dateStart, false), Results.ISSUE_WARNING);
                }
            }
        }   
    }
}
