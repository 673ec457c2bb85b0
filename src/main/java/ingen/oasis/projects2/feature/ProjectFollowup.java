/*
 * Menu feature that refreshes the current listing panel, then fetches a user context and opens the
 * project follow-up dialog. The refresh runs before the wait cursor is set and outside the try
 * block, so an exception there also skips the dialog.
 */
package ingen.oasis.projects2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.UserLogin;
import istad.chs.reports.standard.ProjectFollowup_Dialog;
import istad.swing.Message;

public class ProjectFollowup extends FeatureWrapper {
	public ProjectFollowup() {
		super("ingen.oasis.projects2.feature.ProjectFollowup",
				"Project Followup", "1.0", "", null);
	}

	public void action(FeatureAction action) {
		action.getPanelListing().CMDRefresh();
		Frame.setWaitCursor();
		try {
			UserLogin.getContext(action.getComponent(),
					65536, 4);
			ProjectFollowup_Dialog.activate(action.getComponent());
		} catch (Exception ex) {
			Message.msg(action.getComponent(),
					"Could not start quote report builder.", ex);
		}
		Frame.setDefaultCursor();
	}
}
