/*
 * Builds the print dialogs' outgoing messages with PrintUtilities.getMesages, sends them through
 * SendMessage into the sample outbox folder, then reads each mail file back with Jakarta Mail and
 * checks its subject, body and attachments. The PDF is checked as extracted text, the exchange
 * file as a parsed o2o document and the spreadsheet through POI. The @BeforeAll setup loads the
 * "send" sample database and sets the SendNOF, SendExcel and SendRaw flags that decide which extra
 * file each recipient gets. It then builds the shared set and quote that most tests use. Other
 * tests click Print in the customer copy dialog, run the manufacturer breakout against a PDF
 * printer whose output lands in printDir, and probe the distributor and manufacturer grouping
 * checks, restoring any manufacturer row they change.
 */
package ingen.oasis.quotes2.print;

import static ingen.oasis.quotes2.QuotesFixture.execute;
import static ingen.oasis.quotes2.print.QuoteSample.context;
import static ingen.oasis.quotes2.print.QuoteSample.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.interapp.messaging.SendMessage;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.o2o.IQuote;
import ingen.oasis.o2o.IRFQ;
import ingen.oasis.o2o.Routines;
import ingen.oasis.quotes2.QuoteCustomer;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.QuotesFixture;
import ingen.oasis.quotes2.print.dialogs.CustomerCopyDialog;
import ingen.oasis.quotes2.print.dialogs.CustomerSelection;
import ingen.oasis.quotes2.print.flavors.CustomerCopy;
import ingen.oasis.quotes2.print.flavors.MFGBreakout;
import ingen.oasis.quotes2.print.flavors.RFQ;
import ingen.oasis.quotes2.print.util.PrintUtilities;

import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.swing.PrinterSelector;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jakarta.mail.BodyPart;
import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

import norian.email.IMessage;
import norian.email.Outbox;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The print dialogs' outputs as their send and print paths make them: the messages
 * PrintUtilities builds for the selected customers or manufacturer, sent as mail with the print
 * (and the exchange file or spreadsheet the recipient takes), and a print on the printer.
 */
class SendAndPrintTest {

	/**
	 * Shared by every test except the dialog test, which builds its own set so that marking
	 * customers sent leaves this one untouched.
	 */
	static QuoteTransactionSet set;
	/**
	 * Re-read from the database by DBID and QuoteID, so the tests see the stored quote and not the
	 * in-memory object inside set.
	 */
	static CHSC_QUOTE quote;

