/*
 * Opens the distributor success dialog, but only after UserLogin.getContext returns without
 * throwing. The returned context is discarded. An exception from either call is shown as a
 * message, and the default cursor is restored.
 */
package ingen.oasis.projects2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.UserLogin;
import istad.chs.reports.standard.DistributorSuccess_dialog;
import istad.swing.Message;

public class CustomerSuccess extends FeatureWrapper {

    public CustomerSuccess() {
        super("ingen.oasis.projects2.feature.CustomerSuccess", "Customer Success", "1.0", "", null);
    }

    public void action(FeatureAction action) {
        Frame.setWaitCursor();
        try {
            UserLogin.getContext(action.getComponent(), 65536, 4);
            DistributorSuccess_dialog.activate(action.getComponent());
        } catch (Exception ex) {
            Message.msg(action.getComponent(), "Could not start quote report builder.", ex);
        }
        Frame.setDefaultCursor();

    }
}
