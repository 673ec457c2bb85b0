/*
 * Walks every quote in the source and every row of its transaction set, handing the rows that pass
 * its filters to a subclass's evaluateRow. evaluate first stores the context, results, source and
 * database time in fields that subclasses read. It then calls startup, calls startQuote once per
 * quote before that quote's rows, calls evaluateRow for each kept row, and calls complete once at
 * the end.
 */
package ingen.oasis.quotes.awi.tile.monitor.evaluate;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes.awi.tile.monitor.IEvaluate;
import ingen.oasis.quotes.awi.tile.monitor.quotes.ActiveQuoteSource;
import ingen.oasis.quotes.awi.tile.monitor.quotes.QuoteData;
import ingen.oasis.quotes.awi.tile.monitor.results.Results;

import istad.chs.UserContext;

import java.util.Date;

/**
 * Provides a framework to evaluate each quote's BOM
 */

public abstract class EvaluateBOM implements IEvaluate
{
    /**
     * These fields are set at the start of each evaluate call, and subclasses read them from
     * startup onward.
     */
    UserContext context;
    Results results;
    ActiveQuoteSource source;
    Date now;

    protected void startup()
    {
    }

    protected void complete()
    {
    }

    protected void startQuote(QuoteData qd)
            throws Exception
    {
    }

    protected abstract void evaluateRow(QuoteData qd, IQuoteTransactionSetRow row)
            throws Exception;

    public void evaluate(UserContext context, Results results, ActiveQuoteSource source)
            throws Exception
    {
        this.context = context;
        this.results = results;
        this.source = source;
        now = context.getDBTime();
        startup();
        for (int nQuote = 0; nQuote < source.getQuoteCount(); nQuote++)
        {
            QuoteData qd = source.getQuote(nQuote);
            startQuote(qd);
            // Rows before the first option header count as active.
            boolean bInActiveOption = true;
            for (IQuoteTransactionSetRow row : qd.getQuoteTS(context).getRows())
            {
                if (row.isOption())
                {
                    // Every option header resets this value to whether that option was won.
                    bInActiveOption = row.isOptionWin();
                    continue;
                }
                if (!bInActiveOption)
                {
                    continue;
                }
                // For example, under a won option a blank part row is skipped, while a non-blank
                // accessory row reaches evaluateRow.
                if (row.isBlank() || !(row.isPart() || row.isKitComponentOrLamp(true) || row.isAcc()))
                {
                    continue;
                }
                evaluateRow(qd, row);
            }
        }
        complete();
    }
}
