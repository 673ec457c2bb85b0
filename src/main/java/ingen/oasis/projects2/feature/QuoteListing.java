/*
 * Menu feature that opens the quote master report dialog. A user context is fetched first and its
 * result is discarded, so a failure there shows a message instead of opening the dialog; the
 * cursor is reset either way.
 */
package ingen.oasis.projects2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.UserLogin;
import istad.chs.reports.standard.QuoteMasterReport_Dialog;
import istad.swing.Message;

public class QuoteListing extends FeatureWrapper {
	public QuoteListing() {
		super("ingen.oasis.projects2.feature.QuoteListing", "Quote Listing",
				"1.0", "", null);
	}

	public void action(FeatureAction action) {
		Frame.setWaitCursor();
		try {
			UserLogin.getContext(action.getComponent(),
					65536, 4);
			QuoteMasterReport_Dialog.activate(action.getComponent());
		} catch (Exception ex) {
			Message.msg(action.getComponent(),
					"Could not start quote report builder.", ex);
		}
		Frame.setDefaultCursor();
	}
}
