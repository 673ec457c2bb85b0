// Stand-in for the platform class istad.chs.projects.reports.ProjectRecap_dialog, written from its callers.
package istad.chs.projects.reports;

import ingen.oasis.projects2.editor.ProjectEditor;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDFOLLOWUP;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.projects.CHSC_PROJECTRANK;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.reports.Listing;

/**
 * The recap of a project phase (given, or the phase of the quote given): the project and phase,
 * its quotes and its customer follow-ups. A quote outside any project is recapped on its own.
 */
public class ProjectRecap_dialog {

	public static void activate(Object cmp, Object oSubject) {
		UserContext context = cmp instanceof ProjectEditor ? ((ProjectEditor) cmp).getContext() : UserLogin.getContext();
		Listing.run(cmp, "Project Recap", context, ctx -> {
			CHSC_PROJECTBIDPACKAGE phase = null;
			CHSC_QUOTE[] quotes;
			if (oSubject instanceof CHSC_PROJECTBIDPACKAGE) {
				phase = (CHSC_PROJECTBIDPACKAGE) oSubject;
			} else {
				CHSC_QUOTE q = (CHSC_QUOTE) oSubject;
				if (q.getParentType() == 12)
					phase = CHSC_PROJECTBIDPACKAGE.getProjectBid(ctx, q.getParentDBID(), q.getParentID(), q.getParentSubID());
				if (phase == null) {
					Listing l = new Listing("Recap - " + q.getFullQuoteNumber() + " " + q.getProject(), "Item", "Name", "Detail", "Date");
					add(l, q);
					return l;
				}
			}
			CHSC_PROJECT proj = phase.getProject(ctx);
			CHSC_PROJECTRANK rank = CHSC_PROJECTRANK.getByCode(ctx, phase.getProjectRank());
			Listing l = new Listing("Project Recap - " + (proj == null ? "" : proj.getProjectName()) + " - " + phase.getPackageName(),
					"Item", "Name", "Detail", "Date");
			l.add("Phase", phase.getPackageName(), "Rank " + (rank == null ? "" : rank.getName()) + ", valuation "
					+ (phase.getValuation() == null ? "-" : phase.getValuation().toPlainString()), phase.getStartDate());
			quotes = CHSC_QUOTE_Factory.getInstance().getMatchingQuotes(ctx, 12, phase.getDBID(), phase.getProjectID(), phase.getPackageID());
			for (CHSC_QUOTE q : quotes)
				add(l, q);
			for (CHSC_PROJECTBIDFOLLOWUP f : CHSC_PROJECTBIDFOLLOWUP.getBidFollowups(ctx, phase.getDBID(), phase.getProjectID(), phase.getPackageID()))
				l.add("Customer", f.getDistributorName(), "Followed by " + (f.getFollowedUserID() == null ? "nobody" : f.getFollowedUserID())
						+ ("Y".equals(f.getCommitted()) ? ", committed" : ""), f.getSubmittedOn());
			return l;
		});
	}

	static void add(Listing l, CHSC_QUOTE q) {
		CHSC_QUOTE_STATUS s = CHSC_QUOTE_STATUS.getByCode(q.getStatus());
		l.add("Quote " + q.getFullQuoteNumber(), q.getBidName(), (s == null ? "" : s.getName()) + ", quoter " + q.getQuoterUserID(), q.getBidDate());
	}
}
