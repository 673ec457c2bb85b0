/*
 * Reports rows whose price-list part carries substitution notes, as critical line issues whose
 * detail is the notes text. The PricingSource built in startQuote caches one price-list context
 * per manufacturer for that quote's rows. EvaluateBOM decides which rows reach evaluateRow.
 */
package ingen.oasis.quotes.awi.tile.monitor.evaluate;

import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes.awi.tile.monitor.quotes.QuoteData;
import ingen.oasis.quotes.awi.tile.monitor.results.Results;

import norian.util.Debug;
import norian.util.NString;

public class DiscontinuedItems extends EvaluateBOM
{
    PricingSource pricing;

    @Override
    protected void startup()
    {
        Debug.getInstance().log("Verify discontinued item - evaluating: " + source.getQuoteCount());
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
        // A missing part or blank notes yields nothing, and any non-blank notes are treated as a
        // discontinued item.
        if ((part != null) && (!NString.blank(part.getSubstitutionNotes())))
        {
            results.createLineIssue(row, "Discontinued Item", part.getSubstitutionNotes(), Results.ISSUE_CRITICAL);
        }
    }
}
