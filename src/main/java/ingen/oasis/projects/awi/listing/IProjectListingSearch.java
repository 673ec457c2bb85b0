/*
 * Contract every listing search implements: context and model in, quotes out.
 */
package ingen.oasis.projects.awi.listing;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;

public interface IProjectListingSearch {
	CHSC_QUOTE[] getQuotes(UserContext context, ListingSearchModel model) throws Exception;
}
