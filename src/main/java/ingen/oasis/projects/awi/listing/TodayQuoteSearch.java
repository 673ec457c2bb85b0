/*
 * Calls getForDays with a day count of 0, then drops inactive or unknown-status quotes when the
 * model asks for active bids only.
 */
package ingen.oasis.projects.awi.listing;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;

public class TodayQuoteSearch extends BaseProjectSearch {

	@Override
	public CHSC_QUOTE[] getQuotes(UserContext context, ListingSearchModel model) throws Exception {
		CHSC_QUOTE[] quotes = CHSC_QUOTE_Factory.getInstance().getForDays(context, 0, false, true, -1);
		return model.activeBidsOnly() ? filterClosed(quotes) : quotes;
	}

}
