// Stand-in for the platform class istad.chs.reports.standard.ActiveSpecRegistration_dialog, written from its callers.
package istad.chs.reports.standard;

import istad.chs.UserLogin;
import istad.chs.reports.Listing;

/** Prints the quotes under specification registration that are still active, newest bid first. */
public class ActiveSpecRegistration_dialog {

	public static void activate(Object cmp) {
		Listing.run(cmp, "Active Spec Registrations", UserLogin.getContext(), ctx -> {
			Listing l = new Listing("Active Spec Registrations", "Quote", "Project", "Location", "State", "Bid Date", "Status", "Quoter", "Workgroup");
			l.query(ctx.getAnyConnection(), "SELECT q.QuoteNumber, q.Project, q.Location, q.LocationState, q.BidDate, s.Name, q.QuoterUserID,"
					+ " q.CreateTerritoryID FROM CHSC_QUOTE q LEFT JOIN CHSC_QUOTE_STATUS s ON s.QuoteStatusID = q.Status"
					+ " WHERE q.SpecRegistration = 'Y' AND (s.InactiveState IS NULL OR s.InactiveState <> 'Y') ORDER BY q.BidDate DESC, q.QuoteID");
			return l;
		});
	}
}
