/*
 * Drives the Swing project editor on the event dispatch thread through QuotesFixture.onEDT, each
 * test on a fresh database, and checks what reaches the database and the editor's models. Dialogs
 * an action raises are answered with ProjectsFixture.answer, registered before the action that
 * opens them. Editors opened by a test are told apart from windows open before it through
 * setBefore: newest() returns the visible ProjectEditor not yet seen, and tearDown disposes every
 * ProjectEditor still open. Without a display the tests are skipped, not failed.
 */
package ingen.oasis.projects2.editor;

import static ingen.oasis.projects2.ProjectsFixture.answer;
import static ingen.oasis.projects2.ProjectsFixture.count;
import static ingen.oasis.quotes2.QuotesFixture.execute;
import static ingen.oasis.quotes2.QuotesFixture.find;
import static ingen.oasis.quotes2.QuotesFixture.onEDT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.messaging.SendMessage;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.QuoteEditor;
import ingen.oasis.projects2.ProjectTransactionSet;
import ingen.oasis.projects2.ProjectsFixture;
import ingen.oasis.projects2.dc.PhaseBlank;
import ingen.oasis.projects2.dc.PhaseListing;
import ingen.oasis.projects2.editor.bid.ProjectEditorBid;
import ingen.oasis.projects2.editor.phase.BidBlank;
import ingen.oasis.projects2.editor.phase.ProjectEditorPhase;
import ingen.oasis.projects2.editor.phase.dc.VertialMarket;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.dc.Customers;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;
import ingen.oasis.quotes2.print.flavors.CustomerCopy;
import ingen.oasis.quotes2.print.util.PrintUtilities;
import ingen.oasis.swing.dc.LabeledTextField;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import norian.email.IMessage;

/**
 * The project editor as New Project opens it: name, first phase, specifier, save and reopen; the
 * phase's valuation rules; and the editor features (new/remove bid, alias, new project like).
 */
class ProjectEditorTest {

	/**
	 * The fresh database's context, used for the SQL checks and for building models and messages.
	 */
	UserContext context;
	/**
	 * Frames already seen; newest() adds to it, so each editor is returned once.
	 */
	Set<Frame> setBefore = new HashSet<Frame>();

	@BeforeEach
	void setUp() throws Exception {
		Assumptions.assumeFalse(java.awt.GraphicsEnvironment.isHeadless(), "needs a display (CI runs under xvfb-run)");
		context = ProjectsFixture.freshDatabase("projecteditor");
		// Frames open before the test are recorded so newest() passes over them.
		for (Frame f : Frame.getFrames())
			setBefore.add(f);
	}

	@AfterEach
	void tearDown() throws Exception {
		// Disposal happens on the EDT; frames of other types are left open.
		onEDT(() -> {
			for (Frame f : Frame.getFrames())
				if (f instanceof ProjectEditor)
					f.dispose();
			return null;
		});
	}

