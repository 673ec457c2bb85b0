/*
 * Exercises the quote dashboard tiles end to end against one web host that start() fills with
 * seven quotes, which every test shares. Each test builds a tile from JSON through its create API
 * or posts its editor form, runs the metric, and then reads the result. It reads the stored
 * snapshot XML with tag(), the rendered pages, or the captured mail. When a test adds quotes or
 * tiles it deletes the quotes in a finally block, so the tests that count the starting quotes
 * still see only those seven.
 */
package ingen.oasis.quotes.awi.tile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.quotes.awi.QuotesWeb;
import ingen.oasis.quotes.awi.tile.winloss.WinLossTile;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The dashboard tiles on quotes made through the program: each tile made the way its page or API
 * makes it, its metric run by the web host, and its data, pages and e-mails checked against the
 * quotes.
 */
class TilesTest {

	/**
	 * Created once in start() and closed in stop(), so every test shares this host, its database
	 * and its captured mail.
	 */
	static QuotesWeb web;
	/**
	 * JSON fragment spliced into each tile's VisualDetails. It places the tile in the Quotes
	 * location and selects the ADMIN user.
	 */
	static final String USERS = "\"SelectedTileLocation\":\"Quotes\",\"SelectedUsers\":[{\"id\":\"ADMIN\"}]";

	@BeforeAll
	static void start() throws Exception {
		web = new QuotesWeb("tiles");
		// name, status, bid date (days from today), vertical, quantity, sell, cost, customer win/loss, expires in days
		web.quote("Lincoln Elementary", "Bidding", 8, "Education", 40, 100, 80, 0, 60);
		web.quote("Mercy Hospital", "Submittal", 3, "Healthcare", 120, 150, 110, 0, 90);
		web.quote("Oak Park Tower", "Won", -30, "Office", 300, 90, 70, 1, 60);
		web.quote("Riverside Clinic", "Ordered", -60, "Healthcare", 80, 140, 100, 1, 60);
		// The only lost quote. The unfiltered bid board leaves it out, and the win/loss tile
		// counts it as the single loss.
		web.quote("Westfield Gym", "Lost", -45, "Education", 60, 120, 95, -1, 60);
		// Bid two days ago and expiring in four days, far sooner than the 30 to 90 days of the
		// others. The monitor and follow-up tiles report this quote.
		web.quote("Jefferson Middle School", "Bidding", -2, "Education", 150, 85, 65, 0, 4);
		// Bid 400 days ago, so it falls outside the win/loss tile's twelve-month window, yet the
		// bid board still counts it.
		web.quote("Valley Lab", "Won", -400, "Healthcare", 55, 160, 120, 1, 30);
	}

	@AfterAll
	static void stop() {
		web.close();
	}

	/**
	 * strStatuses is spliced into the QuoteStatus array as is. An empty string gives an empty
	 * list, which in the first test selects every quote except the lost one.
	 */
	static String bidBoard(String strStatuses) {
		return "{\"tileData\":{\"VisualDetails\":{\"DisplayName\":\"My bid board\"," + USERS + ",\"SendDailyRecap\":false},"
				+ "\"Settings\":{\"RefreshRate\":\"15\",\"NumberOfCards\":\"20\"},\"Columns\":{\"Sell\":true,\"Status\":true},"
				+ "\"Filters\":{\"QuoteLevel\":\"\",\"AssignedFollowUp\":[],\"ContractorAssignedTo\":[],\"CSR\":[],\"Customer\":[],\"CustomerAssignedTo\":[],"
				+ "\"Quoter\":[],\"QuoteStatus\":[" + strStatuses + "],\"Rank\":[],\"SalesAccount\":[],\"SpecifierAssignedTo\":[],\"Workgroup\":[]}}}";
	}

