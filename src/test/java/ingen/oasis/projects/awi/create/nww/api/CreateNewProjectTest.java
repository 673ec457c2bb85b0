/*
 * Exercises project creation through the NewProjectAPIHandler API, its bare CreateNewProject form
 * and the two-page new-quote wizard, sharing one WebFixture across tests. Each test creates
 * projects under its own names, then checks the stored rows with SQL through WebFixture.value and
 * count. Here count also reads a single numeric column, not only COUNT(*). The last test calls the
 * wizard page's source directly with the current user context.
 */
package ingen.oasis.projects.awi.create.nww.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.projects.awi.WebFixture;
import ingen.oasis.projects.awi.create.NewQuote_Project_Source;

import istad.chs.UserLogin;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import norian.json.JObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The new-project APIs (through NewProjectAPIHandler) and the new-quote wizard pages. */
class CreateNewProjectTest
{
	static WebFixture web;

	@BeforeAll
	static void start() throws Exception
	{
		web = new WebFixture("newproject");
	}

	@AfterAll
	static void stop()
	{
		web.close();
	}

	@Test
	void defaultsThenCreateWritesProjectPhaseQuoteSpecifierAndSplit() throws Exception
	{
		JObject jDefault = web.api("NewProjectAPIHandler&api=DefaultProjectCreation", "{}");
		JObject jStatus = jDefault.getObjectForKey("StatusData");
		// The default status must be the value of the first StatusSelect option.
		assertEquals(jStatus.getArrayForKey("StatusSelect").getObject(0).getStringForKey("value"), jStatus.getStringForKey("CurrentStatus"), "first status of the table");
		assertEquals("MAIN", jDefault.getObjectForKey("InternalData").getStringForKey("Workgroup"));

		JObject jo = web.api("NewProjectAPIHandler&api=CreateNewProject", WebFixture.createRequest("project", "Oak Street School", ""));
		assertTrue(jo.getBooleanForKey("Created"), jo.getJSON());
		// Removing the page prefix and quote: leaves MAIN:<id>, so part 1 of the split is the
		// quote ID.
		String strURI = jo.getStringForKey("ProjectURL").replace("?PageID=BidEditorEditItems:quote:", "");
		int nQuoteID = Integer.parseInt(strURI.split(":")[1]);
		// The stored project name is the typed name with the first phase's suffix appended.
		assertEquals("Oak Street School - Phase 1", WebFixture.value("SELECT Project FROM CHSC_QUOTE WHERE QuoteID = ?", nQuoteID));
		assertEquals("Base Bid", WebFixture.value("SELECT BidName FROM CHSC_QUOTE WHERE QuoteID = ?", nQuoteID));
		// Reaches the square footage through the bid package the quote points at with ParentID and
		// ParentSubID.
		assertEquals(45000, WebFixture.count("SELECT b.SquareFootage FROM CHSC_PROJECTBIDPACKAGE b JOIN CHSC_QUOTE q ON q.ParentID = b.ProjectID AND q.ParentSubID = b.PackageID WHERE q.QuoteID = ?", nQuoteID));
		assertEquals("ABCSUPPLY", WebFixture.value("SELECT DistributorID FROM CHSC_QUOTECONTACT WHERE QuoteID = ? AND Role = 'Distributor'", nQuoteID));
		// The split gives the whole commission, 100 percent, to HOUSE.
		assertEquals(100, WebFixture.count("SELECT PercentOfCommission FROM CHSC_QUOTESPLIT WHERE QuoteID = ? AND AccountID = 'HOUSE'", nQuoteID));

		// The lower-case name still finds the project, so the duplicate check ignores case.
		JObject jDup = web.api("NewProjectAPIHandler&api=ValidateProject&projectName=" + WebFixture.enc("oak street school"), "{}");
		assertTrue(jDup.getBooleanForKey("HasDuplicates"));
		assertEquals("Oak Street School", jDup.getStringForKey("ProjectList"));
	}

