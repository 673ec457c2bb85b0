/*
 * Creates a bid, a phase, a submittal and a project like an existing quote, on one fixture started
 * before all tests and closed after them. Each test makes its own source project. The JSON flows
 * read the information API for the source quote, edit the answer, and send it back wrapped as
 * request.createData. The page flows post a form command and check where it leads. Results are
 * checked by counting or reading rows in the quote, split, submittal, page and phase tables.
 */
package ingen.oasis.projects.awi.editor.create;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.projects.awi.WebFixture;

import norian.json.JObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** New bid, phase, submittal and project like an existing quote, through the editor's create APIs and pages. */
class CreateLikeTest
{
	static WebFixture web;

	@BeforeAll
	static void start() throws Exception
	{
		web = new WebFixture("createlike");
	}

	@AfterAll
	static void stop()
	{
		web.close();
	}

	/**
	 * Takes the digits after the last colon, so a quote URI and a page URL that both end in the
	 * quote ID give the same number.
	 */
	static int id(String strURL)
	{
		return Integer.parseInt(strURL.substring(strURL.lastIndexOf(':') + 1));
	}

	static int lines(int nQuoteID) throws Exception
	{
		// Counts only lines with a part number: in SQL, a NULL PartNumber fails the <> '' test
		// just as an empty one does, so blank grid rows are left out.
		return WebFixture.count("SELECT COUNT(*) FROM CHSC_QUOTELINE WHERE QuoteID = ? AND PartNumber <> ''", nQuoteID);
	}

	@Test
	void newBidLikeCopiesTheSelectedLinesAndClosesTheOldBid() throws Exception
	{
		String strURI = web.createProject();
		int nSource = id(strURI);
		JObject jInfo = web.api("NewBidLikeAPIHandler&api=BidInformation&quoteuri=" + strURI, "{}");
		jInfo.getObjectForKey("GeneralData").set("BidName", "Value Engineered Bid");
		jInfo.getObjectForKey("GeneralData").set("CurrentStatus", 1);
		// Deselects the second line of the first option, so the new bid should carry only one of
		// the source's two numbered lines.
		jInfo.getArrayForKey("OptionsData").getObject(0).getArrayForKey("Lines").getObject(1).set("Selected", "N");
		JObject jCreated = web.api("NewBidLikeAPIHandler&api=CreateNewBidLike&quoteuri=" + strURI, "{\"request\":{\"createData\":" + jInfo.getJSON() + "}}");
		int nNew = id(jCreated.getStringForKey("BidURL"));
		assertEquals(1, lines(nNew), "only the selected line");
		assertEquals(2, lines(nSource), "the source keeps its lines");
		assertEquals("Value Engineered Bid", WebFixture.value("SELECT BidName FROM CHSC_QUOTE WHERE QuoteID = ?", nNew));
		// count here reads the single Status value; the test expects 6, which its message calls
		// the closed bid.
		assertEquals(6, WebFixture.count("SELECT Status FROM CHSC_QUOTE WHERE QuoteID = ?", nSource), "old bid closed");
	}

	@Test
	void newPhaseLikeKeepsTheSourceLinesAndTakesTheSentSplits() throws Exception
	{
		String strURI = web.createProject();
		int nSource = id(strURI);
		JObject jInfo = web.api("NewPhaseLikeAPIHandler&api=PhaseInformation&quoteuri=" + strURI, "{}");
		JObject jCreate = new JObject("{\"GeneralData\":{\"PhaseName\":\"Gym Addition\",\"BidName\":\"Gym Bid\",\"Location\":\"Springfield\"},"
				+ "\"StatusData\":{\"CurrentStatus\":1,\"ShowOnBidBoard\":\"Y\",\"Active\":\"Y\"},\"PlanningData\":{\"SquareFootage\":\"8000\",\"CompletionDate\":\"2027-06-30\"},"
				+ "\"InternalData\":{\"Quoter\":\"ADMIN\",\"Workgroup\":\"MAIN\"},\"SpecifiersData\":{\"bAutoSplitCalc\":false,\"specifiers\":[]},"
				+ "\"SalesAccountData\":{\"salesAccountDataRows\":[{\"Account\":{\"value\":\"HOUSE\"},\"Percent\":{\"value\":\"100\"}}]},\"SearchTagsData\":{\"searchTagsDataRows\":[]}}");
		// The create data is built by hand, but the options come unchanged from the source's
		// PhaseInformation answer, so the new bid is expected to get both numbered lines.
		jCreate.set("OptionsData", jInfo.getArrayForKey("OptionsData"));
		JObject jCreated = web.api("NewPhaseLikeAPIHandler&api=CreateNewPhaseLike&quoteuri=" + strURI, "{\"request\":{\"createData\":" + jCreate.getJSON() + "}}");
		assertTrue(jCreated.getBooleanForKey("Created"), jCreated.getJSON());
		// The new quote is looked up by the bid name sent in the create data.
		Object oNew = WebFixture.value("SELECT QuoteID FROM CHSC_QUOTE WHERE BidName = 'Gym Bid'");
		assertEquals(2, lines(((Number) oNew).intValue()));
		assertEquals(2, lines(nSource), "the copied lines are new rows, never the source's");
		// One sales account was sent (HOUSE at 100 percent) with an empty specifier list, so
		// exactly one split row is expected.
		assertEquals(1, WebFixture.count("SELECT COUNT(*) FROM CHSC_QUOTESPLIT WHERE QuoteID = ?", oNew), "one split per account");
		assertEquals(8000, WebFixture.count("SELECT SquareFootage FROM CHSC_PROJECTBIDPACKAGE WHERE PackageName = 'Gym Addition'"));
		assertEquals(1, WebFixture.count("SELECT COUNT(*) FROM CHSC_PROJECTBIDPACKAGE WHERE PackageName = 'Gym Addition' AND CompletionDate = DATE '2027-06-30'"));
	}

