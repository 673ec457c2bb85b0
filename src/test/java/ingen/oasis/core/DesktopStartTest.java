/*
 * Boots the desktop GUI on a fresh in-memory H2 database, waits for the visible Desktop frame,
 * then checks that its application list holds exactly two entries, Quotes and Projects, and that
 * each application's panel is a PanelListing, before disposing the frame.
 */
package ingen.oasis.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** The desktop start on an empty database: the seed user sees Quotes and Projects, and each opens its list panel. */
class DesktopStartTest {

	@Test
	void startShowsBothApplicationsWithTheirListPanels() throws Exception {
		// The test is skipped, not failed, where no display exists.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (CI runs under xvfb-run)");
		// nanoTime makes the database name unique, so each run starts on an empty database.
		System.setProperty("oasis.db.url", "jdbc:h2:mem:desktop" + System.nanoTime() + ";MODE=MSSQLServer;IGNORECASE=TRUE");

		BootSequence.bootGUI(SystemIntalizer.start());
		Desktop desktop = null;
		// Each empty invokeAndWait lets queued event-thread work finish first; up to 100 rounds
		// are tried before the assert below fails.
		for (int n = 0; n < 100 && desktop == null; n++) {
			SwingUtilities.invokeAndWait(() -> { });
			for (Frame f : Frame.getFrames())
				if (f instanceof Desktop && f.isVisible())
					desktop = (Desktop) f;
		}
		assertTrue(desktop != null, "the main window opens");

		Desktop d = desktop;
		ArrayList<String> names = new ArrayList<String>();
		// Each entry is selected in turn on the event thread, where Swing components must be used.
		SwingUtilities.invokeAndWait(() -> {
			for (int n = 0; n < d.lstApps.getModel().getSize(); n++) {
				d.lstApps.setSelectedIndex(n);
				names.add(d.lstApps.getSelectedValue().getDisplayName());
			}
		});
		assertEquals(2, names.size());
		assertTrue(names.contains("Quotes") && names.contains("Projects"), names.toString());
		for (IApplication app : d.hPanels.keySet())
			assertTrue(d.hPanels.get(app) instanceof PanelListing, app.getDisplayName() + " shows its list panel");
		assertEquals(2, d.hPanels.size());
		// Disposed on the event thread so the frame does not outlive the test.
		SwingUtilities.invokeAndWait(d::dispose);
	}
}
