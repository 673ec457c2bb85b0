/*
 * Menu feature that opens the standard quote master report dialog for the invoking component, with
 * a wait cursor around the call.
 */
package ingen.oasis.quotes2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.reports.standard.QuoteMasterReport_Dialog;

public class QuoteListing extends FeatureWrapper {

    public QuoteListing() {
        super("ingen.oasis.quotes2.feature.QuoteListing",
                "Quote Listing",
                "1.0",
                "",
                null);
    }

    @Override
    public void action(FeatureAction action) {
        Frame.setWaitCursor();
        QuoteMasterReport_Dialog.activate(action.getComponent());
        Frame.setDefaultCursor();
    }
}
