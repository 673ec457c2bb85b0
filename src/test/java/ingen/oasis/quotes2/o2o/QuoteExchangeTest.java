/*
 * Prints the shared sample quote to O2O XML through the customer copy, breakout, RFQ and
 * specification registration flavors, parses it back with the document factory, and feeds it to
 * the quote routines, the import dialog or the RFQ response viewer. Results are checked by SQL on
 * the quote, line, contact, project and attachment tables. The database, the sample quote and the
 * routines are set up once for the whole class, so quotes made and committed by one test stay in
 * the database for the tests after it. Tests that open windows skip when headless and dispose
 * every window when they end.
 */
package ingen.oasis.quotes2.o2o;

import static ingen.oasis.quotes2.QuotesFixture.find;
import static ingen.oasis.quotes2.QuotesFixture.onEDT;
import static ingen.oasis.quotes2.QuotesFixture.value;
import static ingen.oasis.quotes2.print.QuoteSample.context;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.IParty;
import ingen.oasis.o2o.IQuote;
import ingen.oasis.o2o.IQuoteBreakout;
import ingen.oasis.o2o.IQuoteRoutines;
import ingen.oasis.o2o.IRFQ;
import ingen.oasis.o2o.ISpecificationRegistration;
import ingen.oasis.o2o.Messages;
import ingen.oasis.o2o.Routines;
import ingen.oasis.quotes2.QuoteCustomer;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.QuotesFixture;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.o2o.actions.ImportSpecificationRegistration_dialog;
import ingen.oasis.quotes2.print.QuoteSample;
import ingen.oasis.quotes2.print.flavors.CustomerCopy;
import ingen.oasis.quotes2.print.flavors.MFGBreakout;
import ingen.oasis.quotes2.print.flavors.RFQ;
import ingen.oasis.quotes2.print.flavors.SpecificationRegistration;
import ingen.oasis.quotes2.rfqresponse.RFQResponse_model;
import ingen.oasis.quotes2.rfqresponse.RFQViewer;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Vector;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Quotes sent as O2O documents by the print flavors and taken in again by the import routines the
 * drop actions use: the documents read back as what was sent, a new quote made from one holds
 * the same lines, and a manufacturer's answer to an RFQ is found on the quote that asked.
 */
class QuoteExchangeTest {

	/**
	 * The sample quote every document is printed from; the RFQ tests expect answers to be traced
	 * back to its quote.
	 */
	static QuoteTransactionSet set;
	/**
	 * The import routines the drop actions use, fetched once and shared by every test.
	 */
	static IQuoteRoutines routines;

	/**
	 * Runs once before all tests, so every test works in the same database on the same sample
	 * quote.
	 */
	@BeforeAll
	static void data() throws Exception {
		QuoteSample.database("exchange");
		set = QuoteSample.quote(false);
		routines = Routines.getQuoteRoutines();
	}

	/**
	 * Parses the XML into whatever document type it holds; callers cast the result to the
	 * interface that matches the flavor that printed it.
	 */
	static IDocument read(String strXML) {
		return Routines.getDocumentFactory().createDocumentFromXML(strXML);
	}

	/**
	 * Builds a one-element selection holding the sample quote's row for that manufacturer, so a
	 * flavor prints only that manufacturer's lines: the RFQ for BRITE holds just the DL6 line, the
	 * registration for ACME just LP-100 and EX-1.
	 */
	static Vector<Object> manufacturer(String strID) throws Exception {
		Vector<Object> v = new Vector<Object>();
		v.add(new CHSC_QUOTEMANUFACTURER(set.getQuote().getDBID(), set.getQuote().getQuoteID(), strID));
		return v;
	}

