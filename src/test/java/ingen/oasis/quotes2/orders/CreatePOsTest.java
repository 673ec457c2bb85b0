/*
 * Drives the Create POs window end to end on a real display against a fresh "orders" database.
 * Each test builds the sample quote through QuoteSample and opens the window off the event thread.
 * It then clicks buttons and answers dialogs through QuotesFixture, and reads the resulting
 * CHSC_PO and CHSC_POLINE rows back with SQL. Every helper uses the static QuoteSample.context
 * that data() sets, so data() must run first. Every open window is disposed after each test, so
 * the next test's polling finds only its own window.
 */
package ingen.oasis.quotes2.orders;

import static ingen.oasis.quotes2.QuotesFixture.all;
import static ingen.oasis.quotes2.QuotesFixture.answer;
import static ingen.oasis.quotes2.QuotesFixture.find;
import static ingen.oasis.quotes2.QuotesFixture.onEDT;
import static ingen.oasis.quotes2.QuotesFixture.value;
import static ingen.oasis.quotes2.print.QuoteSample.context;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.print.QuoteSample;

import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Create POs window on a quote, as the editor's Create POs feature opens it: the winning
 * customer's material goes on purchase orders, one resale order for resale lines, one order per
 * manufacturer for the others; without a winning customer nothing is made.
 */
class CreatePOsTest {

	@BeforeAll
	static void data() throws Exception {
		// Without a display the whole class is skipped, not failed.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "a window (CI runs under xvfb-run)");
		// Runs once for the class, so all tests share one database; each test makes its own quote,
		// and every query filters by that quote's ID.
		QuoteSample.database("orders");
	}

