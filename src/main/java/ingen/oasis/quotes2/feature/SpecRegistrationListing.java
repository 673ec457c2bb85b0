/*
 * Menu feature that opens the active spec registration report dialog for the invoking component.
 * It requests a user context first and reports any failure as a message.
 */
package ingen.oasis.quotes2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.UserLogin;
import istad.chs.reports.standard.ActiveSpecRegistration_dialog;
import istad.swing.Message;

public class SpecRegistrationListing extends FeatureWrapper {

    public SpecRegistrationListing() {
        super("ingen.oasis.quotes2.feature.SpecRegistrationListing",
                "Spec Registration Listing",
                "1.0",
                "",
                null);
    }

    @Override
    public void action(FeatureAction action) {
        Frame.setWaitCursor();
        try {
            // The returned context is not kept. If this call throws, the catch is reached and the
            // report dialog is never opened.
            UserLogin.getContext(action.getComponent(), 65536, 4);
            ActiveSpecRegistration_dialog.activate(action.getComponent());
        } catch (Exception ex) {
            Message.msg(action.getComponent(), "Could not start quote report builder.", ex);
        }
        Frame.setDefaultCursor();
    }
}
