/*
 * Exercises a quote's print pages against one project made once in project(), which already has
 * its customer and that customer's contact MAIN:1: the recipient checkboxes, the SendMessage and
 * Send posts that write a mail into the fixture's outbox, Download run on a background thread,
 * draft downloads over HTTP, the DocumentGenerator's choice of lines, and the RFQ response page
 * calling a registered Specialization. Tests that must not change the shared quote's customers
 * make a project of their own. Mails and PDFs are read as ISO-8859-1, so each byte is one char and
 * the first bytes can be matched against %PDF.
 */
package ingen.oasis.projects.awi.editor.print;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.WebFixture;
import ingen.oasis.projects.awi.editor.model.Project_model;
import ingen.oasis.quotes.interapp.Specialization;
import ingen.oasis.quotes2.QuotesFixture;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The print pages of a quote: choosing recipients, sending the document by mail, downloading drafts, and what gets printed;
 * then the RFQ response page that brings in the manufacturers' answers.
 */
class PrintPagesTest
{
	static WebFixture web;
	/**
	 * The shared project's URI; the tests that use it see each other's changes to it.
	 */
	static String strQuote;

	@BeforeAll
	static void project() throws Exception
	{
		web = new WebFixture("print");
		strQuote = web.createProject();
		web.addCustomer(strQuote);
		// a later visit reads the customer just saved
		WebFixture.laterVisit();
	}

	@AfterAll
	static void stop()
	{
		web.close();
	}

	/**
	 * ISO-8859-1 maps every byte to one char, so both mail text and binary PDF bytes read without
	 * decoding errors.
	 */
	static String mail(File file) throws Exception
	{
		return Files.readString(file.toPath(), StandardCharsets.ISO_8859_1);
	}

	@Test
	void billOfMaterialIsMailedToTheChosenContact() throws Exception
	{
		String strPage = "ProjectPrintBOM:" + strQuote;
		// Each recipient is offered as a checkbox named Contact:<DBID>:<ContactID>.
		assertTrue(web.page(strPage).contains("name=\"Contact:MAIN:1\""), "the quote customer's contact is offered");
		// SendMessage with the contact ticked leads on to the send-message page, whose Send writes
		// the mail.
		assertEquals("/UI?PageID=ProjectPrintBOMSendMessage:" + strQuote, web.post(strPage, "SendMessage", "Contact:MAIN:1", "Y"));
		// The outbox is listed before and after Send and must grow by exactly one file; the newest
		// by lastModified is taken as the new mail, and on equal times the later one in the
		// listing wins because of >=.
		File[] before = web.dirOutbox.listFiles();
		assertEquals("/UI?PageID=ProjectPrintBOMSendMessageResult:" + strQuote, web.post("ProjectPrintBOMSendMessage:" + strQuote, "Send", "Contact:MAIN:1", "Y"));
		File[] after = web.dirOutbox.listFiles();
		assertEquals(before.length + 1, after.length);
		File eml = after[0];
		for (File f : after)
			if (f.lastModified() >= eml.lastModified())
				eml = f;
		String str = mail(eml);
		// The mail is addressed to the contact, carries the bill of material as a PDF attachment
		// and greets the contact by name.
		assertTrue(str.contains("To: pat.buyer@example.com") && str.contains("filename=BillOfMaterial.pdf") && str.contains("Dear Pat Buyer"), str);
		assertTrue(web.page("ProjectPrintBOMSendMessageResult:" + strQuote).contains("Message sent"));
	}

	/** Presses Download on the page with the recipient chosen; answers the PDF the user was shown (no viewer here: told where it is). */
	static String download(String strPage, String strRecipient) throws Exception
	{
		// The download reports the written path on System.err as File written: ...pdf, so err is
		// swapped for a buffer here; the finally puts the old stream back even when the post fails
		// or times out.
		PrintStream err = System.err;
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		System.setErr(new PrintStream(bo, true));
		try {
			// The post runs on another thread so that, with a display, this thread can answer the
			// File dialog with OK while the post waits; task.get gives up with a TimeoutException
			// after 20 seconds.
			FutureTask<String> task = new FutureTask<String>(() -> web.post(strPage, "Download", strRecipient, "Y"));
			new Thread(task).start();
			if (!GraphicsEnvironment.isHeadless())
				QuotesFixture.answer("File", "OK");
			assertEquals("/UI?PageID=" + strQuote, task.get(20, TimeUnit.SECONDS));
		} finally {
			System.setErr(err);
		}
		// The path is the captured text after File written: up to the last .pdf on that line; when
		// nothing matches, the assertion shows all that was captured.
		Matcher m = Pattern.compile("File written: (.*\\.pdf)").matcher(bo.toString());
		assertTrue(m.find(), bo.toString());
		return m.group(1);
	}