	@Test
	void createKeepsTheStartAndCompletionDates() throws Exception
	{
		// Swaps the request's default start date and adds a completion date; if createRequest
		// stops writing that exact StartDate text, the replace changes nothing.
		JObject jo = web.api("CreateNewProject", WebFixture.createRequest("project", "Grant Annex", "").replace("\"StartDate\":\"12/01/2026\"",
				"\"StartDate\":\"03/02/2027\",\"CompletionDate\":\"11/30/2027\""));
		int nQuoteID = Integer.parseInt(jo.getStringForKey("ProjectURL").replaceAll(".*:", ""));
		String strSQL = "SELECT b.%s FROM CHSC_PROJECTBIDPACKAGE b JOIN CHSC_QUOTE q ON q.ParentID = b.ProjectID AND q.ParentSubID = b.PackageID WHERE q.QuoteID = ?";
		// The stored timestamp's text begins with yyyy-MM-dd, so its first 10 characters are the
		// date alone.
		assertEquals("2027-03-02", WebFixture.value(String.format(strSQL, "StartDate"), nQuoteID).toString().substring(0, 10));
		assertEquals("2027-11-30", WebFixture.value(String.format(strSQL, "CompletionDate"), nQuoteID).toString().substring(0, 10));
	}

	@Test
	void nothingIsCreatedWithoutANameOrAKnownDailyCustomer() throws Exception
	{
		// Counted before the two refused creates, one without a name and one with an unknown daily
		// customer, to show neither writes a quote.
		int nQuotes = WebFixture.count("SELECT COUNT(*) FROM CHSC_QUOTE");
		assertFalse(web.api("CreateNewProject", WebFixture.createRequest("project", "", "")).getBooleanForKey("Created"));
		assertFalse(web.api("CreateNewProject", WebFixture.createRequest("daily", "Counter sale", "NOSUCH")).getBooleanForKey("Created"));
		assertEquals(nQuotes, WebFixture.count("SELECT COUNT(*) FROM CHSC_QUOTE"));

		JObject jDaily = web.api("CreateNewProject", WebFixture.createRequest("daily", "Counter sale", "ABCSUPPLY"));
		assertTrue(jDaily.getBooleanForKey("Created"));
		// A daily create stores quote type D.
		assertEquals("D", WebFixture.value("SELECT QuoteType FROM CHSC_QUOTE WHERE Project = 'Counter sale'"));
		assertTrue(web.api("NewProjectAPIHandler&api=NoSuchApi", "{}").getStringForKey("Error").contains("No api available"));
	}

	@Test
	void newQuoteWizardCarriesItsDataAcrossPagesAndCreates() throws Exception
	{
		// The first page only carries the typed project data forward, answering a redirect to the
		// specifiers page.
		assertEquals("/UI?PageID=NewQuote_Project_Specifiers", web.post("NewQuote_Project", "Next", "Project Name", "Riverside Medical Office",
				"Location", "Peoria", "LocationState", "IL", "Vertical", "Healthcare", "SquareFootage", "22000"));
		// The second page posts the distributor as JSON; Next creates the quote and redirects to
		// its editor.
		String strNext = web.post("NewQuote_Project_Specifiers", "Next", "Distributor", "{\"Role\":\"Distributor\",\"CustomerName\":\"ABC Electric Supply\","
				+ "\"DistributorID\":\"ABCSUPPLY\",\"ContactDBID\":\"MAIN\",\"ContactID\":\"1\",\"SalesUser\":\"System Administrator\",\"Influence\":\"60\"}");
		assertTrue(strNext.startsWith("/UI?PageID=BidEditorEditItems:quote:"), strNext);
		int nQuoteID = Integer.parseInt(strNext.substring(strNext.lastIndexOf(':') + 1));
		// Wizard-made names carry the Initial Phase suffix, unlike the Phase 1 of the API create.
		assertEquals("Riverside Medical Office - Initial Phase", WebFixture.value("SELECT Project FROM CHSC_QUOTE WHERE QuoteID = ?", nQuoteID));
		assertEquals("Healthcare", WebFixture.value("SELECT VerticalMarket FROM CHSC_QUOTE WHERE QuoteID = ?", nQuoteID));
		assertEquals(60, WebFixture.count("SELECT Influence FROM CHSC_QUOTECONTACT WHERE QuoteID = ?", nQuoteID));
	}

	@Test
	void projectPageKeepsABidDateSetUnderItsSpacedName() throws Exception
	{
		NewQuote_Project_Source src = new NewQuote_Project_Source();
		src.setContext(UserLogin.getContext());
		Date date = new GregorianCalendar(2027, Calendar.MARCH, 15).getTime();
		// The field name contains spaces; a value set under it for row 0 must come back unchanged.
		src.setValue("Current Bid Date", 0, date);
		assertEquals(date, src.getValue("Current Bid Date", 0));
	}
}