	/** The project editor opened last (not one of those open before). */
	ProjectEditor newest() {
		// Every new visible editor is marked seen, and the last one in getFrames order is
		// returned; with none new the answer is null, so a second call after one editor opened
		// also gives null.
		ProjectEditor pe = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof ProjectEditor && f.isVisible() && setBefore.add(f))
				pe = (ProjectEditor) f;
		return pe;
	}

	/** New Project, named, its first phase opened and given the required distributor specifier. */
	ProjectEditor openNewProject(String strName) throws Exception {
		// newest() runs in the same EDT task as newProject, right after the editor opens.
		ProjectEditor pe = onEDT(() -> {
			QuoteEditor.getInstance().newProject(null);
			return newest();
		});
		onEDT(() -> {
			// The text is set and then getValues is called; the title check relies on the name
			// having reached the editor this way.
			LabeledTextField tf = pe.getControls_2().getProject();
			tf.setText(strName);
			tf.getValues();
			// Stage index 1 is the first phase, index 0 being the overview, as the two tabs in
			// newProjectLikeHoldsOnlyTheCopiedPhase show.
			PhaseBlank pb = (PhaseBlank) pe.getControls_2().getStage().selectPhase(1);
			pb.showPhase(pe);
			pe.getSelectedSpecifiers().addOrOverwrite("Distributor", "ABCSUPPLY", null, 0);
			return null;
		});
		return pe;
	}

	void run(ProjectEditor pe, String strFeature) throws Exception {
		// The feature is looked up by its class name under ingen.oasis.projects2.editor.feature
		// and run with a FeatureAction on the editor and its controls.
		onEDT(() -> {
			((FeatureWrapper) pe.getControls_2().getFeatureI("ingen.oasis.projects2.editor.feature." + strFeature))
					.action(new FeatureAction(null, pe, null, pe.getControls_2()));
			return null;
		});
	}

	@Test
	void newProjectIsSavedReopenedAndClosesClean() throws Exception {
		ProjectEditor pe = openNewProject("Harbor School");
		assertEquals("Project Harbor School", pe.getTitle(), "the title follows the name");
		assertTrue(onEDT(() -> pe.save(false)));
		CHSC_PROJECT proj = pe.getProject();
		// One save writes the project, one quote joined to its bid package by ParentType 12 and
		// the package keys, and the distributor specifier as a quote contact.
		assertEquals(1, count(context, "SELECT COUNT(*) FROM CHSC_PROJECT WHERE ProjectName = 'Harbor School'"));
		assertEquals(1, count(context, "SELECT COUNT(*) FROM CHSC_QUOTE q JOIN CHSC_PROJECTBIDPACKAGE b ON q.ParentType = 12"
				+ " AND q.ParentDBID = b.DBID AND q.ParentID = b.ProjectID AND q.ParentSubID = b.PackageID WHERE b.ProjectID = ?", proj.getProjectID()));
		assertEquals(1, count(context, "SELECT COUNT(*) FROM CHSC_QUOTECONTACT WHERE Role = 'Distributor' AND DistributorID = 'ABCSUPPLY'"));
		// nothing is left to save, so closing asks nothing (a question would fail onEDT)
		assertTrue(onEDT(pe::closeWindow));
		assertEquals(0, count(context, "SELECT COUNT(*) FROM CHSC_QUOTE WHERE LockedBy IS NOT NULL"), "closing releases the locks");

		// opened again from its bid (as the list's Open does), it shows the bid and closes without asking either
		int nQuoteID = count(context, "SELECT MAX(QuoteID) FROM CHSC_QUOTE");
		onEDT(() -> {
			QuoteEditor.getInstance().editQuote(null, context, proj.getDBID(), nQuoteID);
			return null;
		});
		// The first editor is already marked seen, so newest() finds the reopened one.
		ProjectEditor pe2 = onEDT(this::newest);
		assertEquals("Initial Bid", onEDT(() -> pe2.getSelectedBid(false).getTransactionSet().getQuote().getBidName()));
		assertTrue(onEDT(pe2::closeWindow));
		assertEquals(0, count(context, "SELECT COUNT(*) FROM CHSC_PROJECT WHERE LockedBy IS NOT NULL"), "closing releases the project lock");

		// the overview's phase listing of the reopened project: the phase and facts of its last bid
		PhaseListing listing = onEDT(() -> {
			PhaseListing l = new PhaseListing();
			// The listing is built from the project read again from the database, not from the
			// closed editor.
			l.setValues(context, null, new ProjectTransactionSet(context, CHSC_PROJECT.getProject(context, proj.getDBID(), proj.getProjectID())));
			return l;
		});
		// The first table that has rows; cell reads from row 0.
		JTable table = find(listing, JTable.class, t -> t.getRowCount() > 0);
		assertEquals("Initial Phase", cell(table, "Phase"));
		assertEquals("Initial Bid", cell(table, "Last Bid"));
		assertEquals("ADMIN", cell(table, "Quoter"));
		assertEquals("Y", String.valueOf(cell(table, "Active")));
		assertEquals("N", cell(table, "Win"));
	}

	@Test
	void aPhaseDroppedOnTheListingOfAProjectWithoutPhasesIsListed() throws Exception {
		ProjectEditor peFrom = openNewProject("Donor Job");
		assertTrue(onEDT(() -> peFrom.save(false)));
		CHSC_PROJECT projFrom = peFrom.getProject();
		assertTrue(onEDT(peFrom::closeWindow));
		// The donor's first bid package is read from the database so it can be dropped later.
		CHSC_PROJECTBIDPACKAGE ph = CHSC_PROJECT.getProject(context, projFrom.getDBID(), projFrom.getProjectID()).getBid(0);

		// a saved project left without phases, opened again: its overview listing, and the phase dropped on it
		ProjectEditor peTo = openNewProject("Receiving Job");
		assertTrue(onEDT(() -> peTo.save(false)));
		CHSC_PROJECT projTo = peTo.getProject();
		assertTrue(onEDT(peTo::closeWindow));
		// Deleting the packages directly leaves the receiving project with no phase at all.
		execute(context.getAnyConnection(), "DELETE FROM CHSC_PROJECTBIDPACKAGE WHERE ProjectID = ?", projTo.getProjectID());
		context.commit();
		onEDT(() -> {
			((ingen.oasis.quotes2.QuoteEditor) QuoteEditor.getInstance()).editPhase(null, context, projTo.getDBID(), projTo.getProjectID(), 1);
			return null;
		});
		ProjectEditor pe = onEDT(this::newest);
		PhaseListing listing = find(pe, PhaseListing.class, l -> true);
		JTable table = find(listing, JTable.class, t -> true);
		assertEquals(0, (int) onEDT(table::getRowCount));
		onEDT(() -> {
			// The drop handler is built through its declared constructor with access forced, and
			// process(ph) is called as a drop of the donor's phase would.
			Constructor<PhaseListing.Phase_drop> c = PhaseListing.Phase_drop.class.getDeclaredConstructor(PhaseListing.class);
			c.setAccessible(true);
			c.newInstance(listing).process(ph);
			return null;
		});
		assertEquals(1, (int) onEDT(table::getRowCount), "the dropped phase is listed");
		assertEquals("Initial Phase", cell(table, "Phase"));
	}

	@Test
	void removeIndirectCustomerOfTheDialogsTakesTheSelectedOneOut() throws Exception {
		// ELCO is inserted as an active Contractor so it can stand under ABCSUPPLY as its indirect
		// customer.
		execute(context.getAnyConnection(), "INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DistributorName, Role, TerritoryID, Active)"
				+ " VALUES ('ELCO', 'Elco Contracting', 'Contractor', 'MAIN', 'Y')");
		context.commit();
		ProjectEditor pe = openSavedBid("Indirect Job");
		// the bid's customer with an indirect customer under it, selected, and the feature run on the editor
		IQuoteCustomer qc = onEDT(() -> {
			// ABCSUPPLY is added to the bid's customers, ELCO is put under it, and the selection
			// is narrowed to that indirect customer alone before RemoveCustomerCustomer runs.
			Customers customers = ((ingen.oasis.projects2.editor.bid.ControlFactory) pe.getSelectedBid(false).getControls()).getCustomers();
			customers.addCustomer(CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, "ABCSUPPLY"));
			IQuoteCustomer q = customers.getSelectionModel().getSingleSelectedCustomer();
			IQuoteCustomerCustomer qcc = q.getCustomerCustomer("ELCO", true);
			customers.setValues();
			customers.getSelectionModel().clearSelection();
			customers.getSelectionModel().addSelection(qcc);
			new ingen.oasis.quotes2.editor.feature.dialogs.RemoveCustomerCustomer(pe).action(new FeatureAction(null, pe, null, pe.getControls_2()));
			return q;
		});
		assertTrue(onEDT(() -> qc.getCustomerList().isEmpty()), "the selected indirect customer is taken out");
	}

	static Object cell(JTable table, String strColumn) throws Exception {
		// Row 0 of the column found by header; getColumnIndex throws IllegalArgumentException when
		// no column has that header.
		return onEDT(() -> table.getValueAt(0, table.getColumnModel().getColumnIndex(strColumn)));
	}

	@Test
	void typedExpirationDateOutlastsABidDateChange() throws Exception {
		ProjectEditor pe = openNewProject("Expiry Job");
		onEDT(() -> {
			// showBid is called on the blank bid tab before the ProjectEditorBid is looked up.
			find(pe, BidBlank.class, b -> true).showBid();
			ProjectEditorBid bid = find(pe, ProjectEditorBid.class, b -> true);
			// the bid date typed after it leaves the typed expiration date as it is
			LabeledTextField tf = (LabeledTextField) bid.getControls().getControl("ExpirationDate");
			tf.setText("11/30/2031");
			tf.getValues();
			bid.getControls().getBidDate().setText("06/15/2031");
			bid.getControls().getBidDate().getValues();
			return pe.save(false);
		});
		// The dates are matched in the database's ISO form.
		assertEquals(1, count(context, "SELECT COUNT(*) FROM CHSC_QUOTE WHERE ExpirationDate = '2031-11-30' AND BidDate = '2031-06-15'"));
	}

	@Test
	void footageAndVerticalSetTheValuations() throws Exception {
		ProjectEditor pe = openNewProject("Valuation");
		ProjectEditorPhase phe = find(pe, ProjectEditorPhase.class, p -> true);
		IPhaseTransactionSet phasets = phe.getTransactionSet();
		onEDT(() -> {
			LabeledTextField tf = (LabeledTextField) phe.getControls_2().getControl("SquareFootage");
			tf.setText("1000");
			tf.getValues();
			pick(find(phe, VertialMarket.class, v -> true), "Education");
			return null;
		});
		// 1000 sq ft at 4.50 (lighting) and 1.25 (controls)
		assertEquals(0, new BigDecimal("4500").compareTo(phasets.getPhase().getValuationLighting()));
		// Lighting is 1000 x 4.50 = 4500 and the whole valuation 4500 + 1000 x 1.25 = 5750;
		// compareTo keeps the check free of BigDecimal scale.
		assertEquals(0, new BigDecimal("5750").compareTo(phasets.getPhase().getValuation()));
		onEDT(() -> pick(find(phe, VertialMarket.class, v -> true), "Office"));
		assertEquals(0, new BigDecimal("5000").compareTo(phasets.getPhase().getValuation()), "a new vertical prices the footage again");
		assertEquals("Office", phasets.getCurrentVerticalMarket());
	}

	/** A user's choice in the drop-down (not a choice made from code). */
	static Object pick(VertialMarket vm, String strName) {
		// Items are matched on their string form and setSelectedIndex fires the combo's listeners;
		// with no match nothing changes, with several the last wins, and null is returned so the
		// call fits an onEDT callable.
		JComboBox<?> cmb = find(vm, JComboBox.class, c -> true);
		for (int n = 0; n < cmb.getItemCount(); n++)
			if (strName.equals(String.valueOf(cmb.getItemAt(n))))
				cmb.setSelectedIndex(n);
		return null;
	}

	@Test
	void removedBidLeavesNothingToSave() throws Exception {
		ProjectEditor pe = openNewProject("Two Bids");
		// Saved first, so the new and removed bid is the only change after this point.
		assertTrue(onEDT(() -> pe.save(false)));
		run(pe, "NewBid");
		assertEquals("New Bid", pe.getSelectedBid(false).getTransactionSet().getQuote().getBidName());
		// Both confirmations are registered before the feature runs, the second following the
		// first.
		answer("Remove Bid?", "Yes", null);
		answer("Are you sure?", "Remove", null);
		run(pe, "RemoveBid");
		assertTrue(onEDT(() -> pe.save(false)));
		assertFalse(pe.isDirty(), "the removed bid is not pending any more");
		assertEquals(1, count(context, "SELECT COUNT(*) FROM CHSC_QUOTE"));
	}

	@Test
	void attachedQuoteBecomesABidAndClosesClean() throws Exception {
		// A standalone quote, saved and committed outside any project, for the Attach Quote dialog
		// to offer.
		QUOTE quote = QUOTE_Factory.getInstance().newCHSC_QUOTE(context);
		quote.setProject("Lobby Refresh");
		quote.setBidName("Standalone");
		quote.save(context.getAnyConnection());
		context.commit();
		ProjectEditor pe = openNewProject("Attach Job");
		answer("Attach Quote", "OK", null);
		run(pe, "AttachBidToPhase");
		assertTrue(onEDT(() -> pe.save(false)));
		// Attached, the quote becomes type B under the project with ParentType 12, and its job
		// name becomes project name, hyphen, phase name.
		assertEquals(1, count(context, "SELECT COUNT(*) FROM CHSC_QUOTE WHERE BidName = 'Standalone' AND QuoteType = 'B' AND ParentType = 12"
				+ " AND ParentID = ? AND Project = 'Attach Job - Initial Phase'", pe.getProject().getProjectID()));
		assertTrue(onEDT(pe::closeWindow), "the bid's job name, renamed on save, is not undone by its fields");
	}

	@Test
	void aliasIsTypedInItsTableAndSaved() throws Exception {
		ProjectEditor pe = openNewProject("Alias Job");
		answer("Project Alias", "OK", dlg -> {
			JTable table = find(dlg, JTable.class, t -> true);
			// Cell 0,0 of the dialog's table is edited and stopCellEditing moves the text into the
			// model; if the cell will not edit, nothing is typed.
			if (table.editCellAt(0, 0)) {
				((JTextField) table.getEditorComponent()).setText("Old Mill Annex");
				table.getCellEditor().stopCellEditing();
			}
		});
		run(pe, "ProjectAlias");
		// The alias is kept in upper case.
		assertEquals("[OLD MILL ANNEX]", pe.getTransactionSet().getAliasList().toString());
		assertTrue(onEDT(() -> pe.save(false)));
		assertEquals(1, count(context, "SELECT COUNT(*) FROM CHSC_PROJECT_ALIAS WHERE ProjectName = 'OLD MILL ANNEX'"));
	}

	@Test
	void newProjectLikeHoldsOnlyTheCopiedPhase() throws Exception {
		ProjectEditor pe = openNewProject("Model Job");
		// The phase's current bid is selected so New Project Like has a bid to copy.
		onEDT(() -> pe.selectBid(pe.getSelectedPhase(false).getTransactionSet().getCurrentQuoteTransactionSet().getQuote()));
		run(pe, "NewProjectLike");
		ProjectEditor peNew = onEDT(this::newest);
		// Tab 0 is the overview and tab 1 the copied phase.
		JTabbedPane tabs = find(peNew.getControls_2().getStage(), JTabbedPane.class, t -> true);
		assertEquals(2, tabs.getTabCount(), "the overview and the copied phase");
		assertEquals("Initial Phase", tabs.getTitleAt(1));
		onEDT(() -> {
			((PhaseBlank) tabs.getComponentAt(1)).showPhase(peNew);
			peNew.getSelectedSpecifiers().addOrOverwrite("Distributor", "ABCSUPPLY", null, 0);
			return null;
		});
		assertTrue(onEDT(() -> peNew.save(false)), "the copy saves without a blank phase in the way");
		int nID = peNew.getProject().getProjectID();
		assertEquals(1, count(context, "SELECT COUNT(*) FROM CHSC_PROJECTBIDPACKAGE WHERE ProjectID = ?", nID));
		// The bid in the copy is named Copied Bid.
		assertEquals(1, count(context, "SELECT COUNT(*) FROM CHSC_QUOTE WHERE BidName = 'Copied Bid' AND ParentID = ?", nID));
	}

	/** A new, saved project with its bid selected. */
	ProjectEditor openSavedBid(String strName) throws Exception {
		ProjectEditor pe = openNewProject(strName);
		assertTrue(onEDT(() -> pe.save(false)));
		onEDT(() -> pe.selectBid(pe.getSelectedPhase(false).getTransactionSet().getCurrentQuoteTransactionSet().getQuote()));
		return pe;
	}

	/** The editor's menu item (a submenu too) by its menu's and its own caption. */
	static JMenuItem menuItem(ProjectEditor pe, String strMenu, String strItem) throws Exception {
		// Only the direct items of the matching top-level menu are searched, a submenu counting as
		// a JMenuItem; null is returned when nothing matches, and click would then throw a
		// NullPointerException.
		JMenuBar mbar = pe.getJMenuBar();
		for (int n = 0; n < mbar.getMenuCount(); n++)
			if (strMenu.equals(mbar.getMenu(n).getText()))
				for (Component c : mbar.getMenu(n).getMenuComponents())
					if (c instanceof JMenuItem && strItem.equals(((JMenuItem) c).getText()))
						return (JMenuItem) c;
		return null;
	}

	static void click(JMenuItem mi) throws Exception {
		onEDT(() -> {
			// doClick on the EDT runs the item's action listeners as a press would.
			mi.doClick();
			return null;
		});
	}

	@Test
	void levelNamesAreEditedFromTheQuoteMenuAndKeptBySave() throws Exception {
		ProjectEditor pe = openSavedBid("Level Job");
		// The dialog's first text field gets Contractor, which the save stores as Level1Name.
		answer("Level Names", "OK", dlg -> find(dlg, JTextField.class, x -> true).setText("Contractor"));
		click(menuItem(pe, "Quote", "Edit Level Names"));
		assertTrue(onEDT(() -> pe.save(false)));
		assertEquals(1, count(context, "SELECT COUNT(*) FROM CHSC_QUOTE WHERE Level1Name = 'Contractor'"));
	}

	@Test
	void aQuoteSavedInAnotherSessionIsNotOverwrittenUnasked() throws Exception {
		ProjectEditor pe = openSavedBid("Overwrite Job");
		IQuoteTransactionSet qts = pe.getSelectedBid(false).getTransactionSet();
		// The stored UpdateDate is moved 60000 ms past the editor's copy, so the quote looks saved
		// elsewhere; the warning is cancelled, the invalid-data notice acknowledged, and save
		// reports failure.
		execute(context.getAnyConnection(), "UPDATE CHSC_QUOTE SET UpdateDate = ? WHERE DBID = ? AND QuoteID = ?",
				new java.sql.Timestamp(qts.getQuote().getUpdateDate().getTime() + 60000), qts.getQuote().getDBID(), qts.getQuote().getQuoteID());
		context.commit();
		answer("LAST SAVE WINS!!", "Cancel", null);
		answer("Data Not Valid", "OK", null);
		assertFalse(onEDT(() -> pe.save(false)));
	}

	@Test
	void savedLayoutIsChosenFromTheLayoutsSubmenu() throws Exception {
		ProjectEditor pe = openSavedBid("Layout Job");
		// The current layout is stored under the typed name Narrow.
		answer("Save Layout", "OK", dlg -> find(dlg, JTextField.class, x -> true).setText("Narrow"));
		click(menuItem(pe, "View", "Save Layout"));
		JMenu m = (JMenu) menuItem(pe, "View", "Layouts");
		// opening the submenu lists the saved layouts
		JMenuItem mi = onEDT(() -> {
			m.setSelected(true);
			return m.getItem(0);
		});
		assertEquals("Narrow", mi.getText());
		click(mi);
		// The bid's layout must equal the XML stored for Narrow in the global preferences.
		assertEquals(ingen.oasis.quotes2.editor.feature.layouts.Layouts.getInstance().getLayoutXML(context.getGlobalPreferences(null), "Narrow"),
				pe.getSelectedBid(false).getTransactionSet().getQuote().getLayout(), "the bid takes the chosen layout");
	}

	@Test
	void checkpointIsRestoredFromTheList() throws Exception {
		ProjectEditor pe = openSavedBid("Checkpoint Job");
		// A checkpoint of the saved bid, then a change of its name in memory only.
		click(menuItem(pe, "Quote", "Save Checkpoint"));
		onEDT(() -> {
			pe.getSelectedBid(false).getTransactionSet().getQuote().setBidName("Changed");
			return null;
		});
		// a double click on the listed checkpoint restores it (and closes the list)
		answer("Restore from Checkpoint", "Close", dlg -> {
			JTable t = find(dlg, JTable.class, x -> true);
			assertEquals("Checkpoint " + pe.getSelectedBid(false).getTransactionSet().getQuote().getFullQuoteNumber(), t.getValueAt(0, 0));
			// A MOUSE_CLICKED at x 2, y 2 in the first row with click count 2 and button 1.
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 2, false, MouseEvent.BUTTON1));
		});
		click(menuItem(pe, "Quote", "Restore Checkpoint"));
		// After the restore, the name is back to Initial Bid.
		assertEquals("Initial Bid", pe.getSelectedBid(false).getTransactionSet().getQuote().getBidName());
	}

	@Test
	void customerCopyMailOfABidIsWrittenWhenJustQuotedPutsItOnTheBidBoard() throws Exception {
		// The mail outbox is pointed at a fresh temp directory, so the single .eml counted below
		// is this send's.
		File outbox = Files.createTempDirectory("outbox").toFile();
		System.setProperty("oasis.mail.outbox", outbox.getPath());
		execute(context.getAnyConnection(), "UPDATE CHSC_DISTRIBUTORS SET SendNOF = 'Y' WHERE DistributorID = 'ABCSUPPLY'");
		ProjectEditor pe = openSavedBid("Mail Job");
		IQuoteTransactionSet set = pe.getSelectedBid(false).getTransactionSet();
		Vector<Object> v = new Vector<Object>();
		v.add(CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, "ABCSUPPLY"));
		// Messages of the bid's customer copy for ABCSUPPLY, built with the DRAFT: prefix.
		List<IMessage> msgs = PrintUtilities.getMesages(context, new CustomerCopy(), v,
				CHSC_QUOTE_Factory.getInstance().getQuote(context, set.getQuote().getDBID(), set.getQuote().getQuoteID()), set, "DRAFT:", "Send Message (PDF)", true, false);
		// the open bid hears the first send and asks; Ok puts the bid on the bid board too
		answer("Just quoted ...", "Ok", null);
		SendMessage.getInstance().sendMessage(null, true, context, set, set, msgs);
		assertEquals(1, outbox.listFiles((d, n) -> n.endsWith(".eml")).length);
		assertEquals("Y", set.getQuote().getBidBoard());
	}

	/** An ACME line typed into the BOM and selected; answers the table. */
	static JTable acmeLine(BOM bom) {
		JTable t = bom.getTable();
		// Sets ACME in row 0's MFG column and selects that row, the line the website menus are
		// read for.
		t.setValueAt("ACME", 0, t.getColumnModel().getColumnIndex("MFG"));
		t.changeSelection(0, 0, false, false);
		return t;
	}

	static String captions(Component[] acmp) {
		// Each component is cast to JMenuItem, so a separator or any other kind throws
		// ClassCastException.
		return Stream.of(acmp).map(c -> ((JMenuItem) c).getText()).collect(Collectors.joining(", "));
	}

	@Test
	void manufacturerSitesAreInTheBidPopupAndBehindTheQuoteEditorsButton() throws Exception {
		// the seed's ACME has a site of kind WWW; a second one makes both places list them
		execute(context.getAnyConnection(), "INSERT INTO CHSC_MANUFACTURER_PHONE (ManufacturerID, Kind, PhoneNumber) VALUES (?, ?, ?)",
				"ACME", "WWW Catalog", "https://www.example.com/acme/catalog");
		context.commit();
		ProjectEditor pe = openNewProject("Website Job");
		assertEquals("WWW, WWW Catalog", onEDT(() -> {
			find(pe, BidBlank.class, b -> true).showBid();
			JTable t = acmeLine(find(pe, ProjectEditorBid.class, b -> true).getControls().getBOM());
			// As in the layouts test, the submenu is selected before its items are read.
			JMenu m = find(t.getComponentPopupMenu(), JMenu.class, x -> "Website(s)".equals(x.getText()));
			m.setSelected(true);
			return captions(m.getMenuComponents());
		}), "the bid's popup");
		ingen.oasis.quotes2.editor.QuoteEditor ed = onEDT(() -> {
			// newProjectQuote opens a project quote editor; the showing window of that class is
			// taken, or null when none shows.
			ingen.oasis.quotes2.QuoteEditor.getInstance().newProjectQuote(null);
			for (Window w : Window.getWindows())
				if (w instanceof ingen.oasis.quotes2.editor.project.QuoteEditor && w.isShowing())
					return (ingen.oasis.quotes2.editor.QuoteEditor) w;
			return null;
		});
		assertEquals("WWW, WWW Catalog", onEDT(() -> {
			acmeLine(ed.getSelectedBOM());
			find(ed, JButton.class, b -> "Website".equals(b.getText())).doClick();
			// the popup of sites at the button
			String str = captions(((JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0]).getComponents());
			// The popup is closed, popups turned off and the editor disposed within this EDT task,
			// because tearDown disposes ProjectEditor frames only.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			ed.getControls().setShowPopups(false);
			ed.dispose();
			return str;
		}), "the popup at the quote editor's Website button");
	}

	@Test
	void rowsPastedOneRowDownKeepEachCopiedRow() throws Exception {
		ProjectEditor pe = openSavedBid("Paste Job");
		assertEquals("A, A, B", onEDT(() -> {
			// Rows 0 and 1 are copied and pasted with row 1 selected; the copies go in at row 1,
			// so rows 0 to 2 read A, A, B and the original B moves down to row 3.
			BOM bom = pe.getSelectedBOMQuiet();
			bom.getTSRow(0).setDescription("A");
			bom.getTSRow(1).setDescription("B");
			bom.getTable().setRowSelectionInterval(0, 1);
			ingen.oasis.quotes2.bom.RowPaste.getInstance().copy(bom.getTable());
			bom.getTable().setRowSelectionInterval(1, 1);
			ingen.oasis.quotes2.bom.RowPaste.getInstance().paste(bom);
			return bom.getTSRow(0).getDescription() + ", " + bom.getTSRow(1).getDescription() + ", " + bom.getTSRow(2).getDescription();
		}));
	}
}
