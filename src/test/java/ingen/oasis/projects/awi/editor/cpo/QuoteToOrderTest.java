/*
 * Drives a quote from finding and adding its customer, through winning it and saving its
 * manufacturers' totals and resale data, to turning the won quote into a purchase order, both
 * through the JSON API handlers and through the create-orders page. One WebFixture is built before
 * all tests and closed after them, but each test calls createProject for a project of its own, so
 * no test relies on rows another one wrote. Where a step reads what an earlier request saved,
 * WebFixture.laterVisit() is called in between. Results are checked in the API answers and in the
 * CHSC_ tables directly.
 */
package ingen.oasis.projects.awi.editor.cpo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.projects.awi.WebFixture;

import norian.json.JObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A quote's customers and manufacturers through their APIs, then purchase orders from the won
 * quote (API and page). Each test works on its own new project.
 */
class QuoteToOrderTest
{
	/**
	 * Shared by all tests of the class; set in start and closed in stop.
	 */
	static WebFixture web;

	@BeforeAll
	static void start() throws Exception
	{
		web = new WebFixture("quotetoorder");
	}

	@AfterAll
	static void stop()
	{
		web.close();
	}

	/**
	 * Takes the third colon-separated field of a quote URI as its ID, so a URI such as
	 * quote:MAIN:57 gives 57; fewer than three fields throws ArrayIndexOutOfBoundsException, a
	 * non-numeric third field NumberFormatException.
	 */
	static int quoteID(String strURI)
	{
		return Integer.parseInt(strURI.split(":")[2]);
	}

	/** ABCSUPPLY wins the quote, as the customers tab saves it. */
	static void win(String strURI) throws Exception
	{
		// Only the one listed distributor's Status is sent, so ABCSUPPLY must already be on the
		// quote (callers run addCustomer first); the stored status comes out as 'W'.
		web.api("QuoteCustomerAPIHandler&api=SaveCustomerData&quoteuri=" + strURI, "{\"request\":{\"dirtyCustomers\":{\"AllDistributorID\":[{\"ID\":\"ABCSUPPLY\",\"Type\":\"Distributor\",\"Status\":\"Win\"}]}}}");
	}

	@Test
	void customerIsFoundAddedWithContactAndWon() throws Exception
	{
		String strURI = web.createProject();
		// The wildcard search abc* must find exactly one distributor, whose ID comes back with a
		// D: prefix; the whole JSON is the failure message, so a wrong row count shows what was
		// answered.
		JObject jFound = web.api("QuoteCustomerAPIHandler&api=CustomerSelection&type=Distributor&searchtext=abc*&quoteuri=" + strURI, "{}");
		assertEquals(1, jFound.getIntegerForKey("rowcount"), jFound.getJSON());
		assertEquals("D:ABCSUPPLY", jFound.getArrayForKey("CustomerList").getObject(0).getStringForKey("CustomerID"));

		// Adding the customer also puts its contact 1 on the quote in
		// CHSC_QUOTEDISTRIBUTORCONTACT.
		assertTrue(web.addCustomer(strURI).getBooleanForKey("Saved"));
		assertEquals(1, WebFixture.count("SELECT COUNT(*) FROM CHSC_QUOTEDISTRIBUTORCONTACT WHERE QuoteID = ? AND ContactID = 1", quoteID(strURI)));
		WebFixture.laterVisit();
		// TotalPrice is the project's two lines: 40 x 110 + 12 x 58 = 4,400 + 696 = 5,096.
		JObject jList = web.api("QuoteCustomerAPIHandler&api=CustomerList&quoteuri=" + strURI, "{}");
		assertEquals("$5,096.00", jList.getArrayForKey("CustomerList").getObject(0).getStringForKey("TotalPrice"));

		win(strURI);
		assertEquals("W", WebFixture.value("SELECT Status FROM CHSC_QUOTEDISTRIBUTOR WHERE QuoteID = ?", quoteID(strURI)));
		WebFixture.laterVisit();
		// Only after the win does the create-PO handler report a winning customer.
		assertTrue(web.api("QuoteCreatePOAPIHandler&api=WinningCustomer&quoteuri=" + strURI, "{}").getBooleanForKey("HasWinningCustomer"));
	}

	@Test
	void manufacturerTotalsAndResellDataAreSaved() throws Exception
	{
		String strURI = web.createProject();
		JObject jRow = web.api("QuoteManufacturerAPIHandler&api=ManufacturerList&quoteuri=" + strURI, "{}").getArrayForKey("ManufacturerList").getObject(0);
		assertEquals("$5,096.00", jRow.getStringForKey("totalPriceString"), "40 x 110 + 12 x 58");
		assertEquals("$3,904.00", jRow.getStringForKey("costString"), "40 x 85 + 12 x 42");
		assertTrue(jRow.getBooleanForKey("resell"));

		// The dirty data goes in the query string, not the body, and is passed through enc twice;
		// saving it writes the MFG Quote onto both of the project's lines and the PO Number onto
		// the quote manufacturer row.
		String strData = WebFixture.enc(WebFixture.enc("{\"AllManufacturerID\":[{\"ID\":\"ACME\",\"Resell\":true,\"MFG Quote\":\"AQ-5521\",\"PO Number\":\"PO-778\",\"Freight Is\":\"Allowed\"}]}"));
		assertTrue(web.api("QuoteManufacturerAPIHandler&api=SaveManufacturerData&quoteuri=" + strURI + "&dirtyManufacturers=" + strData, "{}").getBooleanForKey("Saved"));
		assertEquals(2, WebFixture.count("SELECT COUNT(*) FROM CHSC_QUOTELINE WHERE QuoteID = ? AND MFGQuote = 'AQ-5521'", quoteID(strURI)));
		assertEquals("PO-778", WebFixture.value("SELECT PONumber FROM CHSC_QUOTEMANUFACTURER WHERE QuoteID = ?", quoteID(strURI)));
	}