	@Test
	void submittalFromQuoteIsStoredWithItsPages() throws Exception
	{
		String strURI = web.createProject();
		JObject jInfo = web.api("QuoteNewSubmittalLikeAPIHandler&api=QuoteInformation&quoteuri=" + strURI, "{}");
		jInfo.getArrayForKey("SpecifiersData").getObject(0).set("Selected", "Y");
		JObject jCreated = web.api("QuoteNewSubmittalLikeAPIHandler&api=CreateSubmittal&quoteuri=" + strURI, "{\"request\":{\"createData\":" + jInfo.getJSON() + "}}");
		int nSubmittal = id(jCreated.getStringForKey("SubmittalURL"));
		assertEquals("ABCSUPPLY", WebFixture.value("SELECT Specifier1DistributorID FROM CHSC_SUBMITTAL WHERE SubmittalID = ?", nSubmittal));
		assertEquals(2, WebFixture.count("SELECT COUNT(*) FROM CHSC_PAGE WHERE SubmittalID = ?", nSubmittal));
	}

	@Test
	void newBidAndAttachPagesWorkOnThePhase() throws Exception
	{
		String strURI = web.createProject();
		// Posts the NewBidLike page's Create command with all options included. The answer is
		// where the post leads, expected to be the new bid's item editor, and the quote ID is read
		// from its end.
		String strNext = web.post("NewBidLike:" + strURI, "Create", "BidName", "Alt LED Bid", "IncludeAllOptions", "Y");
		assertTrue(strNext.startsWith("/UI?PageID=BidEditorEditItems:quote:"), strNext);
		assertEquals(2, lines(id(strNext)));

		JObject jSimple = web.api("CreateNewProject", WebFixture.createRequest("simple", "Warehouse", ""));
		String strSimple = jSimple.getStringForKey("ProjectURL").replace("?PageID=BidEditorEditItems:", "");
		Object oParent = WebFixture.value("SELECT ParentSubID FROM CHSC_QUOTE WHERE QuoteID = ?", id(strURI));
		Object oProject = WebFixture.value("SELECT ParentID FROM CHSC_QUOTE WHERE QuoteID = ?", id(strURI));
		// The attach page ID names the phase by the source quote's ParentID and ParentSubID,
		// followed by the quote of the simple project to move under it.
		web.post("AttachExistingBidToPhase:phase:MAIN:" + oProject + ":" + oParent + ":" + strSimple, "Attach");
		// After attaching, the simple quote is expected to have ParentType 12 and the source's
		// ParentSubID.
		assertEquals(12, WebFixture.count("SELECT ParentType FROM CHSC_QUOTE WHERE QuoteID = ?", id(strSimple)));
		assertEquals(oParent, WebFixture.value("SELECT ParentSubID FROM CHSC_QUOTE WHERE QuoteID = ?", id(strSimple)));
	}

	@Test
	void newProjectLikeMakesTheProjectItsPhaseAndTheCopiedQuote() throws Exception
	{
		String strNext = web.post("ProjectEditor:" + web.createProject(), "New Project Like");
		// The copied project is expected under the name Copied Project. Its ID is read from
		// committed data, and the post must have led to that project's editor.
		Object oProject = WebFixture.committed("SELECT ProjectID FROM CHSC_PROJECT WHERE ProjectName = 'Copied Project'");
		assertEquals("/UI?PageID=ProjectEditor:project:MAIN:" + oProject, strNext);
		// The phase made with the project must be the parent of the copied quote named Initial
		// Bid.
		Object oPhase = WebFixture.committed("SELECT PackageID FROM CHSC_PROJECTBIDPACKAGE WHERE ProjectID = ?", oProject);
		assertEquals(oPhase, WebFixture.committed("SELECT ParentSubID FROM CHSC_QUOTE WHERE ParentID = ? AND BidName = 'Initial Bid'", oProject));
	}
}
