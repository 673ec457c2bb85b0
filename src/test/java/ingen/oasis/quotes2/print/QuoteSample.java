package ingen.oasis.quotes2.print;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.QuotesFixture;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.Connection;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

/**
 * The quotes the print, order and exchange tests work on, made as the editor makes them: on a fresh
 * database with a second manufacturer (BRITE, quoted through its contact Quinn Quoter) and a second
 * customer (XYZELEC), a quote "Oak Street School" of three lines (A 10 ACME LP-100 at 100, B 4
 * BRITE DL6 at 50, C 2 ACME EX-1 at 45) for the customers ABCSUPPLY and XYZELEC. Mail and prints
 * go to folders of their own.
 */
public class QuoteSample {

	/**
	 * Static and set by database(). Users of context must call database first, and each call
	 * replaces it.
	 */
	public static UserContext context;
	public static File outbox, printDir;

	public static UserContext database(String strName) throws Exception {
		context = QuotesFixture.freshDatabase(strName);
		outbox = Files.createTempDirectory("outbox").toFile();
		printDir = Files.createTempDirectory("print").toFile();
		// These system properties hold for the whole JVM. A later database() call points mail and
		// prints to its own new folders.
		System.setProperty("oasis.mail.outbox", outbox.getPath());
		System.setProperty("oasis.print.dir", printDir.getPath());
		Connection conn = context.getAnyConnection();
		CHSC_MANUFACTURERS m = new CHSC_MANUFACTURERS();
		for (String[] a : new String[][] { { "ManufacturerID", "BRITE" }, { "DisplayID", "BRITE" }, { "ManufacturerName", "Brite Lites Inc" }, { "Active", "Y" },
				{ "BuySellOk", "Y" }, { "ResaleOk", "Y" }, { "QuoterContactDBID", "MAIN" }, { "MailCity", "Dayton" }, { "MailState", "OH" } })
			m.set(a[0], a[1]);
		// Set as a number, outside the text pairs, and matching ContactID 2 of the contact saved
		// below.
		m.set("QuoterContactID", 2);
		m.save(conn);
		// BRITE is represented in the MAIN territory.
		QuotesFixture.execute(conn, "INSERT INTO CHSC_MANUFACTURER_REPED_AT (ManufacturerID, TerritoryID) VALUES (?, ?)", "BRITE", "MAIN");
		CHSC_CONTACTS c = new CHSC_CONTACTS();
		for (String[] a : new String[][] { { "DBID", "MAIN" }, { "ManufacturerID", "BRITE" }, { "FirstName", "Quinn" }, { "LastName", "Quoter" },
				{ "EMail", "quinn@brite.example.com" }, { "Active", "Y" } })
			c.set(a[0], a[1]);
		c.set("ContactID", 2);
		c.save(conn);
		CHSC_DISTRIBUTORS d = new CHSC_DISTRIBUTORS();
		for (String[] a : new String[][] { { "DistributorID", "XYZELEC" }, { "DisplayID", "XYZ" }, { "DistributorName", "XYZ Electric" },
				{ "EMail", "bids@xyz.example.com" }, { "Active", "Y" }, { "Role", "Distributor" } })
			d.set(a[0], a[1]);
		d.save(conn);
		// Committed, so quotes saved afterwards find BRITE, its contact and XYZELEC.
		context.commit();
		return context;
	}

	/** The sample quote, saved; with bResale its lines have costs (80, 35, 30), which makes them resale lines. */
	public static QuoteTransactionSet quote(boolean bResale) throws Exception {
		QUOTE quote = QUOTE_Factory.getInstance().newCHSC_QUOTE(context);
		quote.setProject("Oak Street School");
		quote.setLocation("Springfield");
		quote.setLocationState("IL");
		quote.setBidDate(new java.util.Date());
		QuoteTransactionSet set = new QuoteTransactionSet(context, null, quote, true);
		// Types A, B and C are what the tests' line rows and expected strings begin with.
		line(set, "A", "ACME", "LP-100", "10", "100", bResale ? "80" : null, "2x4 LED troffer");
		line(set, "B", "BRITE", "DL6", "4", "50", bResale ? "35" : null, "6in downlight");
		line(set, "C", "ACME", "EX-1", "2", "45", bResale ? "30" : null, "Exit sign");
		set.addCustomer(CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, "ABCSUPPLY"));
		set.addCustomer(CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, "XYZELEC"));
		set.save(context);
		context.commit();
		return set;
	}

	static void line(QuoteTransactionSet set, String strType, String strMFG, String strPart, String strQuantity, String strSell, String strCost, String strDescription)
			throws Exception {
		IQuoteTransactionSetRow r = set.addRow();
		r.setType(strType);
		r.setManufacturerID(strMFG);
		r.setPartNumber(strPart);
		r.setQuantity(new BigDecimal(strQuantity));
		r.setSell(new BigDecimal(strSell));
		// Without a cost the line stays a commission line. With one it becomes a resale line.
		if (strCost != null)
			r.setCost(new BigDecimal(strCost));
		r.setDescription(strDescription);
	}

	/** The text of a PDF (its text layer), whitespace runs as one space. */
	public static String text(File file) throws Exception {
		try (PDDocument doc = Loader.loadPDF(file)) {
			// Collapsing whitespace lets tests match phrases regardless of line breaks in the PDF.
			return new PDFTextStripper().getText(doc).replaceAll("\\s+", " ");
		}
	}
}