	/** The lines of a quote as "type quantity manufacturer part sell" rows. */
	static String lines(CHSC_QUOTE q) throws Exception {
		// The rows are read in LineNumber order, so the string also checks line order.
		StringBuilder sb = new StringBuilder();
		try (java.sql.PreparedStatement ps = context.getAnyConnection().prepareStatement(
				"SELECT Type, BaseQuantity, ManufacturerID, PartNumber, DistributorPrice FROM CHSC_QUOTELINE WHERE DBID = ? AND QuoteID = ? ORDER BY LineNumber")) {
			ps.setString(1, q.getDBID());
			ps.setInt(2, q.getQuoteID());
			try (java.sql.ResultSet res = ps.executeQuery()) {
				// A null quantity or price prints as "-", and stripTrailingZeros with
				// toPlainString turns a stored 100.00 into "100". A null string column prints as
				// "null", so a note line reads "null - null IMPORTED FROM QUOTE ... -".
				while (res.next())
					sb.append(res.getString(1)).append(' ').append(res.getBigDecimal(2) == null ? "-" : res.getBigDecimal(2).stripTrailingZeros().toPlainString()).append(' ').append(res.getString(3)).append(' ')
							.append(res.getString(4)).append(' ').append(res.getBigDecimal(5) == null ? "-" : res.getBigDecimal(5).stripTrailingZeros().toPlainString()).append("; ");
			}
		}
		return sb.toString();
	}

