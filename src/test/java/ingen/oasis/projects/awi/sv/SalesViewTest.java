/*
 * Renders the project sales view pages and checks their HTML: the bill of material and the
 * manufacturer totals of one shared project, the bid board and follow tile routes into the sales
 * view, and a notes save that fails on a row lock held by another connection. The failing save
 * must stay on its page with the typed text and leave the quote's lines as they were; once the
 * lock is gone, the same save goes through and is read back as committed.
 */
package ingen.oasis.projects.awi.sv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.projects.awi.WebFixture;

import istad.sql.Database;

import java.sql.Connection;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The project sales view pages on the project of WebFixture.createProject(). */
class SalesViewTest {

	static WebFixture web;
	/**
	 * The project of the first two tests; the notes test makes its own.
	 */
	static String strURI;

	@BeforeAll
	static void start() throws Exception {
		web = new WebFixture("salesview");
		strURI = web.createProject();
	}

	@AfterAll
	static void stop() {
		web.close();
	}

	@Test
	void salesViewShowsItsBomAndManufacturerTotalsAndThePhoneViewIsAPage() throws Exception {
		String strPage = web.page("ProjectSalesView:" + strURI);
		assertTrue(strPage.contains("<span>LED-2X4-40W</span>") && strPage.contains("<span>$5,096.00</span>"), strPage);
		// The manufacturer table shows the total in whole dollars, $5,096, where the bill of
		// material shows $5,096.00.
		assertTrue(strPage.contains("<td class=\"tabledata\"><span>Acme Lighting</span></td><td class=\"tabledata\"><span>$5,096</span>"), strPage);
		assertTrue(web.page("PhoneView").contains("project_pv_change_init();"));
	}

	@Test
	void theBidBoardAndFollowTileLinksOpenTheSalesView() throws Exception {
		// the bid board links the quote, the follow tile its phase (project 1, phase 2)
		for (String strPage : new String[] { "ProjectSalesViewGeneral:" + strURI, "ProjectSalesViewGeneral:project:MAIN:1:2" })
			assertTrue(web.page(strPage).contains("<span>LED-2X4-40W</span>"), strPage);
	}

	@Test
	void notesSaveThatFailsStaysOnTheNotesPage() throws Exception {
		String strOther = web.createProject();
		String strPage = "ProjectSalesViewNotes:" + strOther;
		// The quote ID is the third colon-separated field of the URI.
		int nQuoteID = Integer.parseInt(strOther.split(":")[2]);
		String strLines = "SELECT COUNT(*) FROM CHSC_QUOTELINE WHERE QuoteID = ?";
		int nLines = WebFixture.count(strLines, nQuoteID);
		// another user's unfinished edit of the quote: the save runs into its lock and fails
		try (Connection conn = Database.connect()) {
			// This update is not committed until the rollback below, so the other connection holds
			// the quote row's lock while both saves run.
			conn.createStatement().execute("UPDATE CHSC_QUOTE SET Remarks = 'theirs' WHERE QuoteID = " + nQuoteID);
			String strAnswer = web.post(strPage, "Save", "Remarks", "Call before ordering");
			assertFalse(strAnswer.startsWith("/UI?PageID=ProjectSalesView:"), "not saved, so not led on: " + strAnswer);
			assertTrue(strAnswer.contains("Call before ordering"), "the edit is still shown: " + strAnswer);
			assertEquals(nLines, WebFixture.count(strLines, nQuoteID), "the failed save's deleted lines are undone");
			web.post("ProjectSalesView:" + strOther, "Save");
			assertEquals(nLines, WebFixture.count(strLines, nQuoteID), "so are those of the sales view's failed save");
			// Rolling back drops the other change and releases its lock.
			conn.rollback();
		}
		assertTrue(web.post(strPage, "Save", "Remarks", "Call before ordering").startsWith("/UI?PageID=ProjectSalesView:"));
		assertEquals("Call before ordering", WebFixture.committed("SELECT Remarks FROM CHSC_QUOTE WHERE QuoteID = ?", nQuoteID));
		assertEquals(nLines, ((Number) WebFixture.committed(strLines, nQuoteID)).intValue());
	}
}
