package ingen.oasis.quotes2.editor;

import static ingen.oasis.quotes2.QuotesFixture.find;
import static ingen.oasis.quotes2.QuotesFixture.onEDT;
import static ingen.oasis.quotes2.QuotesFixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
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
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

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

	/** The editor of a new project quote, as New Quote opens it. */
	static QuoteEditor newQuoteEditor() throws Exception {
		QuoteEditor ed = onEDT(() -> {
			ingen.oasis.quotes2.QuoteEditor.getInstance().newProjectQuote(null);
			for (Window w : Window.getWindows())
				if (w instanceof ingen.oasis.quotes2.editor.project.QuoteEditor && w.isShowing())
					return (QuoteEditor) w;
			return null;
		});
		assertNotNull(ed, "the new quote's editor is open");
		return ed;
	}

	@Test
	void newQuoteWithBlankDatesSavesItsLinesAndIsCleanAfterwards() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "a window (CI runs under xvfb-run)");
		UserContext context = QuotesFixture.freshDatabase("editor");
		ed = newQuoteEditor();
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

	/** Undo and Redo from the editor's features with the cursor on the first line. */
	@Test
	void undoAndRedoWorkOnTheFirstLine() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "a window (CI runs under xvfb-run)");
		QuotesFixture.freshDatabase("undo");
		ed = newQuoteEditor();
		JTable t = find(ed, TextOnlyJTable.class, x -> true);
		onEDT(() -> {
			type(t, 0, "BQty", "10");
			type(t, 0, "BQty", "99");
			ed.getSelectedBOM().selectCell(0, 1);
			return null;
		});
		assertEquals("10", feature("Undo"));
		assertEquals("99", feature("Redo"));
	}

	/** Lamp All Types lamps a type without a lamp and adds no second lamp to a type that has one. */
	@Test
	void lampAllTypesAddsALampOnlyToATypeWithout() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "a window (CI runs under xvfb-run)");
		QuotesFixture.freshDatabase("lamps");
		ed = newQuoteEditor();
		long nLamps = onEDT(() -> {
			ingen.oasis.interapp.quotes.IQuoteTransactionSet qts = ed.getSelectedQuoteTransactionSet();
			qts.getRows().get(0).setType("A");
			ingen.oasis.interapp.quotes.IQuoteTransactionSetRow rowL = qts.addRowAfter(qts.getRows().get(0));
			rowL.setCode("L");
			rowL.setType("A");
			qts.addRowAfter(rowL).setType("B");
			((FeatureWrapper) ed.getControls().getFeatureI("ingen.oasis.quotes2.editor.feature.LampAllTypes")).action(new FeatureAction(null, ed, null, ed.getControls()));
			return qts.getRows().stream().filter(r -> r.isLamp()).count();
		});
		assertEquals(2, nLamps);
	}

	/** Two credits on one account are saved as one split of their sum, on every save, and stay as typed. */
	@Test
	void creditsSharingAnAccountSaveTheirSumOnEachSave() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "a window (CI runs under xvfb-run)");
		UserContext context = QuotesFixture.freshDatabase("splits");
		ed = newQuoteEditor();
		java.util.ArrayList<ingen.oasis.interapp.supervisor.ISalesAccountCredit> credits = new java.util.ArrayList<>();
		credits.add(new ingen.oasis.accounting.dc.salesaccounts.SalesAccountCredit(context, "HOUSE", new java.math.BigDecimal("30")));
		credits.add(new ingen.oasis.accounting.dc.salesaccounts.SalesAccountCredit(context, "HOUSE", new java.math.BigDecimal("20")));
		for (String strProject : new String[] { "Split One", "Split Two" })
			assertEquals(true, onEDT(() -> {
				ed.getControls().getProject().setText(strProject);
				ed.getControls().getProject().commit();
				ed.getSelectedQuoteTransactionSet().setSalesAccounts(null, credits);
				return ed.save(false);
			}));
		assertEquals("Split Two", value(context.getAnyConnection(), "SELECT Project FROM CHSC_QUOTE WHERE QuoteID = ?", ed.getQuote().getQuoteID()));
		assertEquals("50", ((java.math.BigDecimal) value(context.getAnyConnection(), "SELECT PercentOfCommission FROM CHSC_QUOTESPLIT WHERE QuoteID = ? AND AccountID = 'HOUSE'", ed.getQuote().getQuoteID())).stripTrailingZeros().toPlainString());
		assertEquals("30", credits.get(0).getSalesPercentage().toPlainString());
	}

	/** A long specifier status, edited right after the (32 wide) MFG cell, is kept whole. */
	@Test
	void longSpecStatusEditedAfterMfgIsKeptWhole() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "a window (CI runs under xvfb-run)");
		UserContext context = QuotesFixture.freshDatabase("specstat");
		istad.chs.quotes.CHSC_QUOTE_SPECIFIER_STATUS stat = new istad.chs.quotes.CHSC_QUOTE_SPECIFIER_STATUS();
		stat.setSStatusID(3);
		stat.setDescription("Specified - prior approval required");
		stat.save(context.getAnyConnection());
		context.commit();
		ed = newQuoteEditor();
		assertEquals(3, (int) onEDT(() -> {
			ingen.oasis.quotes2.bom.BOM bom = ed.getSelectedBOM();
			bom.getData().getLayout().setPreferences("<PROJECTIONMODEL><COL>Code</COL><COL>MFG</COL><COL>Spec Stat</COL></PROJECTIONMODEL>");
			bom.rebindAll();
			bom.getTSRow(0).setSpecStat(3);
			JTable t = bom.getTable();
			t.editCellAt(0, t.getColumnModel().getColumnIndex("MFG"));
			t.getCellEditor().cancelCellEditing();
			t.editCellAt(0, t.getColumnModel().getColumnIndex("Spec Stat"));
			t.getCellEditor().stopCellEditing();
			return bom.getTSRow(0).getSpecStat();
		}));
	}

	/** A layout of a single column binds without an error. */
	@Test
	void layoutOfOneColumnBinds() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "a window (CI runs under xvfb-run)");
		QuotesFixture.freshDatabase("onecolumn");
		ed = newQuoteEditor();
		assertEquals("MFG", onEDT(() -> {
			ingen.oasis.quotes2.bom.BOM bom = ed.getSelectedBOM();
			bom.getData().getLayout().setPreferences("<PROJECTIONMODEL><COL>MFG</COL></PROJECTIONMODEL>");
			bom.rebindAll();
			return bom.getTable().getColumnCount() == 1 ? bom.getTable().getColumnName(0) : null;
		}));
	}

	/** Select Rows keeps every line of the ticked manufacturer selected, not only the first. */
	@Test
	void selectRowsSelectsEveryLineOfTheManufacturer() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "a window (CI runs under xvfb-run)");
		QuotesFixture.freshDatabase("selectrows");
		ed = newQuoteEditor();
		JTable t = find(ed, TextOnlyJTable.class, x -> true);
		onEDT(() -> {
			type(t, 0, "MFG", "ACME");
			type(t, 0, "BQty", "10");
			type(t, 1, "MFG", "ACME");
			type(t, 1, "BQty", "4");
			return null;
		});
		javax.swing.SwingUtilities.invokeLater(() -> ingen.oasis.quotes2.editor.feature.dialogs.SelectRowsDialog.activate(ed, ed, ed.getSelectedQuoteTransactionSet()));
		// ACME ticked
		QuotesFixture.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof javax.swing.JDialog && w.isShowing()) {
					find(w, javax.swing.JCheckBox.class, x -> x.getText().startsWith("Acme")).setSelected(true);
					return true;
				}
			return false;
		});
		QuotesFixture.answer("Select Rows", "Select");
		QuotesFixture.waitFor(() -> t.getSelectedRowCount() > 0);
		onEDT(() -> null);
		assertEquals(2, (int) onEDT(() -> t.getSelectedRowCount()));
	}

	/** A manufacturer's row that cannot be stored (a PO number longer than its column) fails the save, and its stored row stays. */
	@Test
	void failedManufacturerRowFailsTheSaveAndKeepsTheStoredRow() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "a window (CI runs under xvfb-run)");
		UserContext context = QuotesFixture.freshDatabase("mfgrow");
		ed = newQuoteEditor();
		assertEquals(true, onEDT(() -> {
			ed.getSelectedQuoteTransactionSet().getRows().get(0).setManufacturerID("ACME");
			ed.getSelectedQuoteTransactionSet().getManufacturer("ACME", false).setPONumber("PO-1");
			return ed.save(false);
		}));
		FutureTask<Boolean> task = new FutureTask<>(() -> {
			ed.getSelectedQuoteTransactionSet().getManufacturer("ACME", false).setPONumber("PO-".repeat(20));
			return ed.save(false);
		});
		SwingUtilities.invokeLater(task);
		QuotesFixture.answer("Error saving quote", "OK");
		assertEquals(false, task.get(10, TimeUnit.SECONDS));
		assertEquals("PO-1", value(context.getAnyConnection(), "SELECT PONumber FROM CHSC_QUOTEMANUFACTURER WHERE QuoteID = ? AND ManufacturerID = 'ACME'", ed.getQuote().getQuoteID()));
	}

	/** The old transaction set, which keeps no customers, finds none for a distributor ID; releasing its lock unlocks the quote. */
	@Test
	void oldTransactionSetFindsNoCustomerAndReleasesItsLock() throws Exception {
		UserContext context = QuotesFixture.freshDatabase("oldqts");
		istad.chs.quotes.CHSC_QUOTE quote = istad.chs.quotes.CHSC_QUOTE_Factory.getInstance().newCHSC_QUOTE(context);
		quote.save(context.getAnyConnection());
		ingen.oasis.quotes2.data.old.QuoteTransactionSet qts = new ingen.oasis.quotes2.data.old.QuoteTransactionSet(context, quote);
		assertNull(qts.getCustomer("ABCSUPPLY"));
		qts.setLock(false);
		assertNull(value(context.getAnyConnection(), "SELECT LockedBy FROM CHSC_QUOTE WHERE QuoteID = ?", quote.getQuoteID()));
	}

	/** Runs the editor's feature and answers the first line's quantity. */
	String feature(String strName) throws Exception {
		return onEDT(() -> {
			((FeatureWrapper) ed.getControls().getFeatureI("ingen.oasis.quotes2.editor.feature." + strName)).action(new FeatureAction(null, ed, null, ed.getControls()));
			return ed.getQuote().getLine(0).getBaseQuantity().stripTrailingZeros().toPlainString();
		});
	}
}