	@Test
	void downloadHandsTheChosenContactsDocumentToTheUser() throws Exception
	{
		// The file name joins the project name and the customer's name; the office copy for user
		// ADMIN has no customer and is checked only for the project name and an underscore.
		String strFile = download("ProjectPrintBOM:" + strQuote, "Contact:MAIN:1");
		assertTrue(strFile.endsWith("Lincoln Elementary Renovation_ABC Electric Supply.pdf"), strFile);
		assertEquals("%PDF", mail(new File(strFile)).substring(0, 4));
		strFile = download("ProjectPrintCustomerCopy:" + strQuote, "Contact:MAIN:1");
		assertTrue(strFile.endsWith("Lincoln Elementary Renovation_ABC Electric Supply.pdf") && mail(new File(strFile)).startsWith("%PDF"), strFile);
		strFile = download("ProjectPrintMFGBreakout:" + strQuote, "Contact:MAIN:1");
		assertTrue(strFile.endsWith("Lincoln Elementary Renovation_ABC Electric Supply.pdf") && mail(new File(strFile)).startsWith("%PDF"), strFile);
		strFile = download("ProjectPrintOfficeCopy:" + strQuote, "User:ADMIN:0");
		assertTrue(strFile.contains("Lincoln Elementary Renovation_") && mail(new File(strFile)).startsWith("%PDF"), strFile);
	}

	@Test
	void writingAMessageNeedsAContact() throws Exception
	{
		// With the contact unticked (N), SendMessage stays on the same page, which then shows the
		// missing-contact message.
		assertEquals("/UI?PageID=ProjectPrintCustomerCopy:" + strQuote, web.post("ProjectPrintCustomerCopy:" + strQuote, "SendMessage", "Contact:MAIN:1", "N"));
		assertTrue(web.page("ProjectPrintCustomerCopy:" + strQuote).contains("You must select a contact to print the Customer Print"));
	}

	@Test
	void addCustomerDialogPutsTheContactOnTheQuote() throws Exception
	{
		// A project of its own, hiding the shared field, so adding a customer here leaves the
		// shared quote as it is.
		String strQuote = web.createProject();
		String strPage = "ProjectPrintCustomerCopy:" + strQuote;
		assertTrue(!web.page(strPage).contains("Contact:MAIN:1"), "no customer yet");
		// The dialog's page ID carries no quote; the assertions expect it to act on the quote
		// whose print page was opened just before, with Customer given as DBID:ContactID and Level
		// 2 stored as PriceLevel 2.
		assertEquals("/UI?PageID=PrintAddCustomer", web.post("PrintAddCustomer", "Ok", "Customer", "MAIN:1", "Level", "Level 2"));
		// The quote ID is the text after the last colon of the URI.
		int nQuoteID = Integer.parseInt(strQuote.substring(strQuote.lastIndexOf(':') + 1));
		assertEquals(2, WebFixture.count("SELECT PriceLevel FROM CHSC_QUOTEDISTRIBUTOR WHERE QuoteID = ? AND DistributorID = 'ABCSUPPLY'", nQuoteID));
		assertEquals(1, WebFixture.count("SELECT COUNT(*) FROM CHSC_QUOTEDISTRIBUTORCONTACT WHERE QuoteID = ? AND ContactID = 1", nQuoteID));
	}

	@Test
	void draftIsDownloadedForAContactOfTheQuoteOnly() throws Exception
	{
		String strPage = "ProjectPrintOfficeCopy:" + strQuote;
		// output=Draft|user:ADMIN asks for a draft for user ADMIN and gets a 200 PDF body, while
		// the unknown user NOBODY gets 400.
		HttpResponse<byte[]> res = web.download(strPage, "output=" + WebFixture.enc("Draft|user:ADMIN"));
		assertEquals(200, res.statusCode());
		assertEquals("application/pdf", res.headers().firstValue("Content-Type").orElse(""));
		assertEquals("%PDF", new String(res.body(), 0, 4, StandardCharsets.ISO_8859_1));
		assertEquals(400, web.send(strPage, "output=" + WebFixture.enc("Draft|user:NOBODY"), HttpResponse.BodyHandlers.ofByteArray()).statusCode());
		// an option ticked for one draft and unticked on the same page, not shown again, for the next
		String strSQL = "SELECT VarValue FROM CHSC_USERPREFERENCES WHERE VarName = 'QUOTE_PRINT.HideQuantities'";
		web.download(strPage, "HideQuantities=Y&output=" + WebFixture.enc("Draft|user:ADMIN"));
		assertEquals("Y", WebFixture.value(strSQL));
		// send rather than download, so that the status code of the unticking request can be
		// checked.
		assertEquals(200, web.send(strPage, "HideQuantities=N&output=" + WebFixture.enc("Draft|user:ADMIN"), HttpResponse.BodyHandlers.ofByteArray()).statusCode());
		assertEquals("N", WebFixture.value(strSQL));
	}

