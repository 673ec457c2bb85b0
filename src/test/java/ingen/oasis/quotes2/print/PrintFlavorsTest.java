/*
 * Prints one saved quote in three flavors to temporary PDFs through a "file:pdf:" printer name.
 * For each, it checks with PDFBox that the file exists and has at least one page.
 */
package ingen.oasis.quotes2.print;

import static ingen.oasis.quotes2.QuotesFixture.onEDT;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.quotes2.QuotesFixture;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.print.flavors.IPrintFlavor;
import ingen.oasis.quotes2.print.flavors.PrintFlavorFactory;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.io.File;
import java.util.Vector;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.Test;

/** The print dialog's other flavors (SendAndPrintTest has the customer copy, breakout and RFQ) print the quote as a PDF on the printer given. */
class PrintFlavorsTest {

	@Test
	void eachFlavorPrintsAPdf() throws Exception {
		// Uses a database of its own, not QuoteSample's.
		UserContext context = QuotesFixture.freshDatabase("print");
		QUOTE q = QuotesFixture.savedQuote(context, "Print Hall", "A", "3", "125");
		CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, q.getDBID(), q.getQuoteID());
		Vector<Object> vManufacturers = new Vector<Object>();
		vManufacturers.add(CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, "ACME"));

		for (String strFlavor : new String[] { PrintFlavorFactory.BILL_OF_MATERIAL, PrintFlavorFactory.OFFICE_COPY, PrintFlavorFactory.SPEC_REGISTRATION }) {
			IPrintFlavor flavor = PrintFlavorFactory.getInstance().getFlavor(strFlavor);
			File file = File.createTempFile(strFlavor, ".pdf");
			// The temp file is deleted first, so isFile below proves the print created it.
			file.delete();
			// Only the spec registration gets the ACME manufacturer list; the others get an empty
			// one.
			boolean bManufacturers = strFlavor.equals(PrintFlavorFactory.SPEC_REGISTRATION);
			onEDT(() -> {
				// onEDT needs a lambda that returns a value, hence the null.
				flavor.print(context, null, "file:pdf:" + file.getAbsolutePath(), bManufacturers ? vManufacturers : new Vector<Object>(), quote, "DRAFT:", null, false);
				return null;
			});
			assertTrue(file.isFile(), strFlavor + " printed");
			try (PDDocument doc = Loader.loadPDF(file)) {
				assertTrue(doc.getNumberOfPages() > 0, strFlavor + " has a page");
			}
			// Each PDF is removed once checked; a failed assertion leaves it behind.
			file.delete();
		}
	}
}
