/*
 * Runs price-list checks on each row that EvaluateBOM passes through, and records the resulting
 * messages as warnings. startQuote builds a fresh PricingSource for each quote, so price-list
 * contexts are cached per manufacturer within one quote. evaluateRow looks up the row's part, runs
 * a CheckResult on it, and sends each message through addIfNotBlank. That method drops blank text
 * and three fixed messages before creating a line warning.
 */
package ingen.oasis.quotes.awi.tile.monitor.evaluate;

import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.pricing.logic.checker.CheckResult;
import ingen.oasis.quotes.awi.tile.monitor.quotes.QuoteData;
import ingen.oasis.quotes.awi.tile.monitor.results.Results;

import norian.util.Debug;
import norian.util.NString;

/**
 * Checks each quote BOM against Pricing and reports any errors/warnings found.
 */

public class CheckPricing extends EvaluateBOM
{
    /**
     * This is replaced at every startQuote, so cached contexts are never shared from one quote to
     * the next.
     */
    PricingSource pricing;
    
    @Override
    protected void startup()
    {
        Debug.getInstance().log("Verify with price list - evaluating: " + source.getQuoteCount());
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
        PriceListContext plc = pricing.getForManufacturer(row.getManufacturerID());
        Part part = PriceList.getInstance().getPart(plc, row.getPartNumber());
        // Rows whose part is not found in the price list produce no issue.
        if (part != null)
        {
            CheckResult cr = new CheckResult(context, part, false);
            String strMessage = cr.getItemMessage();
            // When the item message begins with "Discontinued", no messages at all are recorded
            // for the row. A null item message still lets the other checks run.
            if ((strMessage == null) || !strMessage.startsWith("Discontinued"))
            {
                addIfNotBlank(row, strMessage);
                addIfNotBlank(row, cr.getPricingDateMessage());
                // Resell rows are checked on cost. Other rows have their sell price and the three
                // level prices each run through the same sell check.
                if (row.isResell())
                {
                    addIfNotBlank(row, cr.getCostMessage(row.getCost()));
                }
                else
                {
                    addIfNotBlank(row, cr.getSellMessage(row.getSell()));
                    addIfNotBlank(row, cr.getSellMessage(row.getLevel1()));
                    addIfNotBlank(row, cr.getSellMessage(row.getLevel2()));
                    addIfNotBlank(row, cr.getSellMessage(row.getLevel3()));
                }
            }
        }
    }

    void addIfNotBlank(IQuoteTransactionSetRow row, String str)
            throws Exception
    {
        // Only the exact texts "Sell is blank", "Sell is zero" and "Pricing is out of date" are
        // ignored, along with blank text. Any other message, including a variant wording of these,
        // becomes a "Bad price" warning.
        if (!NString.blank(str) && !str.equals("Sell is blank") && !str.equals("Sell is zero") && !str.equals("Pricing is out of date"))
        {
            results.createLineIssue(row, "Bad price", str, Results.ISSUE_WARNING);
        }
    }
}
