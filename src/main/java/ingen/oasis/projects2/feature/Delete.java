/*
 * Deletes the selected project or quote from the listing. Each branch checks its own access level,
 * asks the user for confirmation, obtains a matching context, checks the object with
 * DBObjectNavigator.okToDelete, and then deletes it through a connection from that context. The
 * two type checks are independent, and the cursor is reset once both have run.
 */
package ingen.oasis.projects2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.dba.DBObjectNavigator;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.quotes.CHSC_QUOTE;
import istad.swing.Message;
import istad.swing.Question;

public class Delete extends FeatureWrapper {
    
    public Delete() {
        super("ingen.oasis.projects2.feature.Delete", "Delete", "1.0", "Delete the currently selected project", "o5:delete");
    }

    @Override
    public void action(FeatureAction action) {
        Frame.setWaitCursor();
        if ( action.getPanelListing().getSelected()[0] instanceof CHSC_PROJECT ) {
            // Access is checked before prompting, then the same level is requested again through
            // getContext so the delete has a context.
            if (UserLogin.hasAccess(256, 8)) {
                try {
                    CHSC_PROJECT	project = (CHSC_PROJECT) action.getPanelListing().getSelected()[0];
                    if (project != null) {
                        int nReturn = Question.question(action.getComponent(), "Delete Project?", "Ok to delete Project '"+project.getProjectName()+"'?", 14);
                        // Only a question result equal to 2 continues to the delete; any other
                        // answer leaves the project untouched.
                        if (nReturn == 2) {
                            UserContext	context = UserLogin.getContext(action.getComponent(), 256, 8);
                            try {
                                DBObjectNavigator.okToDelete(context, project);
                                project.delete(context.getAnyConnection());
                            } catch (Exception exD) {
                                Message.msg(action.getComponent(), "Could not delete Project.", "Delete all related quotes first - then delete the project");
                            }
                        }
                    }
                } catch (Exception ex) {
                    Message.msg(action.getComponent(), "Could not delete Project.", ex);
                }
            }
        }
        if ( action.getPanelListing().getSelected()[0] instanceof CHSC_QUOTE ) {
            if (UserLogin.hasAccess(512, 8)) {
                try {
                    CHSC_QUOTE		quote = (CHSC_QUOTE) action.getPanelListing().getSelected()[0];
                    if (quote != null) {
                        int nReturn = Question.question(action.getComponent(), "Delete Quote?", "Ok to delete Quote '"+quote.getFullQuoteNumber()+"'?", 14);
                        if (nReturn == 2) {
                            UserContext	context = UserLogin.getContext(action.getComponent(), 512, 8);
                            // Unlike the project branch, a quote failure falls through to the
                            // outer handler, which shows the actual exception.
                            DBObjectNavigator.okToDelete(context, quote);
                            quote.delete(context.getAnyConnection());
                        }
                    }
                } catch (Exception ex) {
                    Message.msg(action.getComponent(), "Could not delete Quote.", ex);
                }
            }
        }
        Frame.setDefaultCursor();
    }


}