	/**
	 * Returns the text between the first <strTag> and the first </strTag>, or null when the
	 * opening tag is absent. The +2 skips the '<' and '>' around the tag name.
	 */
	static String tag(String strXML, String strTag) {
		int n = strXML.indexOf("<" + strTag + ">");
		return n < 0 ? null : strXML.substring(n + strTag.length() + 2, strXML.indexOf("</" + strTag + ">"));
	}

	/** The PageID of the project's sales view. */
	static String salesView(String strProject) throws Exception {
		// The project is matched as a prefix because stored projects carry a suffix such as " -
		// Phase 1".
		return "ProjectSalesViewGeneral:quote:MAIN:" + QuotesWeb.value("SELECT QuoteID FROM CHSC_QUOTE WHERE Project LIKE ?", strProject + "%");
	}

	@Test
	void bidBoardTileCountsTheActiveBidBoardQuotes() throws Exception {
		// Sum of quantity times sell over the six counted quotes: 4000 + 18000 + 27000 + 11200 +
		// 12750 + 8800 = 81750. BigDecimal.compareTo ignores the scale of the stored total.
		int nMetric = web.createTile("BidBoardCreateTile", bidBoard(""));
		web.runMetric(nMetric);
		// every bid board quote but the lost one
		String strXML = QuotesWeb.snapshot(nMetric, "");
		assertEquals("6", tag(strXML, "bidCount"));
		assertEquals(0, new java.math.BigDecimal("81750").compareTo(new java.math.BigDecimal(tag(strXML, "totalSell"))), strXML);
		assertTrue(strXML.contains("<C>Jefferson Middle School</C>"), strXML);

		// a status filter narrows it
		web.api("BidBoardCreateTile&uri=metric:MAIN:" + nMetric, bidBoard("{\"name\":\"Bidding\"},{\"name\":\"Submittal\"}"));
		// Sending the filter only stores the new settings; the snapshot is stale until the metric
		// runs again.
		web.runMetric(nMetric);
		strXML = QuotesWeb.snapshot(nMetric, "");
		// Only Lincoln, Mercy and Jefferson are Bidding or Submittal: 4000 + 18000 + 12750 =
		// 34750.
		assertEquals("3", tag(strXML, "bidCount"));
		assertEquals(0, new java.math.BigDecimal("34750").compareTo(new java.math.BigDecimal(tag(strXML, "totalSell"))));

		String strHome = web.page("Home");
		// The Home tile shows the filtered count of 3, not the first run's 6.
		assertTrue(strHome.contains("My bid board") && strHome.contains("id=\"bidBoardCount\" style=\"\">3<"), strHome);
		String strDetail = web.page("BidBoardDetail:metric:MAIN:" + nMetric);
		assertTrue(strDetail.contains("Lincoln Elementary - Phase 1"));
		// each bid links to its sales view, and the link opens it
		for (String strProject : new String[] { "Lincoln Elementary", "Mercy Hospital", "Jefferson Middle School" })
			assertTrue(strDetail.contains("<a href=\"/UI?PageID=" + QuotesWeb.enc(salesView(strProject)) + "\">" + strProject + " - Phase 1</a>"), strDetail);
		// Opening one linked sales view checks that the PageID built by salesView() loads that
		// quote's vertical and status.
		String strSalesView = web.page(salesView("Mercy Hospital"));
		assertTrue(strSalesView.contains("name=\"VerticalMarket\" value=\"Healthcare\"") && strSalesView.contains("<option selected>Submittal</option>"), strSalesView);
		// updating itself, the detail page reloads after the tile's refresh rate
		assertTrue(web.page("BidBoardDetail:metric:MAIN:" + nMetric + ":isUpdate").contains("window.location.reload(); }, 15000)"));
	}

