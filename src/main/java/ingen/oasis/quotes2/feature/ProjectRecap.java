/*
 * Menu feature that opens the project recap dialog for the first quote selected in the invoking
 * panel listing. It shows a wait cursor while the dialog is opened.
 */
package ingen.oasis.quotes2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.projects.reports.ProjectRecap_dialog;
import istad.chs.quotes.CHSC_QUOTE;
import istad.sql.DBObject;

public class ProjectRecap extends FeatureWrapper {

    public ProjectRecap() {
        super("ingen.oasis.quotes2.feature.ProjectRecap",
                "Project Recap",
                "1.0",
                "",
                null);
    }

    public void action(FeatureAction action) {
        Frame.setWaitCursor();

        DBObject[] dbos = action.getPanelListing().getSelected();
        // With an empty selection, or a null first entry, no dialog opens but the cursor is still
        // reset.
        if (dbos.length > 0) {
            CHSC_QUOTE quote = (CHSC_QUOTE) dbos[0];
            if (quote != null) {
                ProjectRecap_dialog.activate(action.getComponent(), quote);
            }
        }

        Frame.setDefaultCursor();
    }
}
