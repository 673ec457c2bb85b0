package ingen.oasis.quotes2.o2o;

import static ingen.oasis.quotes2.QuotesFixture.answer;
import static ingen.oasis.quotes2.QuotesFixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ingen.oasis.core.DropActions;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.QuotesFixture;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.print.flavors.RFQ;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * An RFQ exported by the RFQ print flavor as a .o2oz file and dropped back on the desktop: the
 * drop reads the file, the RFQ import dialog makes a new project with a bid quote holding the
 * RFQ's lines.
 */
class O2OImportTest {

	/**
	 * Runs after every test, even a failed one, so a dialog it left open cannot be answered or
	 * block in the next test. invokeAndWait finishes the disposal before the next test starts.
	 */
	@AfterEach
	void closeWindows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	/** The lines of bid quotes. */
	static final String BID_LINES = " FROM CHSC_QUOTELINE l JOIN CHSC_QUOTE x ON x.DBID = l.DBID AND x.QuoteID = l.QuoteID WHERE x.QuoteType = ?";

	@Test
	void droppedRfqFileMakesAQuoteWithItsLines() throws Exception {
		// The drop opens modal dialogs, so the test is skipped without a display.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "dialogs (CI runs under xvfb-run)");
		UserContext context = QuotesFixture.freshDatabase("o2o");
		QUOTE q = QuotesFixture.savedQuote(context, "Harbor Library", "A", "12", null);
		IQuoteTransactionSet qts = QuoteTransactionSet_Factory.getInstance().getTransactionSet(null, context, q);
		Vector<Object> vSelected = new Vector<Object>();
		vSelected.add(CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, "ACME"));
		String strXML = new RFQ().getO2OXML(context, qts, vSelected, "MFG PRICE REQUEST:", false);

		// The drop is given a zip file whose single entry, RFQ.o2o, holds the RFQ's XML as UTF-8.
		File file = File.createTempFile("rfq", ".o2oz");
		file.deleteOnExit();
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file))) {
			zos.putNextEntry(new ZipEntry("RFQ.o2o"));
			zos.write(strXML.getBytes(StandardCharsets.UTF_8));
		}

		// dropped on the desktop: the import dialog takes over on the event thread
		SwingUtilities.invokeLater(() -> {
			try {
				// A Runnable cannot throw checked exceptions, so they are rethrown unchecked. That
				// happens on the event thread, so the test only sees it as the bid line never
				// appearing.
				DropActions.getInstance().gotDropped(context, null, null, file);
			} catch (Exception ex) {
				throw new IllegalStateException(ex);
			}
		});
		answer("Create New Quote", "Create");
		// then, as they come: when the sender's own quote is found a new project is asked for,
		// and the sender is mapped to no local representative
		Map<String, String> hmAnswers = Map.of("Quote already exists - create anyway?", "New Project", "Map Representative", "OK");
		// Polls up to 100 times 200 ms (about 20 s) until one bid line ("B" binds QuoteType)
		// exists. Each pass answers whichever of the known dialogs is showing, since which of them
		// appear and in what order is not fixed.
		for (int n = 0; n < 100 && !"1".equals(String.valueOf(value(context.getAnyConnection(), "SELECT COUNT(*)" + BID_LINES, "B"))); n++) {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && hmAnswers.containsKey(((Dialog) w).getTitle()))
					answer(((Dialog) w).getTitle(), hmAnswers.get(((Dialog) w).getTitle()));
			Thread.sleep(200);
		}
		assertEquals("1", String.valueOf(value(context.getAnyConnection(), "SELECT COUNT(*)" + BID_LINES, "B")), "a bid quote with the RFQ's line");
		assertEquals("LT24-40W", value(context.getAnyConnection(), "SELECT l.PartNumber" + BID_LINES, "B"));
		// compareTo rather than equals, because BigDecimal.equals also compares scale (12 against
		// 12.00 would differ).
		assertEquals(0, new BigDecimal("12").compareTo((BigDecimal) value(context.getAnyConnection(), "SELECT l.BaseQuantity" + BID_LINES, "B")));
	}
}
