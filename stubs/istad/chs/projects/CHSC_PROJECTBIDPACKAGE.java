// Stand-in for the platform class istad.chs.projects.CHSC_PROJECTBIDPACKAGE, written from its callers.
package istad.chs.projects;

import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.data._CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.CHSC_QUOTE_STATUS;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

/**
 * A phase (bid package) of a project, numbered by PackageID within it; its quotes have parent
 * type 12 and this phase's key. Flags (Active, SpecifiedProject, ImportantProject, *Awarded) are
 * Y/N; ProjectRank holds a CHSC_PROJECTRANK id.
 * get(n) serves the phase listing: n >= 0 the n-th column (3 PackageID, 4 PackageName, 6 Active),
 * negative n facts of its last bid (its newest quote, read with the signed-in context): -1 bid name, -2 quote number, -3 quoter,
 * -4 status, -5 bid date, -6 "Y" when a quote of the phase is won, -7 filed at, -8 filed on,
 * -9 updated by, -10 updated on.
 */
public class CHSC_PROJECTBIDPACKAGE extends _CHSC_PROJECTBIDPACKAGE implements IAttachmentFactory {

	static final String[] COLS = { "DBID", "ProjectID", "StartDate", "PackageID", "PackageName", "ProjectRank", "Active", "CompletionDate",
			"SquareFootage", "Valuation", "ValuationLighting", "ValuationControls", "Owner", "PApproved", "PSpecified", "SpecifiedProject",
			"ImportantProject", "ExternalProjectNubmer", "GCAwarded", "GCDistributorID", "GCContactDBID", "GCContactID", "GCFullText",
			"ECAwarded", "ECDistributorID", "ECContactDBID", "ECContactID", "ECFullText", "LowDistributorAwarded", "LowDistributorID",
			"LowDistContactDBID", "LowDistContactID", "Notes", "CreateDate", "UpdateDate" };

	CHSC_PROJECT proj;

	public CHSC_PROJECTBIDPACKAGE() {
	}