	static String winLoss(String strManufacturers) {
		return "{\"tileData\":{\"VisualDetails\":{\"DisplayName\":\"Win loss\"," + USERS + "},"
				+ "\"Filters\":{\"MinimumValue\":0,\"MaximumValue\":1000000,\"OffsetMonths\":\"0\",\"UseOriginalBidDate\":false},"
				+ "\"HeaderLevel\":{\"Contractor\":[],\"ContractorAssignedTo\":[],\"CSR\":[],\"Customer\":[],\"CustomerAssignedTo\":[],\"ParentCustomer\":[],"
				+ "\"Quoter\":[],\"Rank\":[],\"Representative\":[],\"SalesAccount\":[],\"SpecifierRole\":[],\"Specifiers\":[],\"Workgroup\":[]},"
				+ "\"LineLevel\":{\"Manufacturer\":[" + strManufacturers + "],\"ParentManufacturer\":[]}}}";
	}

	@Test
	void winLossTileSortsTheYearsQuotesByOutcome() throws Exception {
		// The empty manufacturer list applies no line-level filter. The window runs twelve months
		// back from today because OffsetMonths is 0.
		int nMetric = web.createTile("WinLossCreateTile", winLoss(""));
		web.runMetric(nMetric);
		// bid in the last twelve months: Oak Park and Riverside won, Westfield lost, Jefferson open
		String strXML = QuotesWeb.snapshot(nMetric, "TileView");
		// Lincoln and Mercy bid in the future and Valley 400 days ago, so four quotes remain.
		// Jefferson's outcome of 0 makes it the unknown one.
		assertEquals("2", tag(strXML, "totalWinCount"), strXML);
		assertEquals("1", tag(strXML, "totalLostCount"));
		assertEquals("1", tag(strXML, "totalUnknownCount"));
		assertEquals("4", tag(strXML, "totalCount"));

		// The "Win Count" breakdown by vertical lists one won quote each for Office (Oak Park) and
		// Healthcare (Riverside).
		String strHtml = web.api("WinDetailsController", "{\"dataType\":\"VerticalMarket\",\"winLossType\":\"Win Count\",\"uri\":\"/UI?PageID=AllStatus:metric:MAIN:"
				+ nMetric + "\"}").getStringForKey("html");
		assertTrue(strHtml.contains("<td>Office</td><td>1</td>") && strHtml.contains("<td>Healthcare</td><td>1</td>"), strHtml);
		// Valuation of the four quotes in the window: 27000 + 11200 + 7200 + 12750 = 58150.
		assertTrue(web.page("AllStatus:metric:MAIN:" + nMetric).contains("id=\"totalValuation\" style=\"\">$58,150<"));

		// a manufacturer filter keeps only the quotes with lines of that manufacturer
		web.api("WinLossCreateTile&uri=metric:MAIN:" + nMetric, winLoss("{\"id\":\"OTHER\"}"));
		// With OTHER no quote has a matching line, so the total drops to 0. Switching to ACME
		// brings back all four, so each of those quotes has an ACME line.
		web.runMetric(nMetric);
		assertEquals("0", tag(QuotesWeb.snapshot(nMetric, "TileView"), "totalCount"));
		web.api("WinLossCreateTile&uri=metric:MAIN:" + nMetric, winLoss("{\"id\":\"ACME\"}"));
		web.runMetric(nMetric);
		assertEquals("4", tag(QuotesWeb.snapshot(nMetric, "TileView"), "totalCount"));
	}

	@Test
	void winLossTileKeepsTheQuotesOfTheChosenContractor() throws Exception {
		// Oak Park Tower's customer sells to contractor BUILDCO
		QuotesWeb.update("INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DistributorName, Role, SalesUserID, Active) VALUES ('BUILDCO', 'Build Co', 'Contractor', 'ADMIN', 'Y')");
		// Links only Oak Park Tower to BUILDCO as the second distributor on its quote. These rows
		// stay in the shared database for the tests that run after this one.
		QuotesWeb.update("INSERT INTO CHSC_QUOTEDISTRIBUTORSUPPLYER (DBID, QuoteID, DistributorID1, DistributorID2, Status) SELECT DBID, QuoteID, 'ABCSUPPLY', 'BUILDCO', '' FROM CHSC_QUOTE WHERE Project LIKE 'Oak Park Tower%'");
		// Sets only the header-level Contractor filter and leaves every other filter as
		// winLoss("") builds it.
		int nMetric = web.createTile("WinLossCreateTile", winLoss("").replace("\"Contractor\":[]", "\"Contractor\":[{\"id\":\"BUILDCO\"}]"));
		web.runMetric(nMetric);
		String strXML = QuotesWeb.snapshot(nMetric, "TileView");
		// Only Oak Park is bid inside the window and sold to BUILDCO, so the tile holds one quote
		// and it is a win.
		assertEquals("1", tag(strXML, "totalCount"), strXML);
		assertEquals("1", tag(strXML, "totalWinCount"));
	}

