/*
 * Drives the projects web APIs end to end through one WebFixture that is started once for the
 * class and holds a shared quote, strURI, made by createProject. Tests that need their own data
 * create more projects through the same APIs. They check results with direct SQL through
 * WebFixture.count and value, or with the transaction set that set() loads. Dropped O2O files are
 * built from an existing quote as XML and sent back through upload, the way a browser drop
 * arrives. The system property oasis.user switches the requesting user for one test and must be
 * cleared afterwards.
 */
package ingen.oasis.projects.awi.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.projects.awi.WebFixture;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import norian.io.TempFile;
import norian.json.JObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The projects APIs: find text, manufacturer information, dropped O2O files (uploaded as the browser drops them) and deleting from the listing. */
class ProjectsApiTest
{
	/**
	 * Shared by every test of the class, so data one test writes stays visible to the others until
	 * stop closes it.
	 */
	static WebFixture web;
	/**
	 * Of the form quote:MAIN:<id>; split on colons, part 1 is the DBID and part 2 the quote ID.
	 */
	static String strURI;

	@BeforeAll
	static void start() throws Exception
	{
		web = new WebFixture("projectsapi");
		strURI = web.createProject();
	}

	@AfterAll
	static void stop()
	{
		// Clears the user override a second time, next to the finally in the delete test, so no
		// later class in the same JVM runs as CLERK.
		System.clearProperty("oasis.user");
		web.close();
	}

	@Test
	void findTextAndManufacturerInformation() throws Exception
	{
		// a project of its own name: the other tests here add Lincoln quotes
		assertTrue(web.api("CreateNewProject", WebFixture.createRequest("project", "Jefferson Gym", "")).getBooleanForKey("Created"));
		// FindAll Y searches every project; the name is unique here, so exactly one listing row is
		// expected, carrying the phase suffix the create adds.
		JObject jFound = web.api("ProjectsFindText", "{\"FindText\":\"Jefferson\",\"FindAll\":\"Y\"}");
		assertEquals(1, jFound.getArrayForKey("Listing").getSize(), jFound.getJSON());
		assertEquals("Jefferson Gym - Phase 1", jFound.getArrayForKey("Listing").getObject(0).getStringForKey("Name"));
		assertEquals(0, web.api("ProjectsFindText", "{\"FindText\":\"\"}").getArrayForKey("Listing").getSize(), "a blank search finds nothing");

		WebFixture.laterVisit();
		String[] a = strURI.split(":");
		// For quote:MAIN:2 the split gives DBID MAIN and QuoteID 2; the request asks about that
		// quote's first row.
		JObject jMfg = web.api("ProjectManufacturerInformation", "{\"DBID\":\"" + a[1] + "\",\"QuoteID\":\"" + a[2] + "\",\"RowID\":\"1\"}");
		assertEquals("Acme Lighting", jMfg.getStringForKey("ManufacturerName"));
		assertEquals("https://www.example.com/acme", jMfg.getArrayForKey("Sites").getObject(0).getStringForKey("PhoneNumber"));
	}

	@Test
	void assignedOnlyIsAFlagAlsoBeforeOneIsSaved() throws Exception
	{
		// Before any ProjectFindSaveAssigned call the setting already answers Y; after saving N it
		// answers N.
		assertEquals("Y", web.api("ProjectGetAssigned", "{}").getStringForKey("varValue"));
		web.api("ProjectFindSaveAssigned", "{\"AssignedOnly\":\"N\"}");
		assertEquals("N", web.api("ProjectGetAssigned", "{}").getStringForKey("varValue"));
	}

	/** The quote of a URI ("quote:MAIN:2") as its transaction set. */
	static IQuoteTransactionSet set(String strURI) throws Exception
	{
		// Takes the quote ID from the third colon part and always loads the quote from the MAIN
		// database for the current user context.
		return QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(null, UserLogin.getContext(), "MAIN", Integer.parseInt(strURI.split(":")[2]));
	}

