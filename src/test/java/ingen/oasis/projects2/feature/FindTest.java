/*
 * Drives Find's search thread against a ProjectListPanel built on the event thread, over a fresh
 * database with a Harbor School project. setUp picks the search bar's components and sets its
 * filters. search() empties the table, starts a search, waits for its thread and returns the rows
 * the panel then shows. A background answer() presses OK on a "Message" dialog, so a search that
 * finds nothing cannot block the test.
 */
package ingen.oasis.projects2.feature;

import static ingen.oasis.projects2.ProjectsFixture.answer;
import static ingen.oasis.quotes2.QuotesFixture.onEDT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.projects2.ProjectListPanel;
import ingen.oasis.projects2.ProjectTransactionSet;
import ingen.oasis.projects2.ProjectsFixture;
import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.quotes.CHSC_QUOTE;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The projects list's search bar (Find and its search thread) on a list panel, as the desktop shows it. */
class FindTest {

	UserContext context;
	ProjectListPanel pnl;
	/**
	 * A new Find for each test instance; its fields and its thread th are read directly by the
	 * tests.
	 */
	Find find = new Find();

	@BeforeEach
	void setUp() throws Exception {
		context = ProjectsFixture.freshDatabase("projectfind");
		ProjectsFixture.newProject(context, "Harbor School");
		pnl = onEDT(ProjectListPanel::new);
		// Each search-bar component is asked for by name before the check boxes and status combo
		// below are set.
		for (String str : new String[] { "Project", "Status", "ShowBids", "ActiveBids", "MyProjectsOnly", "NDays" })
			find.getComponent(pnl, str, 0);
		find.cbShowBids.setSelected(true);
		find.cbActiveBids.setSelected(true);
		find.cbMeOnly.setSelected(false);
		find.cmbStatus.getComboBox().setSelectedIndex(0);
	}

	/** Runs search nSearch and answers the rows the list shows (none when it said no quotes were found). */
	List<Object> search(int nSearch) throws Exception {
		onEDT(() -> {
			// An empty DefaultTableModel is not an ROTableModel, so a search that leaves it in
			// place returns no rows.
			pnl.getTable().setModel(new DefaultTableModel());
			return null;
		});
		Thread th = answer("Message", "OK", null);
		find.doSearch(pnl, nSearch);
		// Up to 20 s for the search thread, then the dialog watcher is interrupted so it stops
		// polling.
		find.th.join(20000);
		th.interrupt();
		// Runs after any model change the search queued on the event thread.
		onEDT(() -> null);
		List<Object> al = new ArrayList<Object>();
		TableModel m = pnl.getTable().getTable().getModel();
		for (int n = 0; m instanceof ROTableModel && n < m.getRowCount(); n++)
			al.add(((ROTableModel) m).getRowDBObject(n));
		return al;
	}

	@Test
	void searchesShowBidsOrProjects() throws Exception {
		List<Object> al = search(2);
		assertEquals(1, al.size(), "today's bids: a new bid counts as active");
		assertEquals("Initial Bid", ((CHSC_QUOTE) al.get(0)).getBidName());

		find.cbShowBids.setSelected(false);
		al = search(4);
		assertEquals(1, al.size());
		assertEquals("Harbor School", ((CHSC_PROJECT) al.get(0)).getProjectName(), "without bids the projects are listed");

		// A trailing-star pattern on the project name; the result still comes back as quotes.
		find.tfProject.setValue("harb*");
		al = search(1);
		assertEquals(1, al.size(), "the project field matches bids by project name");
		assertTrue(al.get(0) instanceof CHSC_QUOTE);

		ProjectsFixture.newProject(context, "Harbor Annex");
		// Refresh reruns the last "harb*" search, which now also matches Harbor Annex, so two rows
		// are shown.
		find.action(new FeatureAction(null, pnl, "Refresh", null));
		find.th.join(20000);
		onEDT(() -> null);
		assertEquals(2, pnl.getTable().getTable().getModel().getRowCount(), "Refresh runs the last search again");
	}

	@Test
	void closedBidsAndOtherStatusesAreFilteredOut() throws Exception {
		ProjectTransactionSet pts = ProjectsFixture.newProject(context, "Closed Job");
		// The later "Closed" filter finds this bid and no other.
		pts.getPhases().get(0).getQuotes().get(0).getQuote().setStatus(6);
		pts.getPhases().get(0).save(context, false);
		context.commit();

		assertEquals(1, search(2).size(), "Active Bids leaves out the closed bid");
		find.cbActiveBids.setSelected(false);
		assertEquals(2, search(2).size());
		find.cmbStatus.getComboBox().setSelectedItem("Closed");
		List<Object> al = search(2);
		assertEquals(1, al.size(), "the status filter");
		// The quote's project reads as the project name, a dash and the phase name.
		assertEquals("Closed Job - Initial Phase", ((CHSC_QUOTE) al.get(0)).getProject());
		find.cmbStatus.getComboBox().setSelectedItem("Won");
		// No bid is Won, so the Message dialog path gives an empty list.
		assertEquals(0, search(2).size());
	}
}