	@Test
	void theWinLossTileNamesItsCreatorPage() throws Exception {
		// The creator page named by the tile class must render with the new-tile title.
		assertTrue(web.page(new WinLossTile().getCreatorClassPath()).contains("<title>New win / loss tile</title>"));
	}

	/**
	 * Builds a follow-up tile whose Source carries a data source and a run frequency.
	 * SendDailyRecap is true, so a run that finds quotes sends mail.
	 */
	static String follow(String strName, String strFrequency) {
		return "{\"tileData\":{\"VisualDetails\":{\"DisplayName\":\"" + strName + "\"," + USERS + ",\"SendDailyRecap\":true},"
				+ "\"Source\":{\"DataSource\":\"Expiring Quotes\",\"Frequency\":\"" + strFrequency + "\"},\"Filters\":{\"SalesFilter\":[],\"MySpecifiers\":false,"
				+ "\"MyDistributor\":false,\"MySalesAccounts\":false,\"MyContractor\":false,\"QuoterFilter\":[],\"WorkgroupFilter\":[]}}}";
	}

	/**
	 * The English day name nDays from today. weekday(0) is today and weekday(1) is tomorrow, which
	 * the weekly tile must skip.
	 */
	static String weekday(int nDays) {
		return LocalDate.now().plusDays(nDays).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
	}

	@Test
	void aWeeklyFollowTileRunsOnItsDayOnly() throws Exception {
		// Revision 1 marks Jefferson as sent to its customer, which the follow-up tile requires
		// before it lists the quote.
		QuotesWeb.update("UPDATE CHSC_QUOTEDISTRIBUTOR SET Revision = 1 WHERE QuoteID = (SELECT QuoteID FROM CHSC_QUOTE WHERE Project LIKE 'Jefferson%')");
		int nFollow = web.createTile("FollowCreateTile", follow("Weekly follow ups", weekday(1)));
		web.runMetric(nFollow);
		// Frequency is tomorrow's day name, so running today sends no mail with this subject.
		assertFalse(web.mail().contains("Subject: Weekly follow ups"), "not its day");
		web.api("FollowCreateTile&uri=metric:MAIN:" + nFollow, follow("Weekly follow ups", weekday(0)));
		web.runMetric(nFollow);
		assertTrue(web.mail().contains("Subject: Weekly follow ups - update"), web.mail());
	}

	@Test
	void aWeeklyQuoteFollowUpTileMailsEachWeekAfterTheBid() throws Exception {
		// Bid ten days ago, which is one whole week, hence the mail text "1 weeks ago".
		int nQuoteID = web.quote("Hillcrest Library", "Bidding", -10, "Education", 20, 100, 80, 0, 60);
		try {
			QuotesWeb.update("UPDATE CHSC_QUOTEDISTRIBUTOR SET Revision = 1 WHERE QuoteID = ?", nQuoteID);
			// The same follow-up JSON with its data source swapped to Weekly Quote Follow Up.
			int nFollow = web.createTile("FollowCreateTile", follow("Weekly quote follow ups", "Daily").replace("Expiring Quotes", "Weekly Quote Follow Up"));
			web.runMetric(nFollow);
			String strMail = web.mail();
			assertTrue(strMail.contains("Subject: Weekly quote follow ups - update") && strMail.contains("ABC Electric Supply: Quote bid 1 weeks ago."), strMail);
		} finally {
			// Removes the extra quote even when an assert fails, so the win/loss and bid board
			// totals keep to the seven quotes from start().
			web.api("ProjectsListingApis&api=DeleteSelectedProjects", "{\"projects\":[{\"uri\":\"quote:MAIN:" + nQuoteID + "\"}]}");
		}
	}

