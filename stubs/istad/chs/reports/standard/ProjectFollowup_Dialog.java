// Stand-in for the platform class istad.chs.reports.standard.ProjectFollowup_Dialog, written from its callers.
package istad.chs.reports.standard;

import istad.chs.UserLogin;
import istad.chs.reports.Listing;

/** Prints the follow-up state of every customer on the active project phases, by project. */
public class ProjectFollowup_Dialog {

	public static void activate(Object cmp) {
		Listing.run(cmp, "Project Follow-up", UserLogin.getContext(), ctx -> {
			Listing l = new Listing("Project Follow-up", "Project", "Phase", "Rank", "Customer", "Followed By", "Submitted", "Returned", "Committed");
			l.query(ctx.getAnyConnection(), "SELECT p.ProjectName, b.PackageName, r.Name, d.DistributorName, f.FollowedUserID, f.SubmittedOn,"
					+ " f.SubmittalReturnedOn, f.Committed FROM CHSC_PROJECTBIDFOLLOWUP f"
					+ " JOIN CHSC_PROJECTBIDPACKAGE b ON b.DBID = f.DBID AND b.ProjectID = f.ProjectID AND b.PackageID = f.PackageID"
					+ " JOIN CHSC_PROJECT p ON p.DBID = f.DBID AND p.ProjectID = f.ProjectID"
					+ " LEFT JOIN CHSC_PROJECTRANK r ON r.ProjectRankID = b.ProjectRank"
					+ " LEFT JOIN CHSC_DISTRIBUTORS d ON d.DistributorID = f.DistributorID"
					+ " WHERE (b.Active IS NULL OR b.Active <> 'N') ORDER BY p.ProjectName, b.PackageID, d.DistributorName");
			return l;
		});
	}
}