	@AfterEach
	void closeWindows() throws Exception {
		// invokeAndWait makes the disposal finish before the next test starts.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	/** The sample quote with ABCSUPPLY as its winning customer (as set on the editor's customers tab). */
	static CHSC_QUOTE wonQuote(boolean bResale) throws Exception {
		QuoteTransactionSet set = QuoteSample.quote(bResale);
		// Only ABCSUPPLY gets win/loss 1; XYZELEC stays as the sample left it.
		for (IQuoteCustomer qc : set.getCustomerList())
			if ("ABCSUPPLY".equals(qc.getDistributorID()))
				qc.setWinLoss(1);
		// Saved and committed before the reload below, so the reloaded quote carries the winner.
		set.save(context);
		context.commit();
		return CHSC_QUOTE_Factory.getInstance().getQuote(context, set.getQuote().getDBID(), set.getQuote().getQuoteID());
	}

	static CreatePOs open(CHSC_QUOTE quote) throws Exception {
		// activate runs later on the event thread, where it may block on a modal dialog, so the
		// test thread returns at once and polls for the window instead.
		SwingUtilities.invokeLater(() -> CreatePOs.activate(new JFrame("Quote"), context, "test", quote));
		// Polls 100 times at 100 ms, about 10 seconds, for a showing CreatePOs window.
		for (int n = 0; n < 100; n++) {
			for (Window w : Window.getWindows())
				if (w instanceof CreatePOs && w.isShowing())
					return (CreatePOs) w;
			Thread.sleep(100);
		}
		throw new AssertionError("the window does not open");
	}

	static void click(Window w, String strText) throws Exception {
		// Matches the first button whose text starts with strText, so a label may carry more words
		// after it.
		AbstractButton b = onEDT(() -> find(w, AbstractButton.class, x -> x.getText() != null && x.getText().startsWith(strText)));
		assertNotNull(b, strText);
		// Clicked later on the event thread because the click may open a modal dialog; the test
		// answers that dialog afterwards.
		SwingUtilities.invokeLater(b::doClick);
	}

	/** The POs of a quote as "manufacturer/buy-sell" and their lines as "part quantity net buy markup commission". */
	static String orders(CHSC_QUOTE quote) throws Exception {
		StringBuilder sb = new StringBuilder();
		Connection conn = context.getAnyConnection();
		// Lines are ordered by PO then line number, so the string built below is stable.
		try (java.sql.PreparedStatement ps = conn.prepareStatement("SELECT p.ManufacturerID, p.BuySell, p.DistributorID, l.PartNumber, l.Quantity, l.NetPrice, l.BuyPrice, l.Markup, l.Commission"
				+ " FROM CHSC_PO p JOIN CHSC_POLINE l ON l.DBID = p.DBID AND l.POID = p.POID WHERE p.ParentType = 1 AND p.ParentID = ? ORDER BY p.POID, l.LineNumber")) {
			ps.setInt(1, quote.getQuoteID());
			try (java.sql.ResultSet res = ps.executeQuery()) {
				while (res.next()) {
					// A null manufacturer prints as "null", as in "null/Y/ABCSUPPLY".
					sb.append(res.getString(1)).append('/').append(res.getString(2)).append('/').append(res.getString(3)).append(' ').append(res.getString(4));
					for (int n = 5; n <= 9; n++)
						sb.append(' ').append(res.getBigDecimal(n) == null ? "-" : res.getBigDecimal(n).stripTrailingZeros().toPlainString());
					sb.append("; ");
				}
			}
		}
		return sb.toString();
	}

	@Test
	void resaleLinesGoOnOneResaleOrder() throws Exception {
		CHSC_QUOTE quote = wonQuote(true);
		CreatePOs cpos = open(quote);
		click(cpos, "Create");
		answer("Change quote status?", "Yes");
		// Waits up to about 10 seconds for the window to close after the status question.
		for (int n = 0; n < 100 && cpos.isShowing(); n++)
			Thread.sleep(100);
		// bought at cost, sold at cost plus markup (the sell price)
		assertEquals("null/Y/ABCSUPPLY LP-100 10 80 80 20 10; null/Y/ABCSUPPLY DL6 4 35 35 15 0; null/Y/ABCSUPPLY EX-1 2 30 30 15 10; ", orders(quote));
		// Answering Yes moved the quote to the status named Ordered.
		assertEquals("Ordered", value(context.getAnyConnection(), "SELECT s.Name FROM CHSC_QUOTE q JOIN CHSC_QUOTE_STATUS s ON s.QuoteStatusID = q.Status WHERE q.QuoteID = ?", quote.getQuoteID()));
		// reopened, the order's total price is the quoted one
		CreatePOs again = open(quote);
		// Collects the text of every label starting with "Total Price:". Both are expected to show
		// 10×100 + 4×50 + 2×45 = 1,290.
		List<String> totals = onEDT(() -> all(again).stream().filter(c -> c instanceof JLabel && ((JLabel) c).getText().startsWith("Total Price:")).map(c -> ((JLabel) c).getText()).toList());
		assertEquals(List.of("Total Price:  $1,290.00", "Total Price:  $1,290.00"), totals);
	}

	@Test
	void commissionLinesGoOnTheChosenManufacturersOrder() throws Exception {
		CHSC_QUOTE quote = wonQuote(false);
		CreatePOs cpos = open(quote);
		// Picks the manufacturer first, so Create orders only ACME's lines. BRITE's DL6 stays off
		// the order.
		click(cpos, "Acme Lighting");
		click(cpos, "Create");
		answer("Change quote status?", "No");
		// The window stays open after No, so the test waits on the PO rows instead, for up to
		// about 5 seconds.
		for (int n = 0; n < 50 && orders(quote).isEmpty(); n++)
			Thread.sleep(100);
		assertEquals("ACME/N/ABCSUPPLY LP-100 10 100 - 0 10; ACME/N/ABCSUPPLY EX-1 2 45 - 0 10; ", orders(quote));
		// converting the same manufacturer again is refused
		click(cpos, "Create");
		answer("Already Processed", "OK");
		// The quote still has two PO lines after the refused second Create. The count is compared
		// through BigDecimal, whatever numeric type value returns.
		assertEquals(0, new BigDecimal(2).compareTo(new BigDecimal(value(context.getAnyConnection(), "SELECT COUNT(*) FROM CHSC_POLINE l JOIN CHSC_PO p ON p.DBID = l.DBID AND p.POID = l.POID WHERE p.ParentID = ?", quote.getQuoteID()).toString())));
	}

	@Test
	void withoutAWinningCustomerNothingIsOrdered() throws Exception {
		QuoteTransactionSet set = QuoteSample.quote(false);
		// No customer is marked as the winner here.
		CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, set.getQuote().getDBID(), set.getQuote().getQuoteID());
		// open() is not used, since no window is expected to show; only the dialog is.
		SwingUtilities.invokeLater(() -> CreatePOs.activate(new JFrame("Quote"), context, "test", quote));
		answer("No customer selected", "OK");
		// A fixed pause lets activate finish after the dialog before the window check.
		Thread.sleep(500);
		for (Window w : Window.getWindows())
			assertFalse(w instanceof CreatePOs && w.isShowing(), "no order window");
		assertEquals("", orders(quote));
	}
}