	/** A new active phase of the project, with the next PackageID and the first rank; joins the project's phases. */
	public CHSC_PROJECTBIDPACKAGE(CHSC_PROJECT proj, Object oContext) {
		this.proj = proj;
		strDBID = proj.getDBID();
		nProjectID = proj.getProjectID();
		nPackageID = proj.getNextPackageID() + 1;
		put("Active", "Y");
		CHSC_PROJECTRANK[] ranks = CHSC_PROJECTRANK.getAllRows(oContext);
		if (ranks.length > 0)
			put("ProjectRank", ranks[0].getProjectRankID());
		Date now = getDBTime(connectionOf(oContext));
		put("CreateDate", now);
		put("UpdateDate", now);
		proj.bids().add(this);
		bDirty = true;
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public static String getSelectListS() {
		return selectList(COLS);
	}

	private static String text(Object o) {
		return o == null ? null : o.toString();
	}

	public boolean isActive() { return getBoolean("Active"); }
	public void setActive(Object o) { put("Active", text(o)); }
	public String getPackageName() { return getString("PackageName"); }
	public void setPackageName(String str) { put("PackageName", str); }
	public int getProjectRank() { return getInt("ProjectRank"); }
	public void setProjectRank(Object o) { put("ProjectRank", convert(o, Integer.class)); }
	public Date getStartDate() { return getDate("StartDate"); }
	public void setStartDate(Date date) { put("StartDate", date); }
	public Date getCompletionDate() { return getDate("CompletionDate"); }
	public void setCompletionDate(Date date) { put("CompletionDate", date); }
	public int getSquareFootage() { return getInt("SquareFootage"); }
	public void setSquareFootage(Object o) { put("SquareFootage", convert(o, Integer.class)); }
	public BigDecimal getValuation() { return getBigDecimal("Valuation"); }
	public void setValuation(Object o) { put("Valuation", convert(o, BigDecimal.class)); }
	public BigDecimal getValuationLighting() { return getBigDecimal("ValuationLighting"); }
	public void setValuationLighting(Object o) { put("ValuationLighting", convert(o, BigDecimal.class)); }
	public BigDecimal getValuationControls() { return getBigDecimal("ValuationControls"); }
	public void setValuationControls(Object o) { put("ValuationControls", convert(o, BigDecimal.class)); }
	public String getOwner() { return getString("Owner"); }
	public void setOwner(Object o) { put("Owner", text(o)); }
	public BigDecimal getPApproved() { return getBigDecimal("PApproved"); }
	public void setPApproved(Object o) { put("PApproved", convert(o, BigDecimal.class)); }
	public BigDecimal getPSpecified() { return getBigDecimal("PSpecified"); }
	public void setPSpecified(Object o) { put("PSpecified", convert(o, BigDecimal.class)); }
	public String getSpecifiedProject() { return getString("SpecifiedProject"); }
	public void setSpecifiedProject(Object o) { put("SpecifiedProject", text(o)); }
	public String getImportantProject() { return getString("ImportantProject"); }
	public void setImportantProject(Object o) { put("ImportantProject", text(o)); }
	public String getExternalProjectNubmer() { return getString("ExternalProjectNubmer"); }
	public void setExternalProjectNubmer(Object o) { put("ExternalProjectNubmer", text(o)); }
	public String getGCAwarded() { return getString("GCAwarded"); }
	public void setGCAwarded(Object o) { put("GCAwarded", text(o)); }
	public String getGCDistributorID() { return getString("GCDistributorID"); }
	public void setGCDistributorID(Object o) { put("GCDistributorID", text(o)); }
	public String getGCContactDBID() { return getString("GCContactDBID"); }
	public void setGCContactDBID(Object o) { put("GCContactDBID", text(o)); }
	public int getGCContactID() { return getInt("GCContactID"); }
	public void setGCContactID(Object o) { put("GCContactID", convert(o, Integer.class)); }
	public String getGCFullText() { return getString("GCFullText"); }
	public void setGCFullText(Object o) { put("GCFullText", text(o)); }
	public String getECAwarded() { return getString("ECAwarded"); }
	public void setECAwarded(Object o) { put("ECAwarded", text(o)); }
	public String getECDistributorID() { return getString("ECDistributorID"); }
	public void setECDistributorID(Object o) { put("ECDistributorID", text(o)); }
	public String getECContactDBID() { return getString("ECContactDBID"); }
	public void setECContactDBID(Object o) { put("ECContactDBID", text(o)); }
	public int getECContactID() { return getInt("ECContactID"); }
	public void setECContactID(Object o) { put("ECContactID", convert(o, Integer.class)); }
	public String getECFullText() { return getString("ECFullText"); }
	public void setECFullText(Object o) { put("ECFullText", text(o)); }
	public String getLowDistributorAwarded() { return getString("LowDistributorAwarded"); }
	public void setLowDistributorAwarded(Object o) { put("LowDistributorAwarded", text(o)); }
	public String getLowDistributorID() { return getString("LowDistributorID"); }
	public void setLowDistributorID(Object o) { put("LowDistributorID", text(o)); }
	public String getLowDistContactDBID() { return getString("LowDistContactDBID"); }
	public void setLowDistContactDBID(Object o) { put("LowDistContactDBID", text(o)); }
	public int getLowDistContactID() { return getInt("LowDistContactID"); }
	public void setLowDistContactID(Object o) { put("LowDistContactID", convert(o, Integer.class)); }
	public void setNotes(Object o) { put("Notes", text(o)); }

	/** The project this phase belongs to (loaded when the phase was read on its own). */
	public CHSC_PROJECT getProject(UserContext context) {
		if (proj == null)
			proj = CHSC_PROJECT.getProject(context, getDBID(), getProjectID());
		return proj;
	}

	@Override
	public void save(java.sql.Connection conn) throws SQLException {
		put("UpdateDate", getDBTime(conn));
		super.save(conn);
	}

	@Override
	public String toString() {
		return getPackageName();
	}

	//--------------------------------- quotes and attachments -----------------------------------

	private CHSC_QUOTE[] quotes(Object oContext) {
		if (!(oContext instanceof UserContext))
			return new CHSC_QUOTE[0];
		try {
			return CHSC_QUOTE_Factory.getInstance().getMatchingQuotes((UserContext) oContext, 12, getDBID(), getProjectID(), getPackageID());
		} catch (SQLException ex) {
			throw new IllegalStateException(ex.getMessage(), ex);
		}
	}

	/** The phase's newest quote (highest QuoteID), or null. */
	public CHSC_QUOTE getLastBid(Object oContext) {
		CHSC_QUOTE last = null;
		for (CHSC_QUOTE q : quotes(oContext))
			if (last == null || q.getQuoteID() > last.getQuoteID())
				last = q;
		return last;
	}

	/** The n-th column, or for negative n a fact of the last bid (see the class comment). */
	@Override
	public Object get(int n) {
		return n >= 0 ? super.get(n) : get(UserLogin.getContext(), n);
	}

	public Object get(Object oContext, int n) {
		if (n >= 0)
			return super.get(n);
		if (n == -6) {
			for (CHSC_QUOTE q : quotes(oContext)) {
				CHSC_QUOTE_STATUS s = CHSC_QUOTE_STATUS.getByCode(q.getStatus());
				if (s != null && s.isCalculateAsWin())
					return "Y";
			}
			return "N";
		}
		CHSC_QUOTE q = getLastBid(oContext);
		if (q == null)
			return null;
		switch (n) {
		case -1: return q.getBidName();
		case -2: return q.getFullQuoteNumber();
		case -3: return q.getQuoterUserID();
		case -4:
			CHSC_QUOTE_STATUS s = CHSC_QUOTE_STATUS.getByCode(q.getStatus());
			return s == null ? null : s.getName();
		case -5: return q.getBidDate();
		case -7: return q.getFiledAt();
		case -8: return q.getFiledOn();
		case -9: return q.getUpdateUser();
		case -10: return q.getUpdateDate();
		default: return null;
		}
	}

	/** Every file and note kept on this phase. */
	public ArrayList<IAttachment> getAttachments(Object oContext) {
		return CHSC_PROJECT_ATTACHMENTS.getAttachments((UserContext) oContext, getDBID(), getProjectID(), getPackageID());
	}

	/** A new attachment of this phase (not yet saved). */
	public IAttachment newAttachment(UserContext context) throws SQLException {
		return new CHSC_PROJECT_ATTACHMENTS(context, this);
	}

	//--------------------------------- finders --------------------------------------------------

	public static CHSC_PROJECTBIDPACKAGE getProjectBid(Object oContext, Object oDBID, Object oProjectID, Object oPackageID) {
		return findOne(connectionOf(oContext), CHSC_PROJECTBIDPACKAGE.class,
				"SELECT * FROM CHSC_PROJECTBIDPACKAGE WHERE DBID = ? AND ProjectID = ? AND PackageID = ?",
				text(oDBID), convert(oProjectID, Integer.class), convert(oPackageID, Integer.class));
	}
}