	@Test
	void droppedO2OQuoteBecomesAProjectQuoteWithTheFileAttached() throws Exception
	{
		UserContext context = UserLogin.getContext();
		Vector<Object> vTo = new Vector<>();
		vTo.add(CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, "ABCSUPPLY"));
		String strXML = new ingen.oasis.quotes2.o2o.Quote(context, set(strURI), null, vTo).getXML();
		// The uri parameter is URL-encoded because the page address holds ? and =.
		JObject jo = web.upload("QuoteDroppableActionsAPI&api=CreateQuoteFromO2OQuote&uri=" + WebFixture.enc("?PageID=" + strURI), "Lincoln.o2o", strXML, null);
		assertTrue(jo.getBooleanForKey("Processed"), jo.getJSON());
		// Keeps what follows the last colon of QuoteURI, e.g. quote:MAIN:7 gives 7.
		int nQuoteID = Integer.parseInt(jo.getStringForKey("QuoteURI").replaceAll(".*:", ""));
		assertEquals(1, WebFixture.count("SELECT COUNT(*) FROM CHSC_QUOTELINE WHERE QuoteID = ? AND PartNumber = 'DL6-20W' AND DistributorPrice = 58", nQuoteID));
		assertEquals("O2O-Quote", WebFixture.value("SELECT Type FROM CHSC_QUOTE_ATTACHMENTS WHERE QuoteID = ?", nQuoteID));

