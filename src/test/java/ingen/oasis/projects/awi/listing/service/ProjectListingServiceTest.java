/*
 * Checks the project listing web API through one WebFixture that all the tests share. Setup adds
 * an Adams Middle School project next to whatever createProject makes. Each test posts a JSON
 * request built from a filter key, optional criteria and a fixed column list, then reads
 * tableData, searchString or Error from the answer. Advanced searches send every range blank and
 * fill in only the ones under test. The last test saves a column layout and reads it back through
 * UserListingColumns.
 */
package ingen.oasis.projects.awi.listing.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import ingen.oasis.projects.awi.WebFixture;

import norian.json.JArray;
import norian.json.JObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The project listing: its quick filters, the advanced search and the user's columns. */
class ProjectListingServiceTest
{
	/**
	 * Opened once in projects() and closed once in stop(), so every test runs against the same
	 * host and the same data.
	 */
	static WebFixture web;
	/**
	 * Sent with every list() request; its ascending sort on Project is what puts Adams before
	 * Lincoln, and its column names are the keys read from each row.
	 */
	static final String COLUMNS = "\"dataFields\":[{\"columnName\":\"Project\",\"sortOrder\":\"ASC\",\"dataType\":\"text\"},"
			+ "{\"columnName\":\"Sell Price\",\"sortOrder\":\"NONE\",\"dataType\":\"currency\"},{\"columnName\":\"Status\",\"sortOrder\":\"NONE\",\"dataType\":\"text\"}]";
	/**
	 * Blank number ranges for eight sell and earnings keys and blank date ranges for five date
	 * keys; each entry starts with a comma, so the text can follow another key.
	 */
	static final String RANGES;
	static {
		String strR = "{\"startNumber\":\"\",\"endNumber\":\"\"}", strD = "{\"startDate\":\"\",\"endDate\":\"\"}";
		StringBuilder sb = new StringBuilder();
		for (String str : new String[] { "Sell", "SellEarnings", "level1", "level1Earnings", "level2", "level2Earnings", "level3", "level3Earnings" })
			sb.append(",\"").append(str).append("\":").append(strR);
		for (String str : new String[] { "BidDate", "OriginalBidDate", "CreateDate", "UpdateDate", "ExpirationDate" })
			sb.append(",\"").append(str).append("\":").append(strD);
		RANGES = sb.toString();
	}

	@BeforeAll
	static void projects() throws Exception
	{
		web = new WebFixture("listing");
		web.createProject();
		// The tests expect two quotes listed, this project's and a Lincoln Elementary Renovation
		// one.
		web.api("NewProjectAPIHandler&api=CreateNewProject", WebFixture.createRequest("project", "Adams Middle School", ""));
	}

	@AfterAll
	static void stop()
	{
		web.close();
	}

	/**
	 * strMore must be empty or start with a comma; list("all_bids", "") posts
	 * {"filterKey":"all_bids","dataFields":[...]}.
	 */
	static JObject list(String strFilter, String strMore) throws Exception
	{
		return web.api("ProjectListingService", "{\"filterKey\":\"" + strFilter + "\"" + strMore + "," + COLUMNS + "}");
	}

	@Test
	void allBidsListTheQuotesWithTheirTotals() throws Exception
	{
		JObject jo = list("all_bids", "");
		assertEquals("Search: All Bids", jo.getStringForKey("searchString"));
		JArray ja = jo.getArrayForKey("tableData");
		assertEquals(2, ja.getSize());
		assertEquals("Adams Middle School - Phase 1", ja.getObject(0).getStringForKey("Project"), "sorted by project");
		assertEquals("Lincoln Elementary Renovation - Phase 1", ja.getObject(1).getStringForKey("Project"));
		// compareTo ignores scale, so 5096 and 5096.00 both pass; 40 x 110 = 4400 plus 12 x 58 =
		// 696 gives 5096.
		assertEquals(0, ja.getObject(1).getBigDecimalForKey("Sell Price").compareTo(new java.math.BigDecimal("5096")), "40 x 110 + 12 x 58");
		assertEquals("Bidding", ja.getObject(1).getStringForKey("Status"));
	}

	@Test
	void advancedSearchFindsByProjectNameAndNeedsACriterion() throws Exception
	{
		JArray ja = list("advanceSearch", ",\"projectName\":\"lincoln\"" + RANGES).getArrayForKey("tableData");
		assertEquals(1, ja.getSize());
		assertEquals("Lincoln Elementary Renovation - Phase 1", ja.getObject(0).getStringForKey("Project"));
		assertEquals("Search: No Results found", list("advanceSearch", ",\"projectName\":\"Jefferson\"" + RANGES).getStringForKey("searchString"));
		// With only blank ranges and no project name, the answer carries an Error key instead of
		// rows.
		assertNotNull(list("advanceSearch", RANGES).getStringForKey("Error"), "no criterion lists nothing");
	}

	@Test
	void advancedSearchBySellOrOriginalBidDateAlone() throws Exception
	{
		// The key's own quotes are part of the match, so "Sell" leaves SellEarnings alone and
		// "BidDate" is not found inside OriginalBidDate.
		String strSell = "\"Sell\":{\"startNumber\":\"\",\"endNumber\":\"\"}", strBid = "\"BidDate\":{\"startDate\":\"\",\"endDate\":\"\"}";
		JArray ja = list("advanceSearch", RANGES.replace(strSell, "\"Sell\":{\"startNumber\":\"5000\",\"endNumber\":\"6000\"}")).getArrayForKey("tableData");
		assertEquals(1, ja.getSize(), "the Lincoln quote sells 5,096");
		assertEquals("Lincoln Elementary Renovation - Phase 1", ja.getObject(0).getStringForKey("Project"));
		// Both the Sell range and the BidDate range are set here, and no quote meets both.
		assertEquals("Search: No Results found", list("advanceSearch", RANGES.replace(strSell, "\"Sell\":{\"startNumber\":\"1\",\"endNumber\":\"100\"}")
				.replace(strBid, "\"BidDate\":{\"startDate\":\"12/01/2026\",\"endDate\":\"12/31/2026\"}")).getStringForKey("searchString"));
		// Only the start date is filled; the end date stays blank.
		assertEquals(2, list("advanceSearch", RANGES.replace("\"OriginalBidDate\":{\"startDate\":\"\"", "\"OriginalBidDate\":{\"startDate\":\"12/20/2026\""))
				.getArrayForKey("tableData").getSize(), "both bid on 12/20/2026");
	}

	@Test
	void theUsersColumnsAreKept() throws Exception
	{
		// Before any save, the first column listed is Bid; after the save, only the single saved
		// column comes back, with its DESC sort.
		assertEquals("Bid", web.api("UserListingColumns", "{}").getArrayForKey("columns").getObject(0).getStringForKey("columnName"), "the default columns");
		web.api("SaveProjectListingColumns", "{\"columns\":[{\"columnName\":\"Sell Price\",\"sortOrder\":\"DESC\",\"dataType\":\"currency\"}]}");
		JArray ja = web.api("UserListingColumns", "{}").getArrayForKey("columns");
		assertEquals(1, ja.getSize());
		assertEquals("Sell Price", ja.getObject(0).getStringForKey("columnName"));
		assertEquals("DESC", ja.getObject(0).getStringForKey("sortOrder"));
	}
}
