/*
 * Maps a filter key to a new search strategy instance on each call. Any unrecognized key falls
 * back to DefaultQuoteSearch, which searches by project name or quote number.
 */
package ingen.oasis.projects.awi.listing;

import istad.chs.UserContext;

public class ProjectListingSeachFactory {

	public static IProjectListingSearch getListingSearch(UserContext context, String filterKey) {
		// A null filterKey throws NullPointerException, because switching on a null String fails.
		switch(filterKey) {
		case "today":
			return new TodayQuoteSearch();
		case "2_days":
			return new TwoDaysQuoteSearch();
		case "7_days":
			return new SevenDaysQuoteSearch();
		case "30_days":
			return new ThirtyDaysQuoteSearch();
		case "nDays":
			return new NDaysQuoteSearch();
		case "my_bids":
			return new MyBidQuoteSearch();
		case "workgroup_bids":
			return new MyWorkgroupQuoteSearch();
		case "all_bids":
			return new AllBidsQuoteSearch();
		case "advanceSearch":
			return new AdvancedProjectSearch();
		default:
			return new DefaultQuoteSearch();
		}
	}

}
