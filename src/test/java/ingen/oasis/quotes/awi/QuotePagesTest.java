/*
 * Posts the quote list page and its find dialogs through a QuotesWeb host seeded once with three
 * bid-board quotes. Tests compare rows in the returned HTML. The find dialogs are posted after
 * QuoteIndex is opened, and their results are read on the next QuoteIndex page.
 */
package ingen.oasis.quotes.awi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The quote list page and its find dialogs, as a browser posts them. */
class QuotePagesTest {

	static QuotesWeb web;

	@BeforeAll
	static void start() throws Exception {
		web = new QuotesWeb("quotepages");
		// Bid dates are 8, 30 and -45 days from today; the find dialog test depends on these.
		web.quote("Lincoln Elementary", "Bidding", 8, "Education", 40, 100, 80, 0, 60);
		web.quote("Mercy Hospital", "Submittal", 30, "Healthcare", 120, 150, 110, 0, 90);
		web.quote("Westfield Gym", "Lost", -45, "Education", 60, 120, 95, -1, 60);
	}

	@AfterAll
	static void stop() {
		web.close();
	}

	@Test
	void quoteListShowsTheBidBoardAndTheSearch() throws Exception {
		String strPage = web.post("QuoteIndex", "All Bids");
		assertTrue(strPage.contains("&quot;Showing full bid board quotes&quot;"), strPage);
		assertTrue(strPage.contains("<td>Lincoln Elementary - Phase 1</td>") && strPage.contains("<td>Mercy Hospital - Phase 1</td>"), strPage);
		// a list found hides the page's search bar (its frame's task bar), also when opened with a search
		assertTrue(strPage.contains("<style>#taskbar { display: none; }</style>") && web.page("QuoteIndex:Find=All Bids").contains("#taskbar { display: none; }"), strPage);
		// "Merc*" matches Mercy Hospital but not Lincoln Elementary.
		strPage = web.post("QuoteIndex", "go", "Project", "Merc*");
		assertTrue(strPage.contains("<td>Mercy Hospital - Phase 1</td>") && !strPage.contains("<td>Lincoln Elementary - Phase 1</td>"), strPage);
	}

	@Test
	void findDialogsFillTheListTheyWereOpenedFrom() throws Exception {
		// Opened first, so the dialog fills this list and its answer redirects to it.
		web.page("QuoteIndex");
		// Today through 10 days covers Lincoln (day 8) but not Mercy (day 30).
		assertEquals("/UI?PageID=QuoteIndex", web.post("QuoteFindDialog", "Ok", "BidDate", QuotesWeb.day(0) + ":" + QuotesWeb.day(10)));
		String strPage = web.page("QuoteIndex");
		assertTrue(strPage.contains("<td>Lincoln Elementary - Phase 1</td>"), strPage);
		assertFalse(strPage.contains("<td>Mercy Hospital - Phase 1</td>"));

		web.page("QuoteIndex");
		web.post("AdvanceSearchDialog", "Ok", "Specifiers", "Gym");
		strPage = web.page("QuoteIndex");
		assertTrue(strPage.contains("<td>Westfield Gym - Phase 1</td>") && !strPage.contains("<td>Lincoln Elementary - Phase 1</td>"), strPage);
	}
}
