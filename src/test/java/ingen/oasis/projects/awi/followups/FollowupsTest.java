/*
 * Checks the follow-up listing on one project made before all tests; its bid date is set to now
 * and committed, so the web host sees it. The page is asked for named selections through Show and
 * filters. It is also asked for an Excel download of the chosen listing columns, which is opened
 * with Apache POI.
 */
package ingen.oasis.projects.awi.followups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.projects.awi.WebFixture;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;

import java.io.ByteArrayInputStream;
import java.net.http.HttpResponse;
import java.util.Date;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The follow-up listing of quotes to chase, by selection, and its spreadsheet. */
class FollowupsTest
{
	static WebFixture web;

	@BeforeAll
	static void project() throws Exception
	{
		web = new WebFixture("followups");
		// The quote URI splits into its kind, DBID and quote ID.
		String[] astr = web.createProject().split(":");
		// bid today, so that it falls in the selections' last 90 days
		UserContext context = UserLogin.getContext();
		CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, astr[1], Integer.parseInt(astr[2]));
		quote.setBidDate(new Date());
		quote.save(context.getAnyConnection());
		context.commit();
	}

	@AfterAll
	static void stop()
	{
		web.close();
	}

	@Test
	void selectionsListTheirQuotes() throws Exception
	{
		String str = web.page("Followups");
		assertTrue(str.contains("Bid Board") && str.contains("Lincoln Elementary Renovation"), str);
		str = web.page("Followups&Show=My Sales Account");
		// The listing names the selection together with its 90-day bid filter, and the project is
		// expected to appear under My Sales Account.
		assertTrue(str.contains("My Sales Account AND Bid during last 90 days") && str.contains("Lincoln Elementary Renovation"), "the house split is the user's account: " + str);
		assertTrue(!web.page("Followups&Show=My Workgroup&Important=Y").contains("Lincoln Elementary"), "not an important project");
	}

	@Test
	void spreadsheetHasEachColumnOnce() throws Exception
	{
		HttpResponse<byte[]> res = web.download("Followups&Listing=ProjectName,SellPrice", "output=Excel");
		assertEquals(200, res.statusCode());
		try (Workbook wb = new XSSFWorkbook(new ByteArrayInputStream(res.body()))) {
			Row head = wb.getSheet("Follow ups").getRow(0);
			// getLastCellNum is one past the last cell index, so 2 means exactly cells 0 and 1,
			// one for each requested column.
			assertEquals(2, head.getLastCellNum());
			assertEquals("Project", head.getCell(0).getStringCellValue());
			assertEquals("Sell Price", head.getCell(1).getStringCellValue());
			assertEquals(5096, wb.getSheet("Follow ups").getRow(1).getCell(1).getNumericCellValue(), 0.001);
		}
	}
}
