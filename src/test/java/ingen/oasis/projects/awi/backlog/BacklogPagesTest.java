package ingen.oasis.projects.awi.backlog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.projects.awi.WebFixture;

import istad.chs.UserLogin;

import java.io.ByteArrayInputStream;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The quote backlog report: summary, its quotes and the manufacturer spreadsheet, over the backlog
 * figures kept per quote line (PAT_QRP, PAT_QRP_LINE; the platform's batch that keeps them is not
 * part of the project, so the test writes them as it would).
 */
class BacklogPagesTest
{
	static WebFixture web;

	@BeforeAll
	static void backlog() throws Exception
	{
		web = new WebFixture("backlog");
		String[] astr = web.createProject().split(":");
		int nQuoteID = Integer.parseInt(astr[2]);
		Connection conn = UserLogin.getContext().getAnyConnection();
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO PAT_QRP (DBID, QuoteID, PATStatus) VALUES ('MAIN', ?, 'Open')")) {
			ps.setInt(1, nQuoteID);
			ps.executeUpdate();
		}
		// the 40 troffers still to order, the 12 downlights partly released
		Object[][] aLines = { { "LED-2X4-40W", 40, 110, "Active" }, { "DL6-20W", 12, 58, "ActiveWithReleases" } };
		for (Object[] ao : aLines)
			try (PreparedStatement ps = conn.prepareStatement("INSERT INTO PAT_QRP_LINE (DBID, QuoteID, LineUID, ManufacturerID, PATQuantity, PATSalesCredit, LineState) "
					+ "SELECT DBID, QuoteID, LineUID, ManufacturerID, ?, ?, ? FROM CHSC_QUOTELINE WHERE QuoteID = ? AND PartNumber = ?")) {
				ps.setObject(1, ao[1]);
				ps.setObject(2, ao[2]);
				ps.setObject(3, ao[3]);
				ps.setInt(4, nQuoteID);
				ps.setObject(5, ao[0]);
				assertEquals(1, ps.executeUpdate());
			}
		conn.commit();
	}

	@AfterAll
	static void stop()
	{
		web.close();
	}

	@Test
	void summaryTotalsTheBacklogAndOpensItsQuotes() throws Exception
	{
		String str = web.page("QuoteBacklog");
		assertTrue(str.contains("$5,096.00"), "40 x 110 + 12 x 58: " + str);
		assertTrue(str.contains("QuoteBacklogQuotes%26QuoteLineState%3DActiveWithReleases\">ActiveWithReleases</a></td><td>696.00"), str);
		assertTrue(web.page("QuoteBacklog&View=Manufacturers").contains(">Acme Lighting</a></td><td>5096.00"));
		String strQuotes = web.page("QuoteBacklogQuotes&QuoteLineState=Active");
		assertTrue(strQuotes.contains("Lincoln Elementary Renovation") && strQuotes.contains("$4,400.00"), strQuotes);
	}

	@Test
	void manufacturerSpreadsheetHasTheChosenTabs() throws Exception
	{
		HttpResponse<byte[]> res = web.download("QuoteBacklog", "MFGBacklogManufacturer=ACME&MFGBacklogProjectLines=Y&output=MFGBacklogXLS");
		assertEquals(200, res.statusCode());
		try (Workbook wb = new XSSFWorkbook(new ByteArrayInputStream(res.body()))) {
			assertEquals(1, wb.getNumberOfSheets(), "lines only");
			assertEquals("Quote Lines", wb.getSheetName(0));
			assertEquals(2, wb.getSheetAt(0).getLastRowNum(), "a heading and the two lines");
		}
	}
}
