/*
 * Drives the bid pages as posted forms, each test in its own WebFixture closed by
 * try-with-resources. Every check reads quote 2, the quote createProject makes in each fresh
 * fixture here, so both tests rely on that ID.
 */
package ingen.oasis.projects.awi.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.projects.awi.WebFixture;

import istad.sql.Database;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

/** The bid's pages as a browser posts them, and the Customers table's rows. */
class BidPagesTest {

	/** The bid's name, status, date and flags, its project's location and notes, and the alias. */
	static Object bid() throws Exception {
		// Joins the fields with | in a fixed order so one string comparison checks them all;
		// LISTAGG folds the project's aliases into one field.
		return WebFixture.value("SELECT CONCAT_WS('|', q.BidName, q.Status, q.BidDate, q.BidBoard, q.SpecRegistration, q.NationalAccount, q.QuoteLocked, p.Location, p.Notes,"
				+ " (SELECT LISTAGG(a.ProjectName) FROM CHSC_PROJECT_ALIAS a WHERE a.ProjectID = p.ProjectID)) FROM CHSC_QUOTE q JOIN CHSC_PROJECT p ON p.ProjectID = q.ParentID WHERE q.QuoteID = 2");
	}

	@Test
	void savesWithNothingChangedKeepTheBidAndACustomerRowLeadsToItsPage() throws Exception {
		try (WebFixture web = new WebFixture("bidpages")) {
			String q = web.createProject();
			web.addCustomer(q);
			WebFixture.laterVisit();
			web.submit("ProjectEditor:" + q, "Save", "ProjectAlias", "LINCOLN-ES", "ProjectNotes", "Owner wants LED only");
			String strBid = "Base Bid|1|2026-12-20 00:00:00|Y|Y|N|N|Springfield|Owner wants LED only|LINCOLN-ES";
			assertEquals(strBid, bid());
			// A Save with nothing posted must leave every field as it was.
			for (String strPage : new String[] { "BidEditorEditItems:", "BidEditorManufacturers:" }) {
				web.submit(strPage + q, "Save");
				assertEquals(strBid, bid(), strPage);
			}
			// the bid's status is a choice and its flags are checks
			web.submit("BidEditorEditItems:" + q, "Save", "BidStatus", "Won", "NationalAccount", "Y");
			// Won is expected to store status 3, and the checked NationalAccount turns its N to Y;
			// the |N|N|S anchor picks NationalAccount and QuoteLocked just before the location.
			assertEquals(strBid.replace("|1|", "|3|").replace("|N|N|S", "|Y|N|S"), bid());
			String strCustomers = web.page("BidEditorCustomers:" + q);
			String strView = "BidEditorCustomerView:" + q + ":customer:ABCSUPPLY";
			assertTrue(strCustomers.contains("<a href=\"/UI?PageID=" + WebFixture.enc(strView) + "\">"), strCustomers);
			assertTrue(strCustomers.contains("<td>Quote not sent.</td>"), strCustomers);
			assertTrue(web.page(strView).contains("ABC Electric Supply"));
			// the bid page's checkpoint button stores the office copy
			assertEquals(200, web.download("BidEditorEditItems:" + q, "output=OfficeCopyCheckpoint").statusCode());
			assertEquals(1, WebFixture.count("SELECT COUNT(*) FROM CHSC_QUOTE_ATTACHMENTS WHERE QuoteID = 2 AND FileName = 'OfficeCopyCheckpoint.pdf'"));
		}
	}

	@Test
	void notesSaveThatFailsStaysOnThePageAndKeepsTheLines() throws Exception {
		try (WebFixture web = new WebFixture("bidnotes")) {
			String q = web.createProject();
			String strLines = "SELECT COUNT(*) FROM CHSC_QUOTELINE WHERE QuoteID = 2";
			int nLines = WebFixture.count(strLines);
			// another user's unfinished edit of the quote: the save runs into its lock and fails
			try (Connection conn = Database.connect()) {
				conn.createStatement().execute("UPDATE CHSC_QUOTE SET Remarks = 'theirs' WHERE QuoteID = 2");
				String strAnswer = web.post("BidEditorNotes:" + q, "Save", "Remarks", "Call before ordering");
				assertTrue(strAnswer.contains("Call before ordering"), "not led on, the edit still shown: " + strAnswer);
				// Rolling back releases the other edit so the retry below can save.
				conn.rollback();
			}
			// Reads only committed data, showing that the lines the failed save removed are back.
			assertEquals(nLines, ((Number) WebFixture.committed(strLines)).intValue(), "the failed save's deleted lines are undone");
			// Without the competing edit the same save succeeds and redirects to the items page.
			assertTrue(web.post("BidEditorNotes:" + q, "Save", "Remarks", "Call before ordering").startsWith("/UI?PageID=BidEditorItems:"));
			assertEquals("Call before ordering", WebFixture.committed("SELECT Remarks FROM CHSC_QUOTE WHERE QuoteID = 2"));
		}
	}
}
