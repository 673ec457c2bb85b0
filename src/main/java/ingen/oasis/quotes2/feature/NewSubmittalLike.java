/*
 * Menu feature that starts a new submittal based on the first quote selected in the invoking panel
 * listing. It gets a user context, hands the context and quote to the shared SubmittalEditor, and
 * reports failures in a message. It shows a wait cursor while it works.
 */
package ingen.oasis.quotes2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.submittals.SubmittalEditor;

import istad.chs.Frame;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.quotes.CHSC_QUOTE;
import istad.sql.DBObject;
import istad.swing.Message;

public class NewSubmittalLike extends FeatureWrapper {

    public NewSubmittalLike() {
        super("ingen.oasis.quotes2.feature.NewSubmittalLike",
                "New Submittal Like",
                "1.0",
                "Creates a new submittal from the selected quote",
                null);
    }

    public void action(FeatureAction action) {
        Frame.setWaitCursor();

        // Only the first selected object is used; with an empty selection nothing is opened.
        DBObject[] dbos = action.getPanelListing().getSelected();
        if (dbos.length > 0) {
            CHSC_QUOTE quote = (CHSC_QUOTE) dbos[0];
            if (quote != null) {
                try {
                    // access
                    UserContext context = UserLogin.getContext(action.getComponent(), 1024, 1);

                    // create new
                    SubmittalEditor.getInstance().newSubmittal(action.getComponent(), context, quote);
                } catch (Exception ex) {
                    Message.msg(action.getComponent(), "Error creating submittal", ex);
                }
            }
        }
        Frame.setDefaultCursor();
    }
}
