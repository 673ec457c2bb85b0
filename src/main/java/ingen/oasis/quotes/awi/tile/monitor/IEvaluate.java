/*
 * One quote check, run by DataGenerator when enabled, and given the shared results and quote
 * source.
 */
package ingen.oasis.quotes.awi.tile.monitor;

import ingen.oasis.quotes.awi.tile.monitor.quotes.ActiveQuoteSource;
import ingen.oasis.quotes.awi.tile.monitor.results.Results;

import istad.chs.UserContext;

public interface IEvaluate
{
	public void evaluate(UserContext context, Results results, ActiveQuoteSource source) throws Exception;
}
