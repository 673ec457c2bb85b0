/*
 * Menu feature that prints a project status report for a selected quote, asking for a printer
 * first and saving the printout as an attachment.
 */
package ingen.oasis.projects2.feature;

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
		super("ingen.oasis.projects2.feature.ProjectStatus", "Project Status",
				"1.0", "", null);
	}

	public void action(FeatureAction action) {
		Frame.setWaitCursor();

		DBObject[] dbos = action.getPanelListing().getSelected();
		// Only the first selected row is used, and nothing happens unless that row is a
		// CHSC_QUOTE.
		if (dbos != null && dbos.length > 0 && dbos[0] instanceof CHSC_QUOTE) {
			CHSC_QUOTE quote = (CHSC_QUOTE) action.getPanelListing()
					.getSelected()[0];
			String strPrinter = QuickPrint.activate(action.getComponent(),
					"Project Status Print");
			try {
				// If QuickPrint returns a null printer, no report is built or printed.
				if (quote != null && strPrinter != null) {
					istad.chs.quotes.ProjectStatus report = new istad.chs.quotes.ProjectStatus(action
							.getComponent(), UserLogin.getContext(
							action.getComponent(), 256,
							2), quote);
					report.setPrinter(strPrinter);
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
