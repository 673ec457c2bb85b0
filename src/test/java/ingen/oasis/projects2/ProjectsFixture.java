package ingen.oasis.projects2;

import ingen.oasis.customers.dc.specifiers.CustomerWithRole;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.quotes2.QuotesFixture;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;

import java.awt.Window;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Shared setup of the projects module's tests (on top of QuotesFixture: fresh database, modules
 * booted, event-thread work that fails on a forgotten dialog): a saved project made through its
 * transaction sets, and answers to the dialogs a job asks.
 */
public class ProjectsFixture {

	/** QuotesFixture's fresh database, without the editor windows earlier tests left. */
	public static UserContext freshDatabase(String strName) throws Exception {
		// Earlier tests' frames are disposed on the event thread.
		UserContext context = QuotesFixture.freshDatabase(strName);
		QuotesFixture.onEDT(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof istad.chs.Frame)
					w.dispose();
			// onEDT takes work that answers a value, so this answers null.
			return null;
		});
		return context;
	}

	/** A saved project named strName: its first phase, bid and a distributor specifier (the seed's required role). */
	public static ProjectTransactionSet newProject(UserContext context, String strName) throws Exception {
		CHSC_PROJECT proj = new CHSC_PROJECT(context);
		proj.setProjectName(strName);
		proj.setCreateTerritoryID("MAIN");
		ProjectTransactionSet pts = new ProjectTransactionSet(context, proj);
		IPhaseTransactionSet phasets = pts.getPhases().get(0);
		ArrayList<ICustomerWithRole> al = new ArrayList<ICustomerWithRole>();
		// The distributor specifier the seed requires. Without it the phase does not save.
		al.add(new CustomerWithRole(context, "Distributor", "ABCSUPPLY", null, null, 0, null, null));
		phasets.setSpecifiers(al);
		// The project header is saved before its phase, and both reach the database with the one
		// commit.
		pts.saveHeaderOnly();
		phasets.save(context, false);
		context.commit();
		return pts;
	}

	/**
	 * The first column of the query's first row, as an int.
	 */
	public static int count(UserContext context, String strSQL, Object... params) throws Exception {
		return ((Number) QuotesFixture.value(context.getAnyConnection(), strSQL, params)).intValue();
	}

	/**
	 * Answers the next dialog titled strTitle (within 20 s) by pressing strButton, after running
	 * before (if any) on the dialog.
	 */
	public static Thread answer(String strTitle, String strButton, java.util.function.Consumer<JDialog> before) {
		// Polls every 100 ms, 200 times, for 20 s in all. It must be started before the step that
		// shows the dialog, because a modal dialog blocks that step until answered.
		Thread th = new Thread(() -> {
			for (int n = 0; n < 200; n++) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && strTitle.equals(((JDialog) w).getTitle())) {
						// before and the click run on the event thread, after the dialog is
						// showing.
						SwingUtilities.invokeLater(() -> {
							if (before != null)
								before.accept((JDialog) w);
							AbstractButton b = QuotesFixture.find(w, AbstractButton.class, x -> strButton.equals(x.getText()));
							// With no button of that caption nothing is pressed and the dialog
							// stays open.
							if (b != null)
								b.doClick();
						});
						// Each thread answers one dialog only.
						return;
					}
				try {
					Thread.sleep(100);
				} catch (InterruptedException ex) {
					// An interrupt ends the polling unanswered.
					return;
				}
			}
		});
		// A daemon thread, so a poller that never finds its dialog does not keep the JVM running.
		th.setDaemon(true);
		th.start();
		return th;
	}
}
