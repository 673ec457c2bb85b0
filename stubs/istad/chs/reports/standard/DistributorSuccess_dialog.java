// Stand-in for the platform class istad.chs.reports.standard.DistributorSuccess_dialog, written from its callers.
package istad.chs.reports.standard;

import istad.chs.UserLogin;
import istad.chs.reports.Listing;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * Asks for a number of days, then prints for each customer quoted on bids of those days how
 * many bids it was on, how many it won (its quote customer status W) and its success rate.
 */
public class DistributorSuccess_dialog {

	public static void activate(Object cmp) {
		int nDays = Listing.askNumber(cmp, "Customer success over the last how many days?", 365);
		if (nDays < 1)
			return;
		Listing.run(cmp, "Customer Success", UserLogin.getContext(), ctx -> {
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DAY_OF_YEAR, -nDays);
			java.util.List<Object[]> counts = Listing.select(ctx.getAnyConnection(), "SELECT d.DistributorName, COUNT(*), SUM(CASE WHEN qd.Status = 'W' THEN 1 ELSE 0 END)"
					+ " FROM CHSC_QUOTEDISTRIBUTOR qd JOIN CHSC_QUOTE q ON q.DBID = qd.DBID AND q.QuoteID = qd.QuoteID"
					+ " JOIN CHSC_DISTRIBUTORS d ON d.DistributorID = qd.DistributorID WHERE q.BidDate >= ?"
					+ " GROUP BY d.DistributorName ORDER BY d.DistributorName", cal.getTime());
			Listing l = new Listing("Customer Success - last " + nDays + " days", "Customer", "Bids", "Won", "Success %");
			for (Object[] row : counts) {
				int nBids = ((Number) row[1]).intValue(), nWon = ((Number) row[2]).intValue();
				l.add(row[0], nBids, nWon, BigDecimal.valueOf(nWon * 100.0 / Math.max(nBids, 1)));
			}
			return l;
		});
	}
}
