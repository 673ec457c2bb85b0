/*
 * Checks the quote send dialog's APIs on one project shared by every test, created with a customer
 * added before all tests. GetSendMessages and GetRemarkMessages prepare messages from a quote, a
 * print flavor and the chosen customers or manufacturers. SendMessages then sends them with the
 * browser's edits and writes each one to the fixture's outbox, where the raw mail is read. Other
 * calls read the quote and its parties, save wording and print-option preferences, and add
 * customers.
 */
package ingen.oasis.projects.awi.editor.email.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.projects.awi.WebFixture;

import istad.chs.UserLogin;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import norian.json.JArray;
import norian.json.JObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The send dialog of a quote: messages prepared for its customers and manufacturers, edited in the browser and sent. */
class SendMessagesTest
{
	static WebFixture web;
	static String strQuote;
	static JObject jQuote;
	static String strNumber;

	@BeforeAll
	static void project() throws Exception
	{
		web = new WebFixture("sendmail");
		strQuote = web.createProject();
		web.addCustomer(strQuote);
		WebFixture.laterVisit();
		int nQuoteID = Integer.parseInt(strQuote.substring(strQuote.lastIndexOf(':') + 1));
		jQuote = new JObject("{\"dbid\":\"MAIN\",\"id\":" + nQuoteID + "}");
		// The full quote number is read through the data layer because the expected attachment
		// name and subject are built from it.
		strNumber = CHSC_QUOTE_Factory.getInstance().getQuote(UserLogin.getContext(), "MAIN", nQuoteID).getFullQuoteNumber();
	}

	@AfterAll
	static void stop()
	{
		web.close();
	}

	/**
	 * Builds a send request for the ABCSUPPLY customer with PDF attachments and empty print
	 * options; callers vary only the print flavor.
	 */
	static JObject prepare(String strFlavor) throws Exception
	{
		JObject jo = new JObject();
		jo.set("quote", jQuote);
		jo.set("printFlavor", strFlavor);
		jo.set("customers", new JArray("[{\"id\":\"ABCSUPPLY\"}]"));
		jo.set("attachmentType", "pdf");
		jo.set("printOptions", new JObject());
		return web.api("GetSendMessages", jo.getJSON());
	}

	@Test
	void preparedQuoteIsSentAsEdited() throws Exception
	{
		JObject msg = prepare("customerCopy").getArrayForKey("messages").getObject(0);
		assertEquals("orders@example.com", msg.getArrayForKey("To").getString(0), "the customer's own address");
		assertEquals(strNumber + "_ABC.pdf", msg.getArrayForKey("Attachments").getObject(0).getStringForKey("FileName"));

		// Only the subject, content and recipient are sent. The written mail is still expected to
		// carry the attachment from the prepared message.
		JObject jSent = web.api("SendMessages", "{\"messages\":[{\"Subject\":\"Your quote\",\"Content\":\"Quote attached.\",\"To\":[\"buyer@abc.example.com\"]}]}");
		String strFile = jSent.getArrayForKey("sent").getObject(0).getStringForKey("File");
		// ISO-8859-1 maps every byte to a character, so any bytes in the mail file decode.
		String str = Files.readString(new File(web.dirOutbox, strFile).toPath(), StandardCharsets.ISO_8859_1);
		assertTrue(str.contains("To: buyer@abc.example.com") && str.contains("Subject: Your quote") && str.contains("Quote attached.")
				&& str.contains("filename=" + strNumber + "_ABC.pdf") && str.contains("Content-Type: application/pdf"), str);

		// A second send right after the first is expected to find nothing prepared, even though
		// the request holds one empty message.
		assertEquals("No prepared messages to send", web.api("SendMessages", "{\"messages\":[{}]}").getStringForKey("error"), "a message goes out once");
	}

	@Test
	void theAgencysWordingIsUsed() throws Exception
	{
		JObject jConfig = web.api("GetConfigData", "{}").getObjectForKey("ConfigData");
		// Puts BOM wording with {QuoteNumber} and {Project} placeholders into the configuration
		// just read, and saves the whole configuration back.
		jConfig.getObjectForKey("SendMessage").set("BOM", new JObject("{\"Subject\":\"BOM {QuoteNumber}\",\"Message\":\"Materials for {Project}\"}"));
		JObject jSave = new JObject();
		jSave.set("configData", jConfig);
		assertNotNull(web.api("SaveProjectConfigData", jSave.getJSON()));
		JObject msg = prepare("billOfMaterial").getArrayForKey("messages").getObject(0);
		assertEquals("BOM " + strNumber, msg.getStringForKey("Subject"));
		assertTrue(msg.getStringForKey("Content").startsWith("Materials for Lincoln Elementary Renovation"), msg.getStringForKey("Content"));
	}