	@Test
	void monitorAndFollowTilesMailTheirFindings() throws Exception {
		// Only the ExpiringQuotes check is on, so any mail comes from quotes near expiry, here
		// Jefferson.
		int nMonitor = web.createTile("MonitorCreateTile", "{\"tileData\":{\"VisualDetails\":{\"DisplayName\":\"Quote monitor\"," + USERS + ",\"SendDailyRecap\":true},"
				+ "\"Source\":{\"CheckPricing\":false,\"DiscontinuedCatalog\":false,\"ExpiringQuotes\":true,\"ManufacturerQuoteIssues\":false,\"PATShippingIssues\":false},"
				+ "\"Filters\":{\"QuoterFilter\":[],\"WorkgroupFilter\":[]}}}");
		web.runMetric(nMonitor);
		assertTrue(QuotesWeb.snapshot(nMonitor, "").contains("Project=\"Jefferson Middle School - Phase 1\""));
		assertTrue(web.mail().contains("Subject: Quote monitor - update") && web.mail().contains("Expiring Quote: Quote will expire in"), web.mail());

		// the customer was sent the quote, so the follow up tile asks to follow it up
		QuotesWeb.update("UPDATE CHSC_QUOTEDISTRIBUTOR SET Revision = 1 WHERE QuoteID = (SELECT QuoteID FROM CHSC_QUOTE WHERE Project LIKE 'Jefferson%')");
		int nFollow = web.createTile("FollowCreateTile", follow("Follow ups", "Daily"));
		web.runMetric(nFollow);
		String strMail = web.mail();
		assertTrue(strMail.contains("Subject: Follow ups - update") && strMail.contains("ABC Electric Supply: Quote will expire in"), strMail);
	}

	@Test
	void followUpTilePicksTheQuoteLikelihoodFromItsList() throws Exception {
		int nFollow = web.createTile("FollowCreateTile", follow("Follow ups", "Daily"));
		web.runMetric(nFollow);
		// QuotesWeb.value returns the QuoteID as a Number, so it is converted with intValue().
		int nQuoteID = ((Number) QuotesWeb.value("SELECT QuoteID FROM CHSC_QUOTE WHERE Project LIKE 'Lincoln%'")).intValue();
		// Posts the quote's detail form on the follow-up tile's page with quoteLikelihood set to
		// High.
		web.post("QuoteFollowUpTileDetail_quote:metric:MAIN:" + nFollow + ":quote:MAIN:" + nQuoteID, "Save Quote", "quoteLikelihood", "High");
		// The saved High is read back from CHSC_QUOTE.Likelihood as the number 3.
		assertEquals(3, QuotesWeb.count("SELECT Likelihood FROM CHSC_QUOTE WHERE QuoteID = ?", nQuoteID));
	}

