/*
 * Prints the bid board report. The user must first obtain a context and pass an access check, and
 * then pick a printer. The report is built from the bid board quotes with a fixed XML template and
 * sort. Cancelling the printer choice prints nothing. Context errors and printing errors get
 * separate messages, and the cursor is restored afterward in either case.
 */
package ingen.oasis.projects2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.reports.standard.QuoteMasterReport;
import istad.chs.swing.QuickPrint;
import istad.swing.Message;

public class BidBoard extends FeatureWrapper {

	public BidBoard() {
		super("ingen.oasis.projects2.feature.BidBoard", "Bid Board", "1.0", "", null);
	}
	
	public void action(FeatureAction action) {
		Frame.setWaitCursor();
		try {
			UserContext	context = UserLogin.getContext(action.getComponent(), 65536, 4);
			if (context.hasAccess(65536, 1)) {
				String		strPrinter = QuickPrint.activate(action.getComponent(), "Bid Board");
				// A null printer name means no printer was chosen, so nothing is printed.
				if (strPrinter != null) {
					try {
						QuoteMasterReport rpt = new QuoteMasterReport(strPrinter, "Bid Board", CHSC_QUOTE_Factory.getInstance().getBidBoard(context), "Bid Board");
						rpt.setXMLTemplate("BidBoard.xml");
						rpt.setSort(10, true);
						rpt.print();
					} catch (Exception ex) {
						Message.msg(action.getComponent(), "Printing error", ex);
					}
				}
			}
		} catch (Exception ex) {
			Message.msg(action.getComponent(), "Could not start quote report builder.", ex);
		}
		Frame.setDefaultCursor();

	}
}
