// Stand-in for the platform class istad.chs.reports.standard.FollowupAssignments_Dialog, written from its callers.
package istad.chs.reports.standard;

import istad.chs.UserLogin;
import istad.chs.reports.Listing;

/** Prints who follows which customer on which active project phase, by user. */
public class FollowupAssignments_Dialog {

	public static void activate(Object cmp) {
		Listing.run(cmp, "Follow-up Assignments", UserLogin.getContext(), ctx -> {
			Listing l = new Listing("Follow-up Assignments", "User", "Project", "Phase", "Customer", "Committed", "Submitted", "Notes");
			l.query(ctx.getAnyConnection(), "SELECT f.FollowedUserID, p.ProjectName, b.PackageName, d.DistributorName, f.Committed,"
					+ " f.SubmittedOn, f.FollowupNotes FROM CHSC_PROJECTBIDFOLLOWUP f"
					+ " JOIN CHSC_PROJECTBIDPACKAGE b ON b.DBID = f.DBID AND b.ProjectID = f.ProjectID AND b.PackageID = f.PackageID"
					+ " JOIN CHSC_PROJECT p ON p.DBID = f.DBID AND p.ProjectID = f.ProjectID"
					+ " LEFT JOIN CHSC_DISTRIBUTORS d ON d.DistributorID = f.DistributorID"
					+ " WHERE f.FollowedUserID IS NOT NULL AND f.FollowedUserID <> '' AND (b.Active IS NULL OR b.Active <> 'N')"
					+ " ORDER BY f.FollowedUserID, p.ProjectName, b.PackageID, d.DistributorName");
			return l;
		});
	}
}
