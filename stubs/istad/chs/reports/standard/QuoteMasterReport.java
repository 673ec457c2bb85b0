// Stand-in for the platform class istad.chs.reports.standard.QuoteMasterReport, written from its callers.
package istad.chs.reports.standard;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.reports.Listing;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

/**
 * A listing of quotes, one row each: 0 quote number, 1 project, 2 bid, 3 location, 4 state,
 * 5 customer, 6 quoter, 7 status, 8 workgroup, 9 expires, 10 bid date. The template names the
 * layout the report was asked for; it heads the report.
 */
public class QuoteMasterReport {

	final String strPrinter, strTitle, strSubtitle;
	final CHSC_QUOTE[] quotes;
	int nSort = -1;
	boolean bAscending = true;
	String strTemplate;

	public QuoteMasterReport(String strPrinter, String strTitle, CHSC_QUOTE[] quotes, String strSubtitle) {
		this.strPrinter = strPrinter;
		this.strTitle = strTitle;
		this.quotes = quotes == null ? new CHSC_QUOTE[0] : quotes;
		this.strSubtitle = strSubtitle;
	}

	public void setSort(int nColumn, boolean bAscending) {
		this.nSort = nColumn;
		this.bAscending = bAscending;
	}

	public void setXMLTemplate(String strTemplate) {
		this.strTemplate = strTemplate;
	}

	public void print() throws Exception {
		UserContext context = UserLogin.getContext();
		String str = strTitle + (strSubtitle == null || strSubtitle.equals(strTitle) ? "" : " - " + strSubtitle)
				+ (strTemplate == null ? "" : " (" + strTemplate.replaceAll("\\.xml$", "") + ")");
		Listing l = new Listing(str, "Quote", "Project", "Bid", "Location", "State", "Customer", "Quoter", "Status", "Workgroup", "Expires", "Bid Date");
		for (CHSC_QUOTE q : quotes) {
			CHSC_QUOTE_STATUS s = CHSC_QUOTE_STATUS.getByCode(q.getStatus());
			l.add(q.getFullQuoteNumber(), q.getProject(), q.getBidName(), q.getLocation(), q.getLocationState(),
					q.getDistributorID() == null ? null : CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, q.getDistributorID()),
					q.getQuoterUserID(), s == null ? null : s.getName(), q.getCreateTerritoryID(), q.getExpirationDate(), q.getBidDate());
		}
		l.sort(nSort, bAscending);
		l.print(null, context, strPrinter);
	}
}
