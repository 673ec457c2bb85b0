package ingen.oasis.quotes2;

import static ingen.oasis.quotes2.QuotesFixture.find;
import static ingen.oasis.quotes2.QuotesFixture.onEDT;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ingen.oasis.core.taskbar.Button;
import ingen.oasis.core.taskbar.LabeledField;
import ingen.oasis.core.taskbar.Link;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.chs.UserContext;
import istad.chs.swing.PrinterJob;
import istad.chs.swing.PrinterSelector;
import istad.sql.DBObject;
import istad.sql.IntegratedTable;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.Timestamp;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.jupiter.api.Test;

/** The quotes list panel's search bar, used as a user does: the "Changed in" links, the project search and the Quote Listing report. */
class QuoteListSearchTest {

	static QUOTE save(UserContext context, String strProject) throws Exception {
		QUOTE q = QUOTE_Factory.getInstance().newCHSC_QUOTE(context);
		q.setProject(strProject);
		q.save(context.getAnyConnection());
		context.commit();
		return q;
	}

	/** Clicks the search bar's button and waits until the panel shows the search's result. */
	static String search(QuoteListPanel pnl, AbstractButton b, String strContent) throws Exception {
		onEDT(() -> {
			b.doClick();
			return null;
		});
		QuotesFixture.waitFor(() -> find(pnl, JLabel.class, l -> l.getText() != null && l.getText().startsWith(strContent)) != null);
		return onEDT(() -> {
			JTable t = find(pnl, IntegratedTable.class, x -> true).getTable();
			StringBuilder sb = new StringBuilder();
			for (int n = 0; n < t.getRowCount(); n++)
				sb.append(n == 0 ? "" : ",").append(t.getValueAt(n, 0));
			return sb.toString();
		});
	}

	@Test
	void changedTodayAndProjectSearchesFindTheirQuotes() throws Exception {
		UserContext context = QuotesFixture.freshDatabase("listing");
		save(context, "Tower One");
		QUOTE qOld = save(context, "Old Mill");
		try (PreparedStatement ps = context.getAnyConnection().prepareStatement("UPDATE CHSC_QUOTE SET UpdateDate = ? WHERE QuoteID = ?")) {
			ps.setTimestamp(1, new Timestamp(System.currentTimeMillis() - 10L * 24 * 3600 * 1000));
			ps.setInt(2, qOld.getQuoteID());
			ps.executeUpdate();
		}
		context.commit();

		QuoteListPanel pnl = onEDT(QuoteListPanel::new);
		// changed today: the quote saved today, not the one last changed ten days ago (neither has a bid date)
		Link today = onEDT(() -> find(pnl, Link.class, l -> l.getText().contains(">Today<")));
		assertEquals("Tower One", search(pnl, today, "Showing today's quotes (1)"));

		// the project search is a prefix match: "Old*" is not found inside "Gold Mine"
		save(context, "Gold Mine");

		JTextField tfProject = onEDT(() -> find(find(pnl, LabeledField.class, f -> true), JTextField.class, x -> true));
		Button go = onEDT(() -> find(pnl, Button.class, b -> "go".equals(b.getText())));
		onEDT(() -> {
			tfProject.setText("Old*");
			return null;
		});
		assertEquals("Old Mill", search(pnl, go, "Showing search results (1)"));
		onEDT(() -> {
			tfProject.setText("#" + qOld.getQuoteNumber());
			return null;
		});
		assertEquals("Old Mill", search(pnl, go, "Showing search results (1)"));
	}

	@Test
	void attachmentNoteSearchMatchesTheProjectAttachmentsNote() throws Exception {
		UserContext context = QuotesFixture.freshDatabase("attnote");
		QUOTE qA = save(context, "Roof Note"), qB = save(context, "Roof Description");
		// each quote of its own project phase; A's project attachment has the note "roof plan", B's the description "roof"
		int nProject = 0;
		for (QUOTE q : new QUOTE[] { qA, qB }) {
			nProject++;
			QuotesFixture.execute(context.getAnyConnection(), "UPDATE CHSC_QUOTE SET ParentDBID = 'MAIN', ParentID = ?, ParentSubID = 1 WHERE QuoteID = ?", nProject, q.getQuoteID());
			QuotesFixture.execute(context.getAnyConnection(), "INSERT INTO CHSC_PROJECT_ATTACHMENTS (DBID, ProjectID, PackageID, AttachmentID, Description, Note) VALUES ('MAIN', ?, 1, 1, ?, ?)",
					nProject, q == qA ? "lobby" : "roof", q == qA ? "roof plan" : "lobby sketch");
		}
		context.commit();
		QuoteFindPanel pnl = onEDT(QuoteFindPanel::new);
		pnl.setXML("<FIND><COND NAME=\"AttNote\">roof</COND></FIND>");
		DBObject[] quotes = pnl.doFind(context);
		assertEquals(1, quotes.length);
		assertEquals("Roof Note", ((istad.chs.quotes.CHSC_QUOTE) quotes[0]).getProject());
	}

	/** The showing dialog of this title, or null. */
	static Dialog dialog(String strTitle) {
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isShowing() && strTitle.equals(((Dialog) w).getTitle()))
				return (Dialog) w;
		return null;
	}

	@Test
	void quoteListingListsTheQuotesBidInTheLastDays() throws Exception {
		UserContext context = QuotesFixture.freshDatabase("listingreport");
		File dir = Files.createTempDirectory("print").toFile();
		System.setProperty("oasis.print.dir", dir.getPath());
		// bid five and ninety days ago, both changed today
		for (int nDays : new int[] { 5, 90 })
			QuotesFixture.execute(context.getAnyConnection(), "UPDATE CHSC_QUOTE SET BidDate = ? WHERE QuoteID = ?",
					new Timestamp(System.currentTimeMillis() - nDays * 24L * 3600 * 1000), save(context, "Bid " + nDays).getQuoteID());
		context.commit();

		QuoteListPanel pnl = onEDT(QuoteListPanel::new);
		Link listing = onEDT(() -> find(pnl, Link.class, l -> l.getText().contains(">Quote Listing<")));
		SwingUtilities.invokeLater(listing::doClick);
		// the last 10 days, on the PDF printer
		QuotesFixture.waitFor(() -> dialog("Input") != null);
		onEDT(() -> {
			find(dialog("Input"), JTextField.class, x -> true).setText("10");
			return null;
		});
		QuotesFixture.answer("Input", "OK");
		QuotesFixture.waitFor(() -> dialog("Quote Listing") != null);
		onEDT(() -> {
			find(dialog("Quote Listing"), PrinterSelector.class, x -> true).setPrinter(PrinterJob.PDF_PRINTER);
			return null;
		});
		QuotesFixture.answer("Quote Listing", "OK");
		QuotesFixture.answer("Printed", "OK");
		// the listing is a grid: the heading's two lines, then a line below each quote listed
		try (PDDocument doc = Loader.loadPDF(dir.listFiles()[0])) {
			BufferedImage img = new PDFRenderer(doc).renderImage(0);
			int nLines = 0;
			for (int y = 0, nLast = 0; y < img.getHeight(); y++) {
				int n = 0;
				for (int x = 0; x < img.getWidth(); x++)
					n += (img.getRGB(x, y) & 0xff) < 200 ? 1 : 0;
				nLines += n > img.getWidth() / 2 && nLast <= img.getWidth() / 2 ? 1 : 0;
				nLast = n;
			}
			assertEquals(3, nLines, "only the quote bid in the last 10 days");
		}
	}
}
