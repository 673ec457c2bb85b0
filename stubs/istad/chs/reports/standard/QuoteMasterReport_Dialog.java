// Stand-in for the platform class istad.chs.reports.standard.QuoteMasterReport_Dialog, written from its callers.
package istad.chs.reports.standard;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.reports.Listing;
import istad.chs.swing.QuickPrint;
import istad.swing.Message;

import java.awt.Component;

/** Asks how many days back to list, then prints the quote listing of those days by bid date. */
public class QuoteMasterReport_Dialog {

	public static void activate(Object cmp) {
		int nDays = Listing.askNumber(cmp, "List the quotes bid in the last how many days?", 30);
		if (nDays < 1)
			return;
		String strPrinter = QuickPrint.activate(cmp instanceof Component ? (Component) cmp : null, "Quote Listing");
		if (strPrinter == null)
			return;
		try {
			UserContext context = UserLogin.getContext();
			QuoteMasterReport rpt = new QuoteMasterReport(strPrinter, "Quote Listing",
					CHSC_QUOTE_Factory.getInstance().getBidForDays(context, nDays - 1), "Last " + nDays + " days");
			rpt.setSort(10, true);
			rpt.print();
		} catch (Exception ex) {
			Message.msg(cmp, "Error printing the quote listing", ex);
		}
	}
}
