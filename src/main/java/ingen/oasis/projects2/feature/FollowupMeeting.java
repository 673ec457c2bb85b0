/*
 * Menu feature that opens the project follow-up meeting view, showing the wait cursor while
 * ProjectFollowUpMeeting.activate runs.
 */
package ingen.oasis.projects2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.projects.ProjectFollowUpMeeting;

public class FollowupMeeting extends FeatureWrapper {
	public FollowupMeeting() {
		super("ingen.oasis.projects2.feature.FollowupMeeting",
				"Follow-Up Meeting", "1.0", "", null);
	}

	public void action(FeatureAction action) {
		Frame.setWaitCursor();
		ProjectFollowUpMeeting.activate();
		Frame.setDefaultCursor();
	}
}
