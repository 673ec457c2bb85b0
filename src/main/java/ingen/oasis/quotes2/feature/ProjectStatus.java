/*
 * Menu feature that prints a project status report for the first selected quote. It first asks the
 * user for a printer through QuickPrint, then builds the report with a user context, sends it to
 * that printer and sets it to save an attachment. Errors while getting the context or printing are
 * shown as a message.
 */
package ingen.oasis.quotes2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.UserLogin;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.swing.QuickPrint;
import istad.sql.DBObject;
import istad.swing.Message;

public class ProjectStatus extends FeatureWrapper {

    public ProjectStatus() {
        super("ingen.oasis.quotes2.feature.ProjectStatus",
                "Project Status",
                "1.0",
                "",
                null);
    }

    public void action(FeatureAction action) {
        Frame.setWaitCursor();

        DBObject[] dbos = action.getPanelListing().getSelected();
        if (dbos.length > 0) {
            CHSC_QUOTE quote = (CHSC_QUOTE) dbos[0];
            
            // The printer prompt appears before the quote is checked for null, so it is shown even
            // for a null selection.
            String strPrinter = QuickPrint.activate(action.getComponent(), "Project Status Print");
            
            try {
                // Nothing prints unless both a quote and a printer name are present; a null
                // printer result skips the report entirely.
                if( ( quote != null ) && ( strPrinter != null ) ) {
                    istad.chs.quotes.ProjectStatus report = new istad.chs.quotes.ProjectStatus(action.getComponent(), UserLogin.getContext(action.getComponent(), 256, 2), quote);
                    report.setPrinter( strPrinter );
                    report.setSaveAttachment(true);
                    report.print();
                }

            } catch (Exception ex) {
                Message.msg(action.getComponent(), "Error printing.", ex);
            }
        }

        Frame.setDefaultCursor();
    }
}
