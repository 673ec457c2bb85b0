/*
 * Menu feature that opens the active spec registration report dialog after fetching a user
 * context. If either step throws, a message is shown, and the default cursor is restored afterward
 * in all cases.
 */
package ingen.oasis.projects2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.UserLogin;
import istad.chs.reports.standard.ActiveSpecRegistration_dialog;
import istad.swing.Message;

public class SpecRegistrationListing extends FeatureWrapper {
	public SpecRegistrationListing() {
		super("ingen.oasis.projects2.feature.SpecRegistrationListing",
				"Spec Registration Listing", "1.0", "", null);
	}

	public void action(FeatureAction action) {
		Frame.setWaitCursor();
		try {
			UserLogin.getContext(action.getComponent(),
					65536, 4);
			ActiveSpecRegistration_dialog.activate(action.getComponent());
		} catch (Exception ex) {
			Message.msg(action.getComponent(),
					"Could not start quote report builder.", ex);
		}
		Frame.setDefaultCursor();
	}
}