	@Test
	void chosenManufacturersAndOptionsDecideThePrintedLines() throws Exception
	{
		// Lines are added straight on the model: an option row (code O, part 1) and a C row for
		// manufacturer OTHER, part EM-BP, quantity 10, saved and committed so the generators'
		// fresh models read them.
		UserContext context = UserLogin.getContext();
		String strQuote = web.createProject();
		Project_model pm = new Project_model(context, strQuote);
		IQuoteTransactionSet qts = pm.getQuoteTS();
		IQuoteTransactionSetRow option = qts.addRow();
		option.setCode("O");
		option.setPartNumber("1");
		IQuoteTransactionSetRow battery = qts.addRow();
		battery.setType("C");
		battery.setManufacturerID("OTHER");
		battery.setPartNumber("EM-BP");
		battery.setQuantity(new BigDecimal("10"));
		qts.save(context);
		context.commit();

		// With the new-option filter on and nothing added to the selection, printing for contact
		// MAIN:1 leaves out both rows added above, keeping only the project's own two parts in
		// order.
		DocumentGenerator gen = new DocumentGenerator(context, new Project_model(context, strQuote));
		gen.setNewOptionFilter(true);
		gen.createPDF(null, CHSC_CONTACTS_Factory.getInstance().getContact(context, "MAIN", 1), true, "DISTRIBUTOR COPY:BILLOFMATERIAL");
		assertEquals(List.of("LED-2X4-40W", "DL6-20W"), parts(gen.getSelectedRows()), "an option not chosen is left out");

		// A fresh generator, so nothing the first one chose carries over; the option line and the
		// OTHER manufacturer are added to its selection, and then only the chosen option and
		// OTHER's line are printed, in that order.
		gen = new DocumentGenerator(context, new Project_model(context, strQuote));
		gen.setNewOptionFilter(true);
		gen.addToSelected(option.getQuoteLine());
		gen.addToSelected(new CHSC_QUOTEMANUFACTURER(qts.getQuote().getDBID(), qts.getQuote().getQuoteID(), "OTHER"));
		gen.createPDF(File.createTempFile("bom", ".pdf"), false, "DISTRIBUTOR COPY:BILLOFMATERIAL");
		assertEquals(List.of("1", "EM-BP"), parts(gen.getSelectedRows()), "the chosen option, only the chosen manufacturer's lines");
	}

	@Test
	void theRFQResponsePageAsksTheManufacturersConnector() throws Exception
	{
		// Collects the manufacturer IDs the stub is asked about, in call order.
		List<String> alAsked = new ArrayList<String>();
		// The stub is registered under ACMELINK, and ACME is given that ProductType below, so
		// opening the RFQ response page must ask the stub about ACME and no other manufacturer.
		istad.chs.supervisor.Specialization link = new istad.chs.supervisor.Specialization("ACMELINK");
		Specialization.add(link, new Specialization() {
			@Override
			public void updateRFQResponse1MFG(UserContext context, IQuoteTransactionSet qts, String strManufacturerID)
			{
				alAsked.add(strManufacturerID);
			}
		});
		try {
			QuotesFixture.execute(UserLogin.getContext().getAnyConnection(), "UPDATE CHSC_MANUFACTURERS SET ProductType = 'ACMELINK' WHERE ManufacturerID = 'ACME'");
			UserLogin.getContext().commit();
			web.page("RFQResponse:" + strQuote);
			assertEquals(List.of("ACME"), alAsked);
		} finally {
			// Removed in finally so the stub does not stay registered for later tests when an
			// assertion fails.
			Specialization.remove(link);
		}
	}

	/**
	 * Part numbers keep the list's order, so the assertions check order as well as content.
	 */
	static List<String> parts(List<CHSC_QUOTELINE> al)
	{
		return al.stream().map(CHSC_QUOTELINE::getPartNumber).toList();
	}
}