	/** The document names these specifiers, given as role and name pairs. */
	static ISpecificationRegistration specifiers(ISpecificationRegistration doc, String... a) throws Exception {
		// Walks the arguments two at a time as role, then name; an odd count makes a[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < a.length; i += 2) {
			IParty party = Routines.getPartyFactory().getParty();
			party.setRole(a[i]);
			party.setName(a[i + 1]);
			doc.addSpecifier(party);
		}
		// Returns the document it was given, so a call can wrap read(...) directly.
		return doc;
	}

	/** The contacts (CHSC_QUOTECONTACT) of a quote as "role name" rows. */
	static Object contacts(CHSC_QUOTE q) throws Exception {
		// Each contact ends in its own "; " with an empty separator, matching the format lines()
		// uses; rows join in Sequence order.
		return value(context.getAnyConnection(), "SELECT LISTAGG(Role || ' ' || FreeFormDescription || '; ', '') WITHIN GROUP (ORDER BY Sequence)"
				+ " FROM CHSC_QUOTECONTACT WHERE DBID = ? AND QuoteID = ?", q.getDBID(), q.getQuoteID());
	}

	@Test
	void quoteSentAsO2OMakesTheSameQuote() throws Exception {
		Vector<Object> v = new Vector<Object>();
		// The customer copy is printed for ABCSUPPLY alone.
		v.add(((QuoteCustomer) set.getCustomer("ABCSUPPLY")).getDBO());
		IQuote doc = (IQuote) read(new CustomerCopy().getO2OXML(context, set, v, "UNIT PRICE:EXTENDED PRICE:", false));
		assertEquals("Oak Street School", doc.getProjectName());
		assertEquals("Springfield", doc.getLocationCity());

		// The nulls leave out the window and the other arguments; the commit makes the new quote
		// permanent in the shared database.
		CHSC_QUOTE q = routines.createQuote(null, context, new Messages(), doc, null, null);
		context.commit();
		assertEquals("Oak Street School", q.getProject());
		assertEquals("IL", q.getLocationState());
		// a note first names the quote it came from
		assertEquals("null - null IMPORTED FROM QUOTE " + set.getQuote().getQuoteNumber() + " -; A 10 ACME LP-100 100; B 4 BRITE DL6 50; C 2 ACME EX-1 45; ", lines(q));
		// the document comes along as the new quote's attachment
		assertEquals("Quote.o2o", value(context.getAnyConnection(), "SELECT FileName FROM CHSC_QUOTE_ATTACHMENTS WHERE QuoteID = ?", q.getQuoteID()));
	}

	@Test
	void breakoutMakesAQuoteOfEachManufacturersLines() throws Exception {
		// An empty selection is passed, yet the breakout still names both manufacturers.
		IQuoteBreakout doc = (IQuoteBreakout) read(new MFGBreakout().getO2OXML(context, set, new Vector<Object>(), "UNIT PRICE:", false));
		assertEquals(2, doc.getManufacturers().length, "ACME and BRITE");
		CHSC_QUOTE q = routines.createQuote(null, context, new Messages(), doc, null, null);
		context.commit();
		String str = lines(q);
		// Only containment is checked, so the order the breakout's lines land in is left open.
		assertTrue(str.contains("A 10 ACME LP-100 100; ") && str.contains("B 4 BRITE DL6 50; ") && str.contains("C 2 ACME EX-1 45; "), str);
	}

	/** BRITE's answer to the sample quote's RFQ: the RFQ made into BRITE's quote, priced (DL6 at 42) and sent back. */
	static IQuote answer() throws Exception {
		// Each call makes and commits another BRITE quote, so the three tests that call this leave
		// several quotes with the project's name behind.
		IRFQ rfq = (IRFQ) read(new RFQ().getO2OXML(context, set, manufacturer("BRITE"), "MFG PRICE REQUEST:", false));
		assertEquals(1, rfq.getLines().length);
		CHSC_QUOTE qBrite = routines.createQuote(null, context, new Messages(), rfq, null, null);
		context.commit();
		// The line comes over unpriced, shown by the trailing "-".
		assertEquals("B 4 BRITE DL6 -; ", lines(qBrite));
		// The new quote is reloaded as a transaction set so a row's sell price can be changed and
		// saved.
		QuoteTransactionSet setBrite = (QuoteTransactionSet) QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(null, context, qBrite.getDBID(), qBrite.getQuoteID());
		for (IQuoteTransactionSetRow r : setBrite.getRows())
			if ("DL6".equals(r.getPartNumber()))
				r.setSell(new BigDecimal("42"));
		// Saving and committing stores the 42 on BRITE's quote before it is printed back as a
		// customer copy.
		setBrite.save(context);
		context.commit();
		return (IQuote) read(new CustomerCopy().getO2OXML(context, setBrite, new Vector<Object>(), "UNIT PRICE:", false));
	}

	@Test
	void manufacturersAnswerToAnRfqIsFoundOnTheQuoteThatAsked() throws Exception {
		IQuote answer = answer();
		// the answer names the quote that asked: it alone is found, though both quotes carry the project's name
		CHSC_QUOTE[] found = routines.locate(context, answer);
		assertEquals(1, found.length);
		assertEquals(set.getQuote().getQuoteID(), found[0].getQuoteID());
		// Attaches the answer to the quote that asked; the response model built next reads the
		// sample quote's RFQ responses.
		routines.attachToQuote(null, context, new Messages(), answer, null);
		RFQResponse_model model = new RFQResponse_model(context, set);
		// More than one row is allowed, but row 0 must carry this answer's quote number and
		// project.
		assertTrue(model.getRowCount() >= 1, "the answer is listed among the quote's RFQ responses");
		assertEquals(answer.getMyQuoteNumber(), model.getValueAt(0, RFQResponse_model.COL_QuoteNumber));
		assertEquals("Oak Street School", model.getValueAt(0, RFQResponse_model.COL_ProjectName));
	}

	@Test
	void specificationRegistrationMakesAProjectQuote() throws Exception {
		ISpecificationRegistration doc = specifiers((ISpecificationRegistration) read(
				new SpecificationRegistration().getO2OXML(context, set, manufacturer("ACME"), "SPECIFICATION REGISTRATION:", false)),
				"ARCHITECT", "Able Architects", "ENGINEER", "Best Engineering", "SPECIFIER", "Cole Lighting Design");
		// With no existing quote passed, a new quote is made, and its parent ID is looked up as a
		// project ID.
		CHSC_QUOTE q = routines.importUpdateSpecificationRegistration(null, context, new Messages(), doc, null);
		context.commit();
		assertEquals("A 10 ACME LP-100 100; C 2 ACME EX-1 45; ", lines(q), "the registered manufacturer's lines");
		// Three specifiers are passed, and each must appear once, in the order given.
		assertEquals("ARCHITECT Able Architects; ENGINEER Best Engineering; SPECIFIER Cole Lighting Design; ", contacts(q), "each specifier once");
		Connection conn = context.getAnyConnection();
		assertEquals("Oak Street School", value(conn, "SELECT ProjectName FROM CHSC_PROJECT WHERE ProjectID = ?", q.getParentID()));
		assertEquals("SpecificationRegistration.o2o", value(conn, "SELECT FileName FROM CHSC_QUOTE_ATTACHMENTS WHERE QuoteID = ?", q.getQuoteID()));
	}

	@Test
	void specificationRegistrationOntoAnExistingBidReplacesItsLines() throws Exception {
		// A first registration for ACME with two specifiers makes the bid; it is not committed on
		// its own.
		CHSC_QUOTE bid = routines.importUpdateSpecificationRegistration(null, context, new Messages(), specifiers((ISpecificationRegistration) read(
				new SpecificationRegistration().getO2OXML(context, set, manufacturer("ACME"), "SPECIFICATION REGISTRATION:", false)),
				"ARCHITECT", "Able Architects", "ENGINEER", "Best Engineering"), null);
		ISpecificationRegistration doc = specifiers((ISpecificationRegistration) read(
				new SpecificationRegistration().getO2OXML(context, set, manufacturer("BRITE"), "SPECIFICATION REGISTRATION:", false)),
				"ARCHITECT", "Able Architects", "ENGINEER", "Best Engineering", "SPECIFIER", "Cole Lighting Design");
		// Passing the bid as the last argument updates it in place rather than making a new quote.
		routines.importUpdateSpecificationRegistration(null, context, new Messages(), doc, bid);
		context.commit();
		assertEquals("B 4 BRITE DL6 50; ", lines(bid), "the registration's lines in place of the bid's");
		// the bid's specifiers stay once each; the document's new one is added once
		assertEquals("ARCHITECT Able Architects; ENGINEER Best Engineering; SPECIFIER Cole Lighting Design; ", contacts(bid));
	}

	@Test
	void failedSpecificationRegistrationDropIsNotCommittedByTheNext() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "dialogs (CI runs under xvfb-run)");
		// The daily quote holds one line with part LT24-40W, which is checked again at the end.
		QUOTE daily = QuotesFixture.savedQuote(context, "Elm Street Depot", "A", "12", null);
		ISpecificationRegistration doc = (ISpecificationRegistration) read(
				new SpecificationRegistration().getO2OXML(context, set, manufacturer("BRITE"), "SPECIFICATION REGISTRATION:", false));
		// A second quote made from the same BRITE registration is the target of the import that
		// succeeds.
		CHSC_QUOTE bid = routines.importUpdateSpecificationRegistration(null, context, new Messages(), doc, null);
		JFrame frame = new JFrame("Drop");
		try {
			// a daily quote has no project for the registration's aliases: the import fails
			FutureTask<Boolean> failed = new FutureTask<Boolean>(() -> ImportSpecificationRegistration_dialog.activate(frame, context, daily, doc));
			SwingUtilities.invokeLater(failed);
			QuotesFixture.answer("Import specification registration?", "Import");
			QuotesFixture.answer("Map Representative", "OK");
			QuotesFixture.answer("Error importing specification registration", "OK");
			// A false result marks the failed import; the timeout keeps the test from hanging if a
			// prompt is never shown.
			assertFalse(failed.get(20, TimeUnit.SECONDS));
			FutureTask<Boolean> done = new FutureTask<Boolean>(() -> ImportSpecificationRegistration_dialog.activate(frame, context, bid, doc));
			SwingUtilities.invokeLater(done);
			QuotesFixture.answer("Import specification registration?", "Import");
			QuotesFixture.answer("Map Representative", "OK");
			// The successful import returns true.
			assertTrue(done.get(20, TimeUnit.SECONDS));
			// A connection cloned for this check sees only committed data, so the daily quote
			// still showing LT24-40W means the failed import's changes were not committed by the
			// successful one.
			try (UserContext fresh = context.cloneNewConnection()) {
				assertEquals("LT24-40W", value(fresh.getAnyConnection(), "SELECT PartNumber FROM CHSC_QUOTELINE WHERE DBID = ? AND QuoteID = ?", daily.getDBID(), daily.getQuoteID()));
			}
		} finally {
			// Disposes the frame and any dialog left open so later tests start with no windows.
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					w.dispose();
			});
		}
	}

	@Test
	void answerMergesIntoTheQuoteInTheResponseViewer() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "a window (CI runs under xvfb-run)");
		IQuote answer = answer();
		// A fresh transaction set for the asking quote; the merge changes only this in-memory set,
		// and the asserts read its rows.
		QuoteTransactionSet qts = (QuoteTransactionSet) QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(null, context, set.getQuote().getDBID(), set.getQuote().getQuoteID());
		try {
			// The viewer is looked up among the showing windows after activation; null means it
			// never appeared.
			RFQViewer viewer = onEDT(() -> {
				RFQViewer.activate(new JFrame("Quote"), context, qts, answer);
				for (Window w : Window.getWindows())
					if (w instanceof RFQViewer && w.isShowing())
						return (RFQViewer) w;
				return null;
			});
			// the answer's line is matched to ours; its sell price is merged in
			onEDT(() -> {
				// The answer's table has one row, DL6; selecting it, turning on Sell and Merge
				// with quote, then Import copies the answer's sell into the matching line.
				find(viewer, JTable.class, t -> t.getRowCount() == 1).selectAll();
				find(viewer, AbstractButton.class, b -> "Sell".equals(b.getText())).doClick();
				find(viewer, AbstractButton.class, b -> "Merge with quote".equals(b.getText())).doClick();
				find(viewer, AbstractButton.class, b -> "Import".equals(b.getText())).doClick();
				return null;
			});
			// Row 1 is the sample's B line, DL6, and row 0 is LP-100, whose sell of 100 must stay
			// unchanged.
			IQuoteTransactionSetRow row = qts.getRows().get(1);
			assertEquals("DL6", row.getPartNumber());
			assertEquals(0, new BigDecimal("42").compareTo(row.getSell()), "the answer's price");
			assertEquals(answer.getMyQuoteNumber(), row.getMFGQuote(), "the answer's quote number");
			assertEquals(0, new BigDecimal("100").compareTo(qts.getRows().get(0).getSell()), "other lines keep theirs");
		} finally {
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					w.dispose();
			});
		}
	}

	@Test
	void moneyOnlyLotTakesTheAnswersCommissionRate() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "a window (CI runs under xvfb-run)");
		IQuote answer = answer();
		// Gives the answer's line a 5 percent commission rate before the viewer reads it.
		answer.getLines()[0].setSellCommissionRate(new BigDecimal("5"));
		QuoteTransactionSet qts = (QuoteTransactionSet) QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(null, context, set.getQuote().getDBID(), set.getQuote().getQuoteID());
		try {
			onEDT(() -> {
				RFQViewer.activate(new JFrame("Quote"), context, qts, answer);
				for (Window w : Window.getWindows())
					if (w instanceof RFQViewer && w.isShowing()) {
						find(w, JTable.class, t -> t.getRowCount() == 1).selectAll();
						// setSelected(true) rather than doClick, so each choice ends up on
						// whatever the viewer kept from an earlier test.
						for (String str : new String[] { "Sell", "Money only on LOT line", "Merge with quote" })
							find(w, AbstractButton.class, b -> str.equals(b.getText())).setSelected(true);
						find(w, AbstractButton.class, b -> "Import".equals(b.getText())).doClick();
						// the viewer keeps its choices for the next one
						find(w, AbstractButton.class, b -> "Sell".equals(b.getText())).setSelected(false);
						find(w, AbstractButton.class, b -> "Money only on LOT line".equals(b.getText())).setSelected(false);
					}
				return null;
			});
			// The money-only merge puts the amount on the quote's last row, the LOT line: 4 at 42
			// is 168.
			IQuoteTransactionSetRow lot = qts.getRows().get(qts.getRows().size() - 1);
			assertEquals(0, new BigDecimal("168").compareTo(lot.getSell()), "4 at 42");
			// Level 0 must hold the answer's rate of 5, not an amount worked out from the 168.
			BigDecimal bdRate = lot.getCommissionRateForLevel(0);
			assertTrue(bdRate != null && bdRate.compareTo(new BigDecimal("5")) == 0, "the answer's rate, not 4 x 42 x 5: " + bdRate);
		} finally {
			// Closes the viewer and its frame after the checks, pass or fail.
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					w.dispose();
			});
		}
	}
}