	@Test
	void followUpEditorStoresNoSalesFilterWithoutAScope() throws Exception {
		// A Sales filter of HOUSE with no checkbox ticked for its scope is rejected with a
		// message, and no METRIC row is written.
		String strPage = web.post("QuoteFollowUpTileEditor", "Save", "displayName", "Scopeless follow ups", "dataSource", "Expiring Quotes", "sales", "HOUSE");
		assertTrue(strPage.contains("Please select one or more checkboxes to apply the Sales filter."), strPage);
		assertEquals(0, QuotesWeb.count("SELECT COUNT(*) FROM METRIC WHERE DisplayName = 'Scopeless follow ups'"));
		// Without the sales field the same form saves, redirects to Home and stores exactly one
		// tile of that name.
		assertEquals("/UI?PageID=Home", web.post("QuoteFollowUpTileEditor", "Save", "displayName", "Scopeless follow ups", "dataSource", "Expiring Quotes"));
		assertEquals(1, QuotesWeb.count("SELECT COUNT(*) FROM METRIC WHERE DisplayName = 'Scopeless follow ups'"));
		// With mySalesAccount ticked, the HOUSE filter has a scope and the save redirects to Home.
		assertEquals("/UI?PageID=Home", web.submit("QuoteFollowUpTileEditor", "Save", "displayName", "Scoped follow ups", "dataSource", "Expiring Quotes", "sales", "HOUSE", "mySalesAccount", "Y"));
	}

	@Test
	void opportunityTileAlertsOnANewBid() throws Exception {
		assertEquals("/UI?PageID=MetricListPanel", web.post("OpportunityEditor", "Save", "displayName", "Opportunities", "userIds", "ADMIN",
				"bidDateMonthWindow", "6", "selectSalesAccount", "HOUSE", "actionAddBidBoard", "Single Bid Alert Email and Show"));
		int nMetric = ((Number) QuotesWeb.value("SELECT MetricID FROM METRIC WHERE DisplayName = 'Opportunities'")).intValue();
		// The first run happens before Pinecrest exists, so the second run sees Pinecrest as a new
		// bid and sends its alert.
		web.runMetric(nMetric);
		int nQuoteID = web.quote("Pinecrest Fire Station", "Bidding", 20, "Office", 50, 120, 90, 0, 90);
		try {
			web.runMetric(nMetric);
			String strMail = web.mail();
			assertTrue(strMail.contains("Subject: Pinecrest Fire Station - BID ALERT") && strMail.contains("<b>Pinecrest Fire Station</b>"), strMail);
			String strXML = QuotesWeb.snapshot(nMetric, "");
			assertTrue(strXML.contains("<Project name=\"Pinecrest Fire Station\""), strXML);
			// Takes the ActiveBids attribute from the root OpportunityResult element. (?s) lets
			// the trailing .* span line breaks, so the capture group is all that remains.
			String strActive = strXML.replaceAll("(?s)^<OpportunityResult[^>]* ActiveBids=\"(\\d+)\".*", "$1");
			// The detail page must show the same active-bid count that the metric stored.
			assertTrue(web.page("OpportunityDetail:metric:MAIN:" + nMetric).contains("id=\"ActiveBids\" style=\"\">" + strActive + "<"));
		} finally {
			// the other tiles count the quotes made at the start
			web.api("ProjectsListingApis&api=DeleteSelectedProjects", "{\"projects\":[{\"uri\":\"quote:MAIN:" + nQuoteID + "\"}]}");
		}
	}

	@Test
	void backlogTileIsMadeOnItsEditorPageAndMailsItsUsers() throws Exception {
		assertEquals("/UI?PageID=Home", web.post("QuoteBackLogTileEditor", "Save", "displayName", "Backlog", "displayLocation", "Quotes",
				"userIds", "ADMIN", "sendEmail", "Y"));
		int nMetric = ((Number) QuotesWeb.value("SELECT MetricID FROM METRIC WHERE DisplayName = 'Backlog'")).intValue();
		// Saving the backlog editor also adds a BANNER row for ADMIN whose Parameters is the new
		// tile's metric URI.
		assertEquals("metric:MAIN:" + nMetric, QuotesWeb.value("SELECT Parameters FROM BANNER WHERE UserID = 'ADMIN' AND Parameters = ?", "metric:MAIN:" + nMetric));
		web.runMetric(nMetric);
		// sendEmail=Y on the form makes the run mail the tile's users.
		assertTrue(QuotesWeb.snapshot(nMetric, "").startsWith("<BacklogTile>"));
		assertTrue(web.mail().contains("Subject: Backlog - update"), web.mail());
	}
}
