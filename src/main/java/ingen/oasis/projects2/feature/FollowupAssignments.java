/*
 * Menu feature that opens the follow-up assignments report dialog. A user context is fetched first
 * and its result is unused, so the dialog opens only if that call succeeds; errors become a
 * message and the cursor is reset either way.
 */
package ingen.oasis.projects2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.UserLogin;
import istad.chs.reports.standard.FollowupAssignments_Dialog;
import istad.swing.Message;

public class FollowupAssignments extends FeatureWrapper {
	public FollowupAssignments() {
		super("ingen.oasis.projects2.feature.FollowupAssignments",
				"Follow-Up Assignments", "1.0", "", null);
	}

	public void action(FeatureAction action) {
		Frame.setWaitCursor();
		try {
			UserLogin.getContext(action.getComponent(),
					65536, 4);
			FollowupAssignments_Dialog.activate(action.getComponent());
		} catch (Exception ex) {
			Message.msg(action.getComponent(),
					"Could not start quote report builder.", ex);
		}
		Frame.setDefaultCursor();
	}
}
