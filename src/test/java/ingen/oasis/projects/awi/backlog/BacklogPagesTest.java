/*
 * Builds one quote in setup, marks its distributor as won and creates orders for its first line
 * only, then checks the backlog pages and the spreadsheet download against that state. The fixture
 * and its data are shared by both tests, which only read.
 */
package ingen.oasis.projects.awi.backlog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.projects.awi.WebFixture;

import java.io.ByteArrayInputStream;
import java.net.http.HttpResponse;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The quote backlog report: summary, its quotes and the manufacturer spreadsheet, over the backlog
 * figures kept per quote line (PAT_QRP, PAT_QRP_LINE), which the host's backlog batch makes from
 * the app's own quote: its 40 troffers ordered, its 12 downlights still to order.
 */
class BacklogPagesTest
{
	static WebFixture web;

	@BeforeAll
	static void backlog() throws Exception
	{
		web = new WebFixture("backlog");
		String strURI = web.createProject();
		web.addCustomer(strURI);
		web.api("QuoteCustomerAPIHandler&api=SaveCustomerData&quoteuri=" + strURI, "{\"request\":{\"dirtyCustomers\":{\"AllDistributorID\":[{\"ID\":\"ABCSUPPLY\",\"Type\":\"Distributor\",\"Status\":\"Win\"}]}}}");
		WebFixture.laterVisit();
		// Y on the first line orders the troffers; N on the second leaves the downlights open.
		web.post("BidEditCreatePOsLines:" + strURI, "Create Orders", "LineUID-1", "Y", "LineUID-2", "N");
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
		// The open backlog is 12 downlights at 58 each: 12 x 58 = 696.
		assertTrue(str.contains("$696.00"), "12 x 58 still to order: " + str);
		assertTrue(str.contains("TotalOrderingValue\" style=\"\">$0.00<"), "the released troffers have nothing left: " + str);
		assertTrue(str.contains("QuoteBacklogQuotes%26QuoteLineState%3DActive\">Active</a></td><td>696.00"), str);
		assertTrue(web.page("QuoteBacklog&View=Manufacturers").contains(">Acme Lighting</a></td><td>696.00"));
		String strVertical = web.page("QuoteBacklog&View=VerticalMarket");
		assertTrue(strVertical.contains("QuoteBacklogQuotes%26VerticalMarket%3DEducation\">Education</a></td><td>696.00"), strVertical);
		String strQuotes = web.page("QuoteBacklogQuotes&QuoteLineState=Active");
		assertTrue(strQuotes.contains("Lincoln Elementary Renovation") && strQuotes.contains("$696.00"), strQuotes);
	}

	@Test
	void manufacturerSpreadsheetHasTheChosenTabs() throws Exception
	{
		// Asks for the manufacturer spreadsheet with only the project-lines tab chosen.
		HttpResponse<byte[]> res = web.download("QuoteBacklog", "MFGBacklogManufacturer=ACME&MFGBacklogProjectLines=Y&output=MFGBacklogXLS");
		assertEquals(200, res.statusCode());
		try (Workbook wb = new XSSFWorkbook(new ByteArrayInputStream(res.body()))) {
			assertEquals(1, wb.getNumberOfSheets(), "lines only");
			assertEquals("Quote Lines", wb.getSheetName(0));
			// getLastRowNum is zero-based, so 1 means two rows: the heading and the single open
			// line.
			assertEquals(1, wb.getSheetAt(0).getLastRowNum(), "a heading and the downlights");
		}
	}
}
