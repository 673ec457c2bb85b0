/*
 * Tests the QuoteTS read API and the QuoteTSUpdate write API by sending JSON request strings
 * through the shared QuotesWeb host's api dispatch. Results are checked either through read, which
 * asks QuoteTS for chosen parts of one quote, or straight in the database through QuotesWeb.value.
 * One host and its database serve every test in the class, so quotes made by one test stay visible
 * to the others. Each test therefore uses its own project names and bid days, which keeps the
 * search counts tied to its own rows.
 */
package ingen.oasis.quotes.awi.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.quotes.awi.QuotesWeb;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import norian.json.JArray;
import norian.json.JObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The QuoteTS read API and its write side QuoteTSUpdate, through the web host's dispatch. */
class QuoteTSTest {

	/**
	 * Created once in start and closed once in stop; every test sends its requests through it.
	 */
	static QuotesWeb web;

	@BeforeAll
	static void start() throws Exception {
		web = new QuotesWeb("quotets");
		// a daily quote (no project) first, so that project and quote keys differ below
		UserContext context = UserLogin.getContext();
		// The quote is saved and committed before any test runs.
		CHSC_QUOTE q = CHSC_QUOTE_Factory.getInstance().newCHSC_QUOTE(context);
		q.setProject("Counter sale");
		q.save(context.getAnyConnection());
		context.commit();
	}

	@AfterAll
	static void stop() {
		web.close();
	}

	/**
	 * strParts is pasted raw into the request object after DBID and QuoteID, so it must be
	 * complete JSON members with no leading or trailing comma; the first QuoteTS element is
	 * returned.
	 */
	static JObject read(int nQuoteID, String strParts) throws Exception {
		JObject jo = web.api("QuoteTS", "{\"DBID\":\"MAIN\",\"QuoteID\":" + nQuoteID + "," + strParts + "}");
		return jo.getArrayForKey("QuoteTS").getObject(0);
	}

	@Test
	void updateCreatesAProjectBidThatQuoteTSReadsBack() throws Exception {
		// No DBID or QuoteID is sent, so the update makes a new quote, and its QuoteHeader and
		// PhaseHeader become a new project bid with one phase.
		JObject jo = web.api("QuoteTSUpdate", "{\"QuoteHeader\":{\"Project\":\"Cedar Ridge Library\",\"Status\":\"Bidding\",\"BidDate\":\"" + QuotesWeb.day(20)
				+ "\",\"VerticalMarket\":\"Education\"},\"PhaseHeader\":{\"PhaseName\":\"Phase 1\",\"Valuation\":250000},"
				+ "\"QuoteLines\":[{\"action\":\"add\",\"Type\":\"A\",\"ManufacturerID\":\"ACME\",\"Catalog\":\"LP-100\",\"Quantity\":40,\"Cost\":80,\"Sell\":100}],"
				+ "\"Customers\":[{\"action\":\"add\",\"CustomerID\":\"ABCSUPPLY\"}],\"Alias\":[{\"action\":\"add\",\"Alias\":\"Cedar Library\"}]}");
		JObject jq = jo.getArrayForKey("QuoteTS").getObject(0);
		int nQuoteID = Integer.parseInt(jq.getStringForKey("QuoteID"));
		int nProjectID = Integer.parseInt(jq.getObjectForKey("Phase").getStringForKey("ProjectID"));
		// UnitQuantity and PartQuantity are written straight into the table because the update
		// request carries neither field.
		QuotesWeb.update("UPDATE CHSC_QUOTELINE SET UnitQuantity = 'E', PartQuantity = 'PR' WHERE QuoteID = ?", nQuoteID);
		QuotesWeb.laterVisit();

		JObject jr = read(nQuoteID, "\"QuoteHeader\":\"Project,StatusName,VerticalMarket,TotalSellPrice,TotalSellEarnings\",\"QuoteLines\":\"*\",\"Customers\":\"*\",\"Alias\":\"*\"");
		// The project name read back joins the project and phase names with " - ".
		assertEquals("Cedar Ridge Library - Phase 1", jr.getStringForKey("Project"));
		assertEquals("Bidding", jr.getStringForKey("StatusName"));
		// 40 units at a sell price of 100 give 4000, formatted as currency.
		assertEquals("$4,000.00", jr.getStringForKey("TotalSellPrice"));
		JObject jl = jr.getArrayForKey("QuoteLines").getObject(0);
		assertEquals("LP-100 E PR", jl.getStringForKey("Catalog") + " " + jl.getStringForKey("UnitQuantity") + " " + jl.getStringForKey("PartQuantity"));
		assertEquals("ABCSUPPLY", jr.getArrayForKey("Customers").getObject(0).getStringForKey("CustomerID"));
		assertEquals("Cedar Library", jr.getArrayForKey("Alias").getString(0));
		// The quote's ParentID must equal the ProjectID reported under Phase, which ties the quote
		// to the project made by the update.
		assertEquals(nProjectID, ((Number) QuotesWeb.value("SELECT ParentID FROM CHSC_QUOTE WHERE QuoteID = ?", nQuoteID)).intValue());
	}