	@Test
	void remarksGoToTheManufacturersQuoter() throws Exception
	{
		CHSC_CONTACTS quoter = new CHSC_CONTACTS();
		quoter.setDBID("MAIN");
		quoter.setContactID(7);
		quoter.set("ManufacturerID", "ACME");
		quoter.setFirstName("Quinn");
		quoter.setLastName("Quoter");
		quoter.setEMail("quotes@acme.example.com");
		// Contact 7 is stored as ACME's contact with an email address and committed, so the web
		// host can find it when the remark request names it by ID.
		quoter.insert(UserLogin.getContext().getAnyConnection());
		UserLogin.getContext().commit();

		JObject jo = new JObject();
		jo.set("quote", jQuote);
		jo.set("printFlavor", "requestForQuote");
		jo.set("manufacturers", new JArray("[{\"id\":\"ACME\"}]"));
		jo.set("remark", "Please quote by Friday");
		jo.set("contact", new JObject("{\"id\":7,\"dbid\":\"MAIN\"}"));
		jo.set("attachmentType", "pdf");
		jo.set("printOptions", new JObject());
		JObject msg = web.api("GetRemarkMessages", jo.getJSON()).getArrayForKey("messages").getObject(0);
		assertEquals("quotes@acme.example.com", msg.getArrayForKey("To").getString(0));
		// Besides addressing the message to the contact, preparing it is expected to store the
		// remark on the quote's ACME manufacturer row.
		assertEquals("Please quote by Friday", WebFixture.value("SELECT Remarks FROM CHSC_QUOTEMANUFACTURER WHERE ManufacturerID = 'ACME'"));
		// Without a manufacturers list, the API is expected to answer an error that begins with No
		// manufacturers.
		assertTrue(web.api("GetRemarkMessages", "{\"quote\":" + jQuote.getJSON() + ",\"printFlavor\":\"requestForQuote\"}").getStringForKey("error").startsWith("No manufacturers"));
	}

	@Test
	void printOptionsAreKeptAsChosen() throws Exception
	{
		web.api("SetPrintOptionPreferences", "{\"request\":{\"printOptions\":{\"bomOptions\":{\"hide_zero_quantity_rows\":{\"selected\":true},"
				+ "\"hide_quantities\":{\"selected\":false}},\"pricingOptions\":{\"show_2nd_col\":{\"selected\":false}}}}}");
		JObject jBOM = web.api("GetPrintOptionPreferences", "{}").getObjectForKey("bomOptions");
		assertTrue(jBOM.getObjectForKey("hide_zero_quantity_rows").getBooleanForKey("selected"));
		assertFalse(jBOM.getObjectForKey("hide_quantities").getBooleanForKey("selected"));
	}

	@Test
	void theDialogReadsTheQuoteAndAddsCustomers() throws Exception
	{
		// The customer, manufacturer and add calls take the quote's DBID and ID as query
		// parameters, not the quote URI.
		String strIDs = "&quoteDBID=MAIN&quoteID=" + jQuote.getIntegerForKey("id");
		assertEquals("Lincoln Elementary Renovation - Phase 1 - Base Bid", web.api("GetQuoteData&uri=" + strQuote, "{}").getStringForKey("name"));
		JObject jCustomer = web.api("GetQuoteCustomers" + strIDs, "{}").getArrayForKey("customers").getObject(0);
		assertEquals("Pat Buyer", jCustomer.getArrayForKey("contacts").getObject(0).getStringForKey("name"));
		assertTrue(jCustomer.getStringForKey("quotedPrice").endsWith("Total price: $5,096.00"), jCustomer.getStringForKey("quotedPrice"));
		assertEquals("ACME", web.api("GetQuoteManufacturers" + strIDs, "{}").getArrayForKey("manufacturers").getObject(0).getStringForKey("id"));

		CHSC_DISTRIBUTORS dist = new CHSC_DISTRIBUTORS();
		dist.setDistributorID("XYZELEC");
		dist.setDistributorName("XYZ Electric");
		dist.setRole("Contractor");
		dist.insert(UserLogin.getContext().getAnyConnection());
		UserLogin.getContext().commit();
		// The list names the new distributor and ABCSUPPLY, the customer the prepared messages
		// already address; it is encoded twice before going into the query string.
		String strAdd = WebFixture.enc(WebFixture.enc("{\"AllDistributorID\":[{\"CustomerID\":\"XYZELEC\"},{\"CustomerID\":\"ABCSUPPLY\"}]}"));
		JArray ja = web.api("GetQuoteCustomerData" + strIDs + "&customers=" + strAdd, "{}").getArrayForKey("customers");
		// Only XYZ Electric comes back, yet the quote is then expected to hold two distributor
		// rows.
		assertEquals(1, ja.getSize(), "only the customer not yet on the quote");
		assertEquals("XYZ Electric", ja.getObject(0).getStringForKey("name"));
		assertEquals(2, WebFixture.count("SELECT COUNT(*) FROM CHSC_QUOTEDISTRIBUTOR WHERE QuoteID = ?", jQuote.getIntegerForKey("id")));
	}
}
