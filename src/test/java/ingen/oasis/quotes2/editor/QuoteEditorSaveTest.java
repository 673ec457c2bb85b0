package ingen.oasis.quotes2.editor;

import static ingen.oasis.quotes2.QuotesFixture.find;
import static ingen.oasis.quotes2.QuotesFixture.onEDT;
import static ingen.oasis.quotes2.QuotesFixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import ingen.oasis.quotes2.QuotesFixture;
import ingen.oasis.quotes2.dc.QuoteNotes;

import istad.chs.UserContext;
import istad.chs.swing.LabeledBusinessSelector;
import istad.swing.jtable.TextOnlyJTable;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.sql.Connection;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * A new project quote made as the New Quote feature makes it, filled in as a user types it (a
 * part number from the price list, a quantity) and saved from the editor.
 */
class QuoteEditorSaveTest {

	QuoteEditor ed;

	@AfterEach
	void close() throws Exception {
		if (ed != null)
			onEDT(() -> {
				ed.getControls().setShowPopups(false);
				ed.dispose();
				return null;
			});
	}

	static void type(JTable t, int nRow, String strColumn, String strValue) {
		for (int n = 0; n < t.getColumnCount(); n++)
			if (t.getColumnName(n).equals(strColumn))
				t.setValueAt(strValue, nRow, n);
	}

	@Test
	void newQuoteWithBlankDatesSavesItsLinesAndIsCleanAfterwards() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "a window (CI runs under xvfb-run)");
		UserContext context = QuotesFixture.freshDatabase("editor");
		ed = onEDT(() -> {
			ingen.oasis.quotes2.QuoteEditor.getInstance().newProjectQuote(null);
			for (Window w : Window.getWindows())
				if (w instanceof ingen.oasis.quotes2.editor.project.QuoteEditor && w.isShowing())
					return (QuoteEditor) w;
			return null;
		});
		assertNotNull(ed, "the new quote's editor is open");
		onEDT(() -> {
			// typed, then the field is left (which writes it)
			ed.getControls().getProject().setText("Unit Tower");
			ed.getControls().getProject().commit();
			// the Notes tab's text; the header customer's code, typed and left (Enter only moves on)
			QuoteNotes notes = find(ed, QuoteNotes.class, x -> true);
			notes.setText("Delivery in March.");
			notes.commit();
			JTextField tfCustomer = find(find(ed, LabeledBusinessSelector.class, x -> true), JTextField.class, x -> true);
			tfCustomer.setText("ABC");
			for (FocusListener l : tfCustomer.getFocusListeners())
				l.focusLost(new FocusEvent(tfCustomer, FocusEvent.FOCUS_LOST));
			JTable t = find(ed, TextOnlyJTable.class, x -> true);
			type(t, 0, "MFG", "ACME");
			type(t, 0, "Part", "LT24-40W");
			type(t, 0, "BQty", "10");
			return null;
		});
		// the part is looked up in the price list in the background
		QuotesFixture.waitFor(() -> "2x4 LED troffer, 40 W".equals(String.valueOf(ed.getQuote().getLine(0).getDescription())));
		boolean bSaved = onEDT(() -> ed.save(false));
		// a new quote has no bid date or RA date: blank date fields do not stop the save
		assertEquals(true, bSaved);
		Connection conn = context.getAnyConnection();
		int nQuoteID = ed.getQuote().getQuoteID();
		assertEquals("Unit Tower", value(conn, "SELECT Project FROM CHSC_QUOTE WHERE QuoteID = ?", nQuoteID));
		assertEquals("Delivery in March.", value(conn, "SELECT QuoteNotes FROM CHSC_QUOTE WHERE QuoteID = ?", nQuoteID));
		assertEquals("ABCSUPPLY", value(conn, "SELECT DistributorID FROM CHSC_QUOTE WHERE QuoteID = ?", nQuoteID));
		assertNull(value(conn, "SELECT BidDate FROM CHSC_QUOTE WHERE QuoteID = ?", nQuoteID));
		assertEquals("2x4 LED troffer, 40 W", value(conn, "SELECT Description FROM CHSC_QUOTELINE WHERE QuoteID = ? AND PartNumber = ?", nQuoteID, "LT24-40W"));
		assertEquals(0, new java.math.BigDecimal("1250").compareTo((java.math.BigDecimal) value(conn, "SELECT BaseQuantity * DistributorPrice FROM CHSC_QUOTELINE WHERE QuoteID = ?", nQuoteID)));

		// closing right after the save has nothing to ask about
		assertFalse(onEDT(() -> {
			ed.getControls().commit();
			return ed.isDirty();
		}));
	}

	@Test
	void undoAndRedoTakeAPricingChangeBackAndForth() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "a window (CI runs under xvfb-run)");
		UserContext context = QuotesFixture.freshDatabase("undo");
		ingen.oasis.quotes2.data.QUOTE q = QuotesFixture.savedQuote(context, "Undo Plaza", null, "10", "100");
		ed = onEDT(() -> {
			ingen.oasis.quotes2.QuoteEditor.getInstance().editQuote(null, context, q.getDBID(), q.getQuoteID(), null);
			for (Window w : Window.getWindows())
				if (w instanceof QuoteEditor && w.isShowing())
					return (QuoteEditor) w;
			return null;
		});
		assertNotNull(ed, "the quote's editor is open");
		// a pricing function changes the price without a checkpoint of its own
		onEDT(() -> {
			ed.getQuote().getLine(0).setDistributorPrice(new java.math.BigDecimal("120"));
			ed.getSelectedBOM().selectCell(1, 0);
			return null;
		});
		for (int n = 0; n < 2; n++) {
			assertEquals("100", feature("Undo"), "undo gives the price before the change");
			assertEquals("120", feature("Redo"), "redo gives the change back");
		}
		assertEquals(q.getUpdateDate(), ed.getQuote().getUpdateDate(), "the last save's stamp stays");
	}

	/** Runs the editor's feature (with row 1 selected) and answers the first line's price. */
	String feature(String strName) throws Exception {
		return onEDT(() -> {
			((ingen.oasis.core.FeatureWrapper) ed.getControls().getFeatureI("ingen.oasis.quotes2.editor.feature." + strName))
					.action(new ingen.oasis.core.FeatureAction(null, ed, null, ed.getControls()));
			return ed.getQuote().getLine(0).getDistributorPrice().stripTrailingZeros().toPlainString();
		});
	}
}