	@Test
	void updateChangesAnExistingQuoteAndReportsValuesNotApplied() throws Exception {
		int nQuoteID = web.quote("Mercy Hospital East Wing", "Bidding", 10, "Healthcare", 120, 150, 110, 0, 90);
		int nOther = web.quote("Oak Park Office Tower", "Bidding", 12, "Office", 10, 90, 70, 0, 90);
		// The request mixes valid changes with an unknown BSID and an update to LineUID 99; the
		// rejected values are reported under Messages.
		JObject jo = web.api("QuoteTSUpdate", "{\"DBID\":\"MAIN\",\"QuoteID\":" + nOther + ",\"QuoteHeader\":{\"Status\":\"Won\",\"BSID\":\"NOSUCH\"},"
				+ "\"QuoteLines\":[{\"action\":\"add\",\"Type\":\"B\",\"ManufacturerID\":\"ACME\",\"Catalog\":\"EX-1\",\"Quantity\":12,\"Cost\":30,\"Sell\":45},"
				+ "{\"action\":\"update\",\"LineUID\":99,\"Sell\":1}],\"Alias\":[{\"action\":\"add\",\"Alias\":\"Oak Tower\"}]}");
		JArray jaMessages = jo.getArrayForKey("Messages");
		// The whole response is passed as the failure message so that a wrong count shows the
		// messages themselves.
		assertEquals(2, jaMessages.getSize(), jo.getJSON());
		assertTrue(jaMessages.getString(0).contains("NOSUCH") || jaMessages.getString(1).contains("NOSUCH"));

		JObject jr = read(nOther, "\"QuoteHeader\":\"StatusName,BSID,TotalSellPrice\",\"QuoteLines\":\"Catalog\",\"Alias\":\"*\"");
		assertEquals("Won", jr.getStringForKey("StatusName"));
		// The unknown BSID is not applied, so the quote keeps MAIN.
		assertEquals("MAIN", jr.getStringForKey("BSID"));
		// totals follow the added line: 10 x 90 + 12 x 45
		assertEquals("$1,440.00", jr.getStringForKey("TotalSellPrice"));
		// Two lines: the one the quote was created with and the added EX-1 line.
		assertEquals(2, jr.getArrayForKey("QuoteLines").getSize());
		assertEquals("Oak Tower", jr.getArrayForKey("Alias").getString(0));
		// The alias went only to nOther; the other quote in this test has none.
		assertEquals(0, read(nQuoteID, "\"Alias\":\"*\"").getArrayForKey("Alias").getSize());
	}

	@Test
	void updateSetsTheProjectRankAlone() throws Exception {
		int nQuoteID = web.quote("Birch Lane Office", "Bidding", 15, "Office", 10, 100, 80, 0, 60);
		// Only ProjectRank is sent, with no QuoteHeader or lines.
		JObject jo = web.api("QuoteTSUpdate", "{\"DBID\":\"MAIN\",\"QuoteID\":" + nQuoteID + ",\"PhaseHeader\":{\"ProjectRank\":\"Hot\"}}");
		assertNull(jo.getForKey("Error"), jo.getJSON());
		// The text "Hot" is stored as rank 1 on the bid package, found through the quote's
		// ParentDBID, ParentID and ParentSubID.
		assertEquals(1, ((Number) QuotesWeb.value("SELECT p.ProjectRank FROM CHSC_PROJECTBIDPACKAGE p, CHSC_QUOTE q WHERE q.QuoteID = ?"
				+ " AND p.DBID = q.ParentDBID AND p.ProjectID = q.ParentID AND p.PackageID = q.ParentSubID", nQuoteID)).intValue());
	}

	@Test
	void updateSetsTheLowDistributorAndItsContactDBID() throws Exception {
		int nQuoteID = web.quote("Aspen Court Offices", "Bidding", 18, "Office", 10, 100, 80, 0, 60);
		JObject jo = web.api("QuoteTSUpdate", "{\"DBID\":\"MAIN\",\"QuoteID\":" + nQuoteID
				+ ",\"PhaseHeader\":{\"LowDistributorID\":\"ABCSUPPLY\",\"LowDistContactDBID\":\"MAIN\"}}");
		assertNull(jo.getForKey("Error"), jo.getJSON());
		// The FROM and WHERE parts are shared by both queries and join the quote to its bid
		// package.
		String strPhase = " FROM CHSC_PROJECTBIDPACKAGE p, CHSC_QUOTE q WHERE q.QuoteID = ? AND p.DBID = q.ParentDBID AND p.ProjectID = q.ParentID AND p.PackageID = q.ParentSubID";
		assertEquals("ABCSUPPLY", QuotesWeb.value("SELECT p.LowDistributorID" + strPhase, nQuoteID));
		assertEquals("MAIN", QuotesWeb.value("SELECT p.LowDistContactDBID" + strPhase, nQuoteID));
	}

