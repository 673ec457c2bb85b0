// Stand-in for the platform class istad.chs.specialization.Specialization, written from its callers.
package istad.chs.specialization;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.IApplication;

import istad.chs.Panel;
import istad.chs.UserContext;

import javax.swing.ImageIcon;

/**
 * The installed flavour of the product. getApplication answers the role questions (rep,
 * distributor or manufacturer; the customer role names): the first application booted, else a
 * plain one; both answer from the global preferences (see IApplication).
 */
public class Specialization {

	/** The application used when none is booted (a web host, a test). */
	static final IApplication PLAIN = new IApplication() {
		public String getName() { return "Plain"; }
		public String getDisplayName() { return "Plain"; }
		public boolean isBold() { return false; }
		public boolean hasSecurity(UserContext context) { return false; }
		public ImageIcon getIcon(int nSize) { return null; }
		public Panel getPanel() { return null; }
	};

	public static IApplication getApplication() {
		BootSequence bs = BootSequence.getInstance();
		if (bs != null && !bs.getApplications().isEmpty())
			return bs.getApplications().get(0);
		return PLAIN;
	}
}
