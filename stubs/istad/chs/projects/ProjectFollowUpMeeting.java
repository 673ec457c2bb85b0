// Stand-in for the platform class istad.chs.projects.ProjectFollowUpMeeting, written from its callers.
package istad.chs.projects;

import istad.chs.UserLogin;
import istad.chs.reports.Listing;

/**
 * The sheet for a follow-up meeting: every active phase of an active project, by rank, with its
 * start, valuation, the customers followed and committed, and the newest bid date.
 */
public class ProjectFollowUpMeeting {

	public static void activate() {
		Listing.run(null, "Project Follow-up Meeting", UserLogin.getContext(), ctx -> {
			Listing l = new Listing("Project Follow-up Meeting", "Rank", "Project", "Phase", "Start", "Valuation", "Followed", "Committed", "Last Bid");
			l.query(ctx.getAnyConnection(), "SELECT r.Name, p.ProjectName, b.PackageName, b.StartDate, b.Valuation,"
					+ " (SELECT COUNT(*) FROM CHSC_PROJECTBIDFOLLOWUP f WHERE f.DBID = b.DBID AND f.ProjectID = b.ProjectID AND f.PackageID = b.PackageID),"
					+ " (SELECT COUNT(*) FROM CHSC_PROJECTBIDFOLLOWUP f WHERE f.DBID = b.DBID AND f.ProjectID = b.ProjectID AND f.PackageID = b.PackageID"
					+ " AND f.Committed = 'Y'),"
					+ " (SELECT MAX(q.BidDate) FROM CHSC_QUOTE q WHERE q.ParentType = 12 AND q.ParentDBID = b.DBID AND q.ParentID = b.ProjectID"
					+ " AND q.ParentSubID = b.PackageID)"
					+ " FROM CHSC_PROJECTBIDPACKAGE b JOIN CHSC_PROJECT p ON p.DBID = b.DBID AND p.ProjectID = b.ProjectID"
					+ " LEFT JOIN CHSC_PROJECTRANK r ON r.ProjectRankID = b.ProjectRank"
					+ " WHERE (b.Active IS NULL OR b.Active <> 'N') AND (p.Active IS NULL OR p.Active <> 'N')"
					+ " ORDER BY b.ProjectRank, p.ProjectName, b.PackageID");
			return l;
		});
	}
}
