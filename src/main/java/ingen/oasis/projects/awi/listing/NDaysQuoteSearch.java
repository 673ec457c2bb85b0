/*
 * Same as the fixed-day searches, but the day count passed to getForDays is the model's parsed
 * "days" value. Inactive or unknown-status quotes are dropped when activeBidsOnly is set.
 */
package ingen.oasis.projects.awi.listing;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;

public class NDaysQuoteSearch extends BaseProjectSearch {

	@Override
	public CHSC_QUOTE[] getQuotes(UserContext context, ListingSearchModel model) throws Exception {
		CHSC_QUOTE[] quotes = CHSC_QUOTE_Factory.getInstance().getForDays(context, model.getDays(), false, true, -1);
		return model.activeBidsOnly() ? filterClosed(quotes) : quotes;
	}

}
