// Stand-in for the platform class ingen.oasis.quotes.util.QuoteScanner, written from its callers.
package ingen.oasis.quotes.util;

import istad.chs.quotes.CHSC_QUOTE;

/**
 * The platform's quote-line scanner has the same members and behaviour as the project's own
 * ingen.oasis.quotes2.util.QuoteScanner (option selection, manufacturer filter, processLine per
 * matching line), so it is that class under the platform name.
 */
public class QuoteScanner extends ingen.oasis.quotes2.util.QuoteScanner
{
	public QuoteScanner(CHSC_QUOTE quote)
	{
		super(quote);
	}
}
