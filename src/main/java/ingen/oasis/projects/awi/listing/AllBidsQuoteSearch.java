/*
 * Returns the CHSC_QUOTE_Factory bid board for argument 2, without reading the model or filtering
 * by status.
 */
package ingen.oasis.projects.awi.listing;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;

public class AllBidsQuoteSearch extends BaseProjectSearch {

	@Override
	public CHSC_QUOTE[] getQuotes(UserContext context, ListingSearchModel model) throws Exception {
		return CHSC_QUOTE_Factory.getInstance().getBidBoard(context, 2);
	}

}