	@Test
	void manufacturerDataThatCannotBeStoredIsNotSavedAndTheStoredRowStays() throws Exception
	{
		String strURI = web.createProject();
		// Two saves in turn on the same row: PO-778 (6 characters) is stored, then PO- repeated 20
		// times (60 characters) is refused, so the expected Saved flag, length < 50, is true then
		// false, and the row must still hold PO-778 afterwards.
		for (String strPO : new String[] { "PO-778", "PO-".repeat(20) })
		{
			String strData = WebFixture.enc(WebFixture.enc("{\"AllManufacturerID\":[{\"ID\":\"ACME\",\"Resell\":true,\"PO Number\":\"" + strPO + "\"}]}"));
			assertEquals(strPO.length() < 50, web.api("QuoteManufacturerAPIHandler&api=SaveManufacturerData&quoteuri=" + strURI + "&dirtyManufacturers=" + strData, "{}").getBooleanForKey("Saved"));
		}
		assertEquals("PO-778", WebFixture.value("SELECT PONumber FROM CHSC_QUOTEMANUFACTURER WHERE QuoteID = ?", quoteID(strURI)));
	}

	@Test
	void purchaseOrderFromTheWonQuoteThenOrderedStatus() throws Exception
	{
		String strURI = web.createProject();
		web.addCustomer(strURI);
		win(strURI);
		WebFixture.laterVisit();
		// With a won resale customer, the first entry of the create-PO manufacturer list is
		// --resale--, the id CreatePO selects below.
		assertEquals("--resale--", web.api("QuoteCreatePOAPIHandler&api=ManufacturerList&quoteuri=" + strURI, "{}").getArrayForKey("ManufacturerList").getObject(0).getStringForKey("id"));

		// The request chooses contact MAIN/1, both quote lines by LineUID 1 and 2, a ship-to name
		// and city, and release status R.
		JObject jPO = web.api("QuoteCreatePOAPIHandler&api=CreatePO&quoteuri=" + strURI, "{\"request\":{\"dataObject\":{\"SelectedManufacturer\":{\"id\":\"--resale--\"},"
				+ "\"SelectedContact\":{\"ContactDBID\":\"MAIN\",\"ContactID\":1},\"BOMData\":{\"PONumber\":\"PO-900\",\"SelectedLines\":[{\"LineUID\":1,\"Selected\":\"Y\"},{\"LineUID\":2,\"Selected\":\"Y\"}]},"
				+ "\"AddressData\":{\"ShipTo\":{\"Name\":\"Lincoln Elementary\",\"City\":\"Springfield\"}},\"ReleaseStatus\":\"R\"}}}");
		assertTrue(jPO.getBooleanForKey("Saved"), jPO.getJSON());
		// The PO ID is whatever follows the last colon of POURL, since the greedy .* removes
		// everything up to it.
		int nPOID = Integer.parseInt(jPO.getStringForKey("POURL").replaceAll(".*:", ""));
		assertEquals("ABCSUPPLY", WebFixture.value("SELECT DistributorID FROM CHSC_PO WHERE POID = ?", nPOID));
		assertEquals("Lincoln Elementary", WebFixture.value("SELECT ShipName FROM CHSC_PO WHERE POID = ?", nPOID));
		// The sum is read through count: both lines released in full, 40 + 12 = 52.
		assertEquals(52, WebFixture.count("SELECT SUM(Released) FROM CHSC_POLINE WHERE POID = ?", nPOID), "released in full: 40 + 12");

		assertTrue(web.api("QuoteCreatePOAPIHandler&api=ChangeQuoteStatus&quoteuri=" + strURI, "{}").getBooleanForKey("Changed"));
		assertEquals(4, WebFixture.count("SELECT Status FROM CHSC_QUOTE WHERE QuoteID = ?", quoteID(strURI)), "Ordered");
		// Once the quote is ordered, the status message is empty.
		assertEquals("", web.api("QuoteCreatePOAPIHandler&api=GetQuoteStatusMessage&quoteuri=" + strURI, "{}").getStringForKey("Message"));
	}

	@Test
	void createPOsPageOrdersOnlyTheCheckedLines() throws Exception
	{
		String strURI = web.createProject();
		web.addCustomer(strURI);
		win(strURI);
		WebFixture.laterVisit();
		// POs counted before the post, so exactly one new PO must appear.
		int nPOs = WebFixture.count("SELECT COUNT(*) FROM CHSC_PO");
		assertTrue(web.page("BidEditCreatePOsLines:" + strURI).contains("name=\"LineUID-2\""));
		web.post("BidEditCreatePOsLines:" + strURI, "Create Orders", "LineUID-1", "Y", "LineUID-2", "N", "quote.ContractorPO", "SD186-77");
		assertEquals(nPOs + 1, WebFixture.count("SELECT COUNT(*) FROM CHSC_PO"));
		// The new PO is taken to be the one with the highest POID.
		Object oPOID = WebFixture.value("SELECT MAX(POID) FROM CHSC_PO");
		assertEquals("SD186-77", WebFixture.value("SELECT EndCustomerPONumber FROM CHSC_PO WHERE POID = ?", oPOID));
		assertEquals("LED-2X4-40W", WebFixture.value("SELECT PartNumber FROM CHSC_POLINE WHERE POID = ?", oPOID));
		assertEquals(1, WebFixture.count("SELECT COUNT(*) FROM CHSC_POLINE WHERE POID = ?", oPOID));
		// The page shown again after the post must carry no error text.
		assertFalse(web.page("BidEditCreatePOsLines:" + strURI).contains("Error"));
	}
}
