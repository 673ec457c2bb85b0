/*
 * Tests that a phase's follow-up state, notes and printed report hold together across the editing
 * model, the database, the web follow-up source and the report writer. The first test drives the
 * Model in the order load notes, scan customers, follow all, edit one customer's follow-up record
 * and save. It then checks the stored rows with SQL counts, reads the same phase back through
 * FollowupSource and prints the report into Tables. The second test opens the tip dialog with a
 * scripted answer and checks who the saved note is credited to.
 */
package ingen.oasis.projects2.editor.phase.dc.followups;

import static ingen.oasis.projects2.ProjectsFixture.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.projects.awi.editor.follow.FollowupSource;
import ingen.oasis.projects2.ProjectsFixture;
import ingen.oasis.projects2.reports.followup.Project;
import ingen.oasis.projects2.reports.followup.Tables;
import ingen.oasis.quotes2.QuotesFixture;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTBIDFOLLOWUP;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;

import java.awt.GraphicsEnvironment;
import java.util.Date;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** A phase's customer tips (follow-ups and notes, as the Customer Tips tab keeps them) and their printed report. */
class FollowupTest {

	@Test
	void followupsAndNotesAreKeptAndReported() throws Exception {
		UserContext context = ProjectsFixture.freshDatabase("projectfollowup");
		IPhaseTransactionSet phasets = ProjectsFixture.newProject(context, "Harbor School").getPhases().get(0);

		Model model = new Model(context, phasets);
		model.getAllNotes();
		model.scanCustomers();
		// Exactly one customer is expected, so getCustomer below can only name that one.
		assertEquals(1, model.getCustomers().length, "the specifier is a customer to follow");
		model.followAll();
		CHSC_PROJECTBIDFOLLOWUP f = model.getCustomer("ABCSUPPLY");
		assertEquals("ADMIN", f.getFollowedUserID(), "followed by the customer's sales user");
		f.setCommitted("Y");
		f.setSubmittedToContactDBID("MAIN");
		f.setSubmittedToContactID(1);
		f.setSubmittalReturnedOn(new Date());
		// Saving comes before FollowupSource and the SQL counts, which read back what the model
		// wrote through the same context.
		model.save();
		// the web follow-up page shows the submitted-to contact, not the returned-on date
		FollowupSource src = new FollowupSource();
		src.setContext(context);
		src.setURI(new URICreator(phasets.getPhase()).getURI());
		assertEquals("Pat Buyer", src.getValue("ABCSUPPLY-SubmittedTo", 0));
		model.addGenericNote("Owner prefers LED retrofit");
		model.addCustomerNote("ABCSUPPLY", "MAIN", 1, "ADMIN", "Pat will carry our line");
		assertEquals(1, count(context, "SELECT COUNT(*) FROM CHSC_PROJECTBIDFOLLOWUP WHERE FollowedUserID = 'ADMIN' AND Committed = 'Y'"));
		// Two FollowUp attachments are expected: the generic note plus the note filed against
		// ABCSUPPLY.
		assertEquals(2, count(context, "SELECT COUNT(*) FROM CHSC_PROJECT_ATTACHMENTS WHERE Type = 'FollowUp'"));
		assertTrue(model.getCustomerNotes("ABCSUPPLY").contains("Pat will carry our line"));
		assertTrue(!model.getCustomerNotes("ABCSUPPLY").contains("LED retrofit"), "a generic note is no customer's");

		// the report printed from the tab: one group per bid status, one row for this phase
		Tables t = new Tables(context);
		new Project(context, phasets).print(t);
		Vector<?> v = t.getDocuments();
		assertEquals(1, v.size());
		// The single printed document keeps its rows under the data key "group".
		DynamicTable dt = (DynamicTable) ((Document) v.get(0)).getData("group");
		assertEquals(1, dt.getRowCount());
		assertEquals("New", value(dt, "Status"), "a new bid reports its status");
		assertEquals("Harbor School", String.valueOf(value(dt, "Project")));
		// The TABLES column of the phase row holds a nested table with one row per followed
		// customer.
		DynamicTable dtCustomers = (DynamicTable) value(dt, "TABLES");
		assertEquals(1, dtCustomers.getRowCount(), "the followed customer");
	}

	@Test
	void customerTipKeepsWhoReportedIt() throws Exception {
		// The test is skipped on a headless JVM, because it builds a JFrame and a Swing dialog.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (CI runs under xvfb-run)");
		UserContext context = ProjectsFixture.freshDatabase("projecttip");
		Model model = new Model(context, ProjectsFixture.newProject(context, "Mill Annex").getPhases().get(0));
		model.getAllNotes();
		// the dialog's reporter defaults to the signed-in user; Ok saves the tip with it
		ProjectsFixture.answer("Add Customer Tip.", "Ok", dlg -> QuotesFixture.find(dlg, JTextArea.class, t -> true).setText("Owner wants LED"));
		// The dialog is activated on the event dispatch thread; the lambda returns null only
		// because onEDT expects a result.
		QuotesFixture.onEDT(() -> {
			AddCustomerTip_dialog.activate(new JFrame(), model, "ABCSUPPLY");
			return null;
		});
		assertEquals(1, count(context, "SELECT COUNT(*) FROM CHSC_PROJECT_ATTACHMENTS WHERE UpdateUserID = 'ADMIN' AND Note = 'Owner wants LED'"));
	}

	/**
	 * Returns the row-0 cell of the first column whose header equals strHeader, or null if no
	 * header matches; only the first row is read.
	 */
	static Object value(DynamicTable dt, String strHeader) {
		for (int c = 0; c < dt.getColumnCount(); c++)
			if (strHeader.equals(dt.getHeader(c)))
				return dt.getValue(0, c);
		return null;
	}
}