		// Placed in the parent of the temp directory, so the relative path ../<name> used below
		// leads out of the temp folder to a file that really exists.
		File file = File.createTempFile("drop", ".o2o", TempFile.getTempDirectoryFile().getParentFile());
		Files.writeString(file.toPath(), strXML);
		try {
			// A filePath that climbs out of the temp folder must not be processed, even though the
			// file it names is there.
			assertFalse(web.api("QuoteDroppableActionsAPI&api=CreateQuoteFromO2OQuote&uri=" + strURI, "{\"filePath\":\"../" + file.getName() + "\"}")
					.getBooleanForKey("Processed"), "only files inside the temp folder are read");
		} finally {
			// Deleted in finally so the file outside the temp folder does not outlive a failed
			// assertion.
			file.delete();
		}
	}

	@Test
	void droppedSpecRegistrationKeepsItsSpecifierOnANewAndAMergedQuote() throws Exception
	{
		// Turns the standard create request into an Engineer-role one by text replacement, which
		// only works while createRequest writes the role in exactly that form.
		JObject jEngineer = web.api("CreateNewProject", WebFixture.createRequest("project", "Monroe Library", "").replace("\"role\":\"Distributor\"", "\"role\":\"Engineer\""));
		String strEngineer = jEngineer.getStringForKey("ProjectURL").replace("?PageID=BidEditorEditItems:", "");
		Vector<Object> vTo = new Vector<>();
		vTo.add(CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(UserLogin.getContext(), "ACME"));
		String strXML = new ingen.oasis.quotes2.o2o.SpecificationRegistration(UserLogin.getContext(), set(strEngineer), null, vTo).getXML();
		// Counts engineer contacts whose free-form name is the distributor's; both the new and the
		// merged quote must end with exactly one.
		String strSQL = "SELECT COUNT(*) FROM CHSC_QUOTECONTACT WHERE QuoteID = ? AND Role = 'ENGINEER' AND FreeFormDescription = 'ABC Electric Supply'";

		JObject jNew = web.upload("QuoteDroppableActionsAPI&api=ImportSpecRegFromO2O&uri=" + strURI, "Monroe.o2o", strXML, null);
		assertEquals(1, WebFixture.count(strSQL, Integer.parseInt(jNew.getStringForKey("QuoteURI").replaceAll(".*:", ""))), jNew.getJSON());
		// Empties the specifiers array (non-greedy, up to the first ]), so the merge target starts
		// with no engineer and the count of one comes from the import alone.
		String strOther = web.api("CreateNewProject", WebFixture.createRequest("project", "Polk Hall", "").replaceAll("\"specifiers\":\\[.*?\\]", "\"specifiers\":[]"))
				.getStringForKey("ProjectURL").replace("?PageID=BidEditorEditItems:", "");
		// The selectedQuote in the data makes the import merge into that existing quote instead of
		// creating one.
		web.upload("QuoteDroppableActionsAPI&api=ImportSpecRegFromO2O&uri=" + strOther, "Monroe.o2o", strXML, "{\"data\":{\"selectedQuote\":{\"URI\":\"" + strOther + "\"}}}");
		assertEquals(1, WebFixture.count(strSQL, Integer.parseInt(strOther.split(":")[2])));
	}

	@Test
	void droppedRFQQuoteImportsWithoutImportOptions() throws Exception
	{
		String strOther = web.createProject();
		Vector<Object> vTo = new Vector<>();
		vTo.add(CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(UserLogin.getContext(), "ABCSUPPLY"));
		String strXML = new ingen.oasis.quotes2.o2o.Quote(UserLogin.getContext(), set(strOther), null, vTo).getXML();
		String strSQL = "SELECT COUNT(*) FROM CHSC_QUOTELINE WHERE QuoteID = ? AND PartNumber = 'DL6-20W'";
		int nQuoteID = Integer.parseInt(strOther.split(":")[2]);
		// a plain request, and options without ImportType, append as the saved options' default does
		for (String strOptions : new String[] { "", ",\"importOptions\":{\"Sell\":true}" }) {
			// Counted afresh on each pass, so each of the two requests must append exactly one
			// line: e.g. 1 becomes 2, then 2 becomes 3.
			int nBefore = WebFixture.count(strSQL, nQuoteID);
			JObject jo = web.upload("QuoteDroppableActionsAPI&api=ImportRFQQuoteData&uri=" + strOther, "Lincoln.o2o", strXML,
					"{\"data\":{\"selectedQuote\":{\"URI\":\"" + strOther + "\"}" + strOptions + "}}");
			assertTrue(jo.getBooleanForKey("Completed"), jo.getJSON());
			assertEquals(nBefore + 1, WebFixture.count(strSQL, nQuoteID), jo.getJSON());
			WebFixture.laterVisit();
		}
	}

	@Test
	void deleteSelectedProjectsNeedsTheRightAndAnEmptyProject() throws Exception
	{
		String strOther = web.createProject();
		// The quote's ParentID is its project's ID, from which the project URI project:MAIN:<id>
		// is built.
		Object oProject = WebFixture.value("SELECT ParentID FROM CHSC_QUOTE WHERE QuoteID = ?", Integer.parseInt(strOther.split(":")[2]));
		String strBody = "{\"projects\":[{\"uri\":\"project:MAIN:" + oProject + "\"}]}";

		// While the project still has its quote, the delete reports Complete with an error
		// mentioning quotes.
		JObject jRefused = web.api("ProjectsListingApis&api=DeleteSelectedProjects", strBody);
		assertTrue(jRefused.getBooleanForKey("Complete"));
		assertTrue(jRefused.getArrayForKey("ErrorMessages").getObject(0).getStringForKey("Message").contains("quotes"), jRefused.getJSON());

		web.api("ProjectsListingApis&api=DeleteSelectedProjects", "{\"projects\":[{\"uri\":\"" + strOther + "\"}]}");
		assertNull(WebFixture.value("SELECT QuoteID FROM CHSC_QUOTE WHERE QuoteID = ?", Integer.parseInt(strOther.split(":")[2])));

		// Adds user CLERK with one rights row and commits it before the request below runs.
		UserLogin.getContext().getAnyConnection().createStatement().execute("INSERT INTO CHSC_USERS (UserID, DisplayID, FullName, TerritoryID, Active) VALUES ('CLERK', 'CLERK', 'Counter Clerk', 'MAIN', 'Y');"
				+ "INSERT INTO CHSC_USERRIGHTS (UserID, AreaID, Rights) VALUES ('CLERK', 256, 7)");
		UserLogin.getContext().commit();
		System.setProperty("oasis.user", "CLERK");
		try {
			JObject jNoRight = web.api("ProjectsListingApis&api=DeleteSelectedProjects", strBody);
			assertFalse(jNoRight.getBooleanForKey("Complete"));
			assertEquals("User does not have access to delete.", jNoRight.getArrayForKey("ErrorMessages").getObject(0).getStringForKey("Message"));
		} finally {
			System.clearProperty("oasis.user");
		}
		// Neither refused attempt removed the project.
		assertEquals(1, WebFixture.count("SELECT COUNT(*) FROM CHSC_PROJECT WHERE ProjectID = ?", oProject));

		// Back as the default user, the now empty project is deleted without errors.
		assertTrue(web.api("ProjectsListingApis&api=DeleteSelectedProjects", strBody).getArrayForKey("ErrorMessages").getSize() == 0);
		assertEquals(0, WebFixture.count("SELECT COUNT(*) FROM CHSC_PROJECT WHERE ProjectID = ?", oProject));
	}
}