	@BeforeAll
	static void data() throws Exception {
		QuoteSample.database("send");
		// The flags are written and committed before the quote is built, so each message built
		// later already sees them.
		execute(context.getAnyConnection(), "UPDATE CHSC_DISTRIBUTORS SET SendNOF = 'Y' WHERE DistributorID = 'ABCSUPPLY'");
		execute(context.getAnyConnection(), "UPDATE CHSC_DISTRIBUTORS SET SendExcel = 'Y' WHERE DistributorID = 'XYZELEC'");
		execute(context.getAnyConnection(), "UPDATE CHSC_MANUFACTURERS SET SendRaw = 'Y' WHERE ManufacturerID = 'BRITE'");
		context.commit();
		set = QuoteSample.quote(false);
		quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, set.getQuote().getDBID(), set.getQuote().getQuoteID());
	}

	/** Sends the messages and answers the mails written, by recipient, with their attachments by file name. */
	static Map<String, Map<String, byte[]>> send(List<IMessage> msgs) throws Exception {
		// Empties the outbox first so that only mails written by this call are read back;
		// otherwise an earlier test's mails would add keys to the map.
		for (File f : QuoteSample.outbox.listFiles())
			f.delete();
		SendMessage.getInstance().sendMessage(null, true, context, set, set, msgs);
		Map<String, Map<String, byte[]>> hm = new HashMap<String, Map<String, byte[]>>();
		for (File f : QuoteSample.outbox.listFiles()) {
			try (InputStream is = new FileInputStream(f)) {
				MimeMessage mm = new MimeMessage(Outbox.getSession(), is);
				Map<String, byte[]> hmParts = new HashMap<String, byte[]>();
				Multipart mp = (Multipart) mm.getContent();
				for (int n = 0; n < mp.getCount(); n++) {
					BodyPart bp = mp.getBodyPart(n);
					// A part with no file name, the message text, is stored under "body"; if a
					// mail had two such parts, the later one would replace the earlier.
					hmParts.put(bp.getFileName() == null ? "body" : bp.getFileName(), bp.getInputStream().readAllBytes());
				}
				// The subject is stored among the attachments under the key "subject", so callers
				// read it the same way as a part.
				hmParts.put("subject", mm.getSubject().getBytes(StandardCharsets.UTF_8));
				// Mails are keyed by their first recipient only, so two mails to the same first
				// address leave just the last one read.
				hm.put(mm.getAllRecipients()[0].toString(), hmParts);
			}
		}
		return hm;
	}

	static File file(byte[] b, String strSuffix) throws Exception {
		// The bytes go to a temporary file because both the PDF text reader and WorkbookFactory
		// are given a File here; it is removed when the JVM exits.
		File file = File.createTempFile("att", strSuffix);
		file.deleteOnExit();
		Files.write(file.toPath(), b);
		return file;
	}

	@Test
	void customerCopyGoesToEachCustomerWithTheFileItTakes() throws Exception {
		// getMesages takes the customers' database objects, not the QuoteCustomer wrappers, so
		// each wrapper is unwrapped.
		Vector<Object> v = new Vector<Object>();
		for (IQuoteCustomer qc : set.getCustomerList())
			v.add(((QuoteCustomer) qc).getDBO());
		// as the customer copy dialog sends: a draft while previewed, unit prices asked for
		List<IMessage> msgs = PrintUtilities.getMesages(context, new CustomerCopy(), v, quote, set, "DRAFT:UNIT PRICE:", "Send Message (PDF)", true, false);
		// One message per customer: the sample quote has two, ABCSUPPLY and XYZELEC.
		assertEquals(2, msgs.size());
		Map<String, Map<String, byte[]>> hm = send(msgs);
		// The key set is the failure message, so a miss shows which recipients did arrive.
		assertEquals(2, hm.size(), hm.keySet().toString());

		Map<String, byte[]> abc = hm.get("orders@example.com");
		assertEquals("Quote: Oak Street School", new String(abc.get("subject"), StandardCharsets.UTF_8));
		String strNumber = quote.getFullQuoteNumber();
		assertTrue(new String(abc.get("body"), StandardCharsets.UTF_8).contains("our quote " + strNumber + " for Oak Street School."));
		// Attachments are named from the full quote number, an underscore and the recipient's
		// short name, e.g. "<number>_ABC.pdf".
		String strPDF = text(file(abc.get(strNumber + "_ABC.pdf"), ".pdf"));
		assertTrue(strPDF.contains("QUOTE " + strNumber + " ") && strPDF.contains("To: ABCSUPPLY"), strPDF);
		// "DRAFT" is in the options string, yet the copy that is sent must not carry it.
		assertFalse(strPDF.contains("DRAFT"), "the copy sent is no draft: " + strPDF);
		// unit prices asked for, extended ones not; the total always
		assertTrue(strPDF.contains("Unit Price") && !strPDF.contains("Extended"), strPDF);
		// 1290.00 is the sum of the two manufacturer subtotals that the breakout test checks: ACME
		// 1090.00 + BRITE 200.00.
		assertTrue(strPDF.contains("A 10 ACME LP-100 2x4 LED troffer 100.00") && strPDF.contains("Total: 1290.00"), strPDF);
		// ABC takes the exchange file: the same quote, to it
		IQuote o2o = (IQuote) Routines.getDocumentFactory().createDocumentFromXML(new String(abc.get(strNumber + "_ABC.o2o"), StandardCharsets.UTF_8));
		assertEquals("ABC Electric Supply", o2o.getTo().getName());
		assertEquals(3, o2o.getLines().length);
		assertEquals("LP-100", o2o.getLines()[0].getCatalogNumber());
		// compareTo is used instead of equals, so 50 and 50.00, which differ only in scale, still
		// match.
		assertEquals(0, o2o.getLines()[1].getSellPrice().compareTo(new java.math.BigDecimal("50")));

		// XYZ takes a spreadsheet of the quote beside the PDF
		Map<String, byte[]> xyz = hm.get("bids@xyz.example.com");
		try (Workbook wb = WorkbookFactory.create(file(xyz.get(strNumber + "_XYZ.xls"), ".xls"))) {
			StringBuilder sb = new StringBuilder();
			// Every cell of the first sheet is joined row by row with '|', so "||" marks an empty
			// cell between the description and the price, and the numeric price reads 100.0.
			wb.getSheetAt(0).forEach(r -> r.forEach(c -> sb.append(c.toString()).append('|')));
			assertTrue(sb.toString().contains("LP-100|2x4 LED troffer||100.0|") && sb.toString().contains("To|XYZELEC|"), sb.toString());
		}
	}

	@Test
	void aCopyPrintedForOneOfTheCustomersMarksOnlyItSent() throws Exception {
		QuoteTransactionSet set = QuoteSample.quote(false);
		// The dialog is built, filled and advanced on the event thread through onEDT; the test
		// thread gets it back only after next() has run.
		CustomerCopyDialog dlg = QuotesFixture.onEDT(() -> {
			CustomerCopyDialog d = new CustomerCopyDialog((JFrame) null);
			d.setValues(new CustomerCopy(), set, null);
			for (Component c : QuotesFixture.all(d))
				if (c instanceof CustomerSelection)
					((CustomerSelection) c).setSelected("ABCSUPPLY".equals(((CustomerSelection) c).getCustomer().getDistributorID()));
			QuotesFixture.find(d, PrinterSelector.class, p -> true).setPrinter("PDF Printer");
			d.next();
			return d;
		});
		// invokeLater queues the click on the event thread without blocking the test thread, which
		// can then answer the "Printed" message with OK.
		SwingUtilities.invokeLater(QuotesFixture.find(dlg, JButton.class, b -> b.getText().equals("Print"))::doClick);
		QuotesFixture.answer("Printed", "OK");
		// Printing finishes after the click returns, so the test polls until the set records a
		// sent customer.
		QuotesFixture.waitFor(() -> !set.getSentCustomerIDs().isEmpty());
		// printDir is emptied here because the breakout test expects exactly one file in it.
		for (File f : QuoteSample.printDir.listFiles())
			f.delete();
		assertEquals(List.of("ABCSUPPLY"), set.getSentCustomerIDs());
	}

	@Test
	void rfqGoesToTheManufacturersQuoterWithTheMessage() throws Exception {
		// as the RFQ dialog keeps the attention and message on the quote's manufacturer
		CHSC_QUOTEMANUFACTURER qm = new CHSC_QUOTEMANUFACTURER(quote.getDBID(), quote.getQuoteID(), "BRITE");
		qm.setContactDBID("MAIN");
		qm.setContactID(2);
		qm.setFreeFormATT("Quinn Quoter");
		qm.setRemarks("Please quote by Friday.");
		qm.save(context.getAnyConnection());
		context.commit();
		Vector<Object> v = new Vector<Object>();
		v.add(qm);
		List<IMessage> msgs = PrintUtilities.getMesages(context, new RFQ(), v, quote, set, "MFG PRICE REQUEST::STAMP: URGENT", "Send Message (PDF)", true, false);
		assertEquals(1, msgs.size());
		// The returned map is keyed by recipient address, so the lookup proves where the RFQ was
		// sent.
		Map<String, byte[]> mail = send(msgs).get("quinn@brite.example.com");
		assertEquals("RFQ for Oak Street School", new String(mail.get("subject"), StandardCharsets.UTF_8));
		String strPDF = text(file(mail.get(quote.getFullQuoteNumber() + "_BRITE.pdf"), ".pdf"));
		assertTrue(strPDF.contains("PRICE REQUEST") && strPDF.contains("To: Brite Lites Inc - Attn: Quinn Quoter"), strPDF);
		assertTrue(strPDF.contains("Message: Please quote by Friday.") && strPDF.contains("Stamp: URGENT"), strPDF);
		// DL6 is BRITE's line and LP-100 is ACME's, so the RFQ PDF holds only the lines of the
		// manufacturer it is addressed to.
		assertTrue(strPDF.contains("DL6") && !strPDF.contains("LP-100"), "only the manufacturer's lines: " + strPDF);
		IRFQ rfq = (IRFQ) Routines.getDocumentFactory().createDocumentFromXML(new String(mail.get(quote.getFullQuoteNumber() + "_BRITE.o2o"), StandardCharsets.UTF_8));
		assertEquals("Please quote by Friday.", rfq.getNotes());
		// The exchange file also carries only the single BRITE line, with the remarks as its
		// notes.
		assertEquals(1, rfq.getLines().length);
		assertEquals("DL6", rfq.getLines()[0].getCatalogNumber());
	}

	@Test
	void breakoutPrintsEachManufacturersLinesOnThePrinter() throws Exception {
		Vector<Object> v = new Vector<Object>();
		v.add(((QuoteCustomer) set.getCustomer("ABCSUPPLY")).getDBO());
		// The print runs on its own thread because on a display it waits on a "Printed" message,
		// which the test thread answers.
		Thread th = new Thread(() -> new MFGBreakout().print(context, null, "PDF Printer", v, quote, "UNIT PRICE:EXTENDED PRICE:", null, false));
		th.start();
		// on a display the printer says where the print went
		if (!GraphicsEnvironment.isHeadless())
			QuotesFixture.answer("Printed", "OK");
		// The join is bounded at 20 seconds so a print that never returns cannot hang the run; the
		// file count below then fails instead.
		th.join(20000);
		File[] files = QuoteSample.printDir.listFiles();
		assertEquals(1, files.length);
		String strPDF = text(files[0]);
		assertTrue(strPDF.contains("Lines - ACME") && strPDF.contains("Subtotal - ACME: 1090.00"), strPDF);
		// Worked figures: 4 × 50.00 gives BRITE's 200.00; added to ACME's 1090.00 this makes the
		// 1290.00 total.
		assertTrue(strPDF.contains("Lines - BRITE") && strPDF.contains("B 4 BRITE DL6 6in downlight 50.00 200.00") && strPDF.contains("Subtotal - BRITE: 200.00"), strPDF);
		assertTrue(strPDF.contains("Total: 1290.00"), strPDF);
	}

	@Test
	void hardCopiesGoToOneCustomerAndRfqsToOneManufacturerChain() throws Exception {
		Vector<Object> v = new Vector<Object>();
		v.add(((QuoteCustomer) set.getCustomer("ABCSUPPLY")).getDBO());
		v.add(CHSC_CONTACTS_Factory.getInstance().getContact(context, "MAIN", 1));
		// A customer and a contact do not count as two distributors; adding the second customer
		// does.
		assertFalse(PrintUtilities.hasMultipleDistributors(v), "a customer and its contact");
		v.add(((QuoteCustomer) set.getCustomer("XYZELEC")).getDBO());
		assertTrue(PrintUtilities.hasMultipleDistributors(v));

		Vector<Object> vMfgs = new Vector<Object>();
		vMfgs.add(CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, "ACME"));
		assertFalse(PrintUtilities.hasCompetingManufacturers(context, vMfgs));
		vMfgs.add(new CHSC_QUOTEMANUFACTURER(quote.getDBID(), quote.getQuoteID(), "BRITE"));
		// The ACME manufacturer row and BRITE's quote-manufacturer row are compared by chain,
		// although they are different kinds of object.
		assertTrue(PrintUtilities.hasCompetingManufacturers(context, vMfgs), "two manufacturers of different chains");
		// a brand of the same parent company does not compete
		execute(context.getAnyConnection(), "UPDATE CHSC_MANUFACTURERS SET ParentCompany = 'ACME', CombineBrands = 'Y' WHERE ManufacturerID = 'BRITE'");
		context.commit();
		assertFalse(PrintUtilities.hasCompetingManufacturers(context, vMfgs));
		// BRITE's parent and brand setting are put back and committed, so later reads of the
		// shared database see it as its own chain again.
		execute(context.getAnyConnection(), "UPDATE CHSC_MANUFACTURERS SET ParentCompany = NULL, CombineBrands = 'N' WHERE ManufacturerID = 'BRITE'");
		context.commit();
	}
}