	@Test
	void searchesNeedAKeyOrATimeframeOfAtMostTwoYears() throws Exception {
		web.quote("Westfield High School Gym", "Lost", -40, "Education", 60, 120, 95, -1, 60);
		web.quote("Westbrook Clinic", "Submittal", 5, "Healthcare", 20, 100, 70, 0, 60);

		JObject jo = web.api("QuoteTS", "{\"QuoteHeader\":\"Project\",\"Find\":{\"Project\":\"Westf*\"}}");
		assertEquals(1, jo.getArrayForKey("QuoteTS").getSize());
		assertEquals("Westfield High School Gym - Phase 1", jo.getArrayForKey("QuoteTS").getObject(0).getStringForKey("Project"));

		// The window from day -60 to day 0 holds Westfield's day -40 but not Westbrook's day 5, so
		// one row is expected.
		jo = web.api("QuoteTS", "{\"QuoteHeader\":\"Project\",\"Find\":{\"BidDate\":\"" + QuotesWeb.day(-60) + ":" + QuotesWeb.day(0) + "\"}}");
		assertEquals(1, jo.getArrayForKey("QuoteTS").getSize(), jo.getJSON());

		// This range starts in 2000 and so spans more than two years, which gets an error instead
		// of rows.
		jo = web.api("QuoteTS", "{\"QuoteHeader\":\"Project\",\"Find\":{\"BidDate\":\"01/01/2000:" + QuotesWeb.day(0) + "\"}}");
		assertEquals("Date timeframe must be within a 2 year timeframe.", jo.getStringForKey("Error"));
		// A pattern of only wildcards counts as no key, so the reply offers ValidDateOptions and
		// carries no QuoteTS array.
		jo = web.api("QuoteTS", "{\"QuoteHeader\":\"Project\",\"Find\":{\"Project\":\"**\"}}");
		assertNotNull(jo.getArrayForKey("ValidDateOptions"));
		assertNull(jo.getForKey("QuoteTS"));
		// the listing API takes the same criteria
		jo = web.api("QuoteListing_V2", "{\"Find\":{\"Project\":\"West*\"}}");
		assertEquals(2, jo.getArrayForKey("rows").getSize());
		// A help request returns the controls, and the first one is expected to be named Project.
		assertEquals("Project", web.api("QuoteListing", "{\"help\":\"\"}").getArrayForKey("controls").getObject(0).getStringForKey("name"));
	}

	@Test
	void theMainAsksTheWebHostTheSettingNames() throws Exception {
		int nQuoteID = web.quote("Elm Street Library", "Bidding", 30, "Education", 10, 100, 80, 0, 60);
		// the quote the main asks for
		QuotesWeb.update("UPDATE CHSC_QUOTE SET DBID = 'GENERAL TEST', QuoteID = 186000342 WHERE QuoteID = ?", nQuoteID);
		// The main reads its base URL from this property, so it is pointed at the local server's
		// port.
		System.setProperty("oasis.api.base", "http://127.0.0.1:" + web.server.getAddress().getPort());
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Standard output is captured with autoflush, so the main's printed JSON ends up in bytes.
		System.setOut(new PrintStream(bytes, true));
		try {
			QuoteTS_V2.main(null);
		} finally {
			// Output and the property are restored even if main throws, so later tests are not
			// left with them.
			System.setOut(out);
			System.clearProperty("oasis.api.base");
		}
		assertTrue(bytes.toString().contains("\"Project\":\"Elm Street Library - Phase 1\""), bytes.toString());
	}

	@Test
	void updateRefusesEmptyRequestsAndUnknownQuotes() throws Exception {
		// The project count is taken first so the test can show that a refused request created no
		// project.
		Number nBefore = (Number) QuotesWeb.value("SELECT COUNT(*) FROM CHSC_PROJECT");
		// The request has no quote key and no header, only an alias, so it must be refused with an
		// error.
		JObject jo = web.api("QuoteTSUpdate", "{\"Alias\":[{\"action\":\"add\",\"Alias\":\"Nowhere\"}]}");
		assertNotNull(jo.getStringForKey("Error"));
		assertEquals(nBefore, QuotesWeb.value("SELECT COUNT(*) FROM CHSC_PROJECT"));
		// QuoteID 999 does not exist, so the update is refused with "Quote not found".
		jo = web.api("QuoteTSUpdate", "{\"DBID\":\"MAIN\",\"QuoteID\":999,\"QuoteHeader\":{\"Status\":\"Won\"}}");
		assertTrue(jo.getStringForKey("Error").contains("Quote not found"), jo.getJSON());
	}
}
