// Stand-in for the platform class istad.chs.submittals.CHSC_SUBMITTAL, written from its callers.
package istad.chs.submittals;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import norian.sql.query.Sequence;

/**
 * A submittal: the spec sheet package for a quote (ParentType 1) with its pages (CHSC_PAGE,
 * loaded on first use, saved with it). Pages come in sets, one set per item; page 1 of each set
 * is the item's line of the bill of materials. A new submittal takes the next number of
 * sequence CHSC_SUBMITTAL.
 */
public class CHSC_SUBMITTAL extends DBObject {

	static final String[] COLS = { "DBID", "SubmittalID", "Project", "Location", "LocationState", "ParentType", "ParentDBID", "ParentID",
			"CreateTerritoryID", "CreateUserID", "CreateDate", "BidDate", "SubmitedOn", "ForPriorApproval", "SubmittalFooter",
			"Specifier1DistributorID", "Specifier1ContactDBID", "Specifier1ContactID", "Specifier1Role", "Specifier2DistributorID",
			"Specifier2ContactDBID", "Specifier2ContactID", "Specifier2Role" };

	Object oContext;
	ArrayList<CHSC_PAGE> vPages;

	public CHSC_SUBMITTAL() {
	}

	/** A new submittal of the signed-in user (oContext: a UserContext). */
	public CHSC_SUBMITTAL(Object oContext) {
		UserContext context = (UserContext) oContext;
		this.oContext = context;
		try {
			put("SubmittalID", new Sequence(context.getAnyConnection(), "CHSC_SUBMITTAL", "CHSC_SQL_SEQUENCE").getNextValue(true));
		} catch (SQLException ex) {
			throw new IllegalStateException("Cannot number the new submittal", ex);
		}
		put("DBID", context.getDBID());
		put("CreateUserID", context.getUserID());
		put("CreateTerritoryID", context.getAssignedTerritoryID());
		put("CreateDate", getDBTime(context.getAnyConnection()));
		put("ForPriorApproval", "N");
		vPages = new ArrayList<CHSC_PAGE>();
	}

	@Override
	public String getTableName() {
		return "CHSC_SUBMITTAL";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "DBID", "SubmittalID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	private static String t(Object o) {
		return o == null ? null : o.toString();
	}

	public String getDBID() { return getString("DBID"); }
	public int getSubmittalID() { return getInt("SubmittalID"); }
	public void setProject(String str) { put("Project", str); }
	public void setLocation(Object o) { put("Location", t(o)); }
	public void setLocationState(Object o) { put("LocationState", t(o)); }
	public void setParentType(int n) { put("ParentType", n); }
	public void setParentDBID(Object o) { put("ParentDBID", t(o)); }
	public void setParentID(Object o) { put("ParentID", convert(o, Integer.class)); }
	public void setCreateTerritoryID(Object o) { put("CreateTerritoryID", t(o)); }
	public void setBidDate(Object o) { put("BidDate", convert(o, Date.class)); }
	public void setSubmittalFooter(Object o) { put("SubmittalFooter", t(o)); }
	public Date getCreateDate() { return getDate("CreateDate"); }
	public Date getSubmitedOn() { return getDate("SubmitedOn"); }
	public void setSpecifier1DistributorID(Object o) { put("Specifier1DistributorID", t(o)); }
	public void setSpecifier1ContactDBID(Object o) { put("Specifier1ContactDBID", t(o)); }
	public void setSpecifier1ContactID(Object o) { put("Specifier1ContactID", convert(o, Integer.class)); }
	public void setSpecifier1Role(Object o) { put("Specifier1Role", t(o)); }
	public void setSpecifier2DistributorID(Object o) { put("Specifier2DistributorID", t(o)); }
	public void setSpecifier2ContactDBID(Object o) { put("Specifier2ContactDBID", t(o)); }
	public void setSpecifier2ContactID(Object o) { put("Specifier2ContactID", convert(o, Integer.class)); }
	public void setSpecifier2Role(Object o) { put("Specifier2Role", t(o)); }

	//--------------------------------- pages ----------------------------------------------------

	ArrayList<CHSC_PAGE> pages() {
		if (vPages == null) {
			vPages = new ArrayList<CHSC_PAGE>();
			for (CHSC_PAGE pg : find(connectionOf(oContext), CHSC_PAGE.class,
					"SELECT * FROM CHSC_PAGE WHERE DBID = ? AND SubmittalID = ? ORDER BY SetNumber, PageNumber", getDBID(), getSubmittalID())) {
				pg.submittal = this;
				vPages.add(pg);
			}
		}
		return vPages;
	}

	/** Every page, in set and page order. */
	public CHSC_PAGE[] getPageListCopy() {
		return pages().toArray(new CHSC_PAGE[0]);
	}

	/** The bill of materials: the first page of each set. */
	public CHSC_PAGE[] getBOMList() throws SQLException {
		ArrayList<CHSC_PAGE> al = new ArrayList<CHSC_PAGE>();
		for (CHSC_PAGE pg : pages())
			if (pg.getPageNumber() == 1)
				al.add(pg);
		return al.toArray(new CHSC_PAGE[0]);
	}

	/** The first page made from the quote line nLineUID, or null. */
	public CHSC_PAGE getLineByParentUID(int nLineUID) {
		for (CHSC_PAGE pg : pages())
			if (pg.getParentLineUID() == nLineUID)
				return pg;
		return null;
	}

	/** The highest set number in use (0 when there are no pages). */
	public int getMaxSet() {
		int n = 0;
		for (CHSC_PAGE pg : pages())
			n = Math.max(n, pg.getSetNumber());
		return n;
	}

	/** A new page nPage of set nSet, with the next PageUID. */
	public CHSC_PAGE newPage(int nSet, int nPage) {
		int nUID = 0;
		for (CHSC_PAGE pg : pages())
			nUID = Math.max(nUID, pg.getPageUID());
		CHSC_PAGE pg = new CHSC_PAGE(this, nUID + 1, nSet, nPage);
		vPages.add(pg);
		return pg;
	}

	//--------------------------------- store ----------------------------------------------------

	@Override
	public boolean isDirty() {
		if (super.isDirty())
			return true;
		if (vPages != null)
			for (CHSC_PAGE pg : vPages)
				if (pg.isNew() || pg.isDirty())
					return true;
		return false;
	}

	/** Writes the submittal and its new and changed pages. */
	@Override
	public void save(Connection conn) throws SQLException {
		super.save(conn);
		if (vPages != null)
			for (CHSC_PAGE pg : vPages)
				if (pg.isNew() || pg.isDirty())
					pg.save(conn);
	}

	public void save(Object oContext) throws SQLException {
		save(connectionOf(oContext));
	}

	/** Deletes the submittal and its pages. */
	@Override
	public void delete(Connection conn) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement("DELETE FROM CHSC_PAGE WHERE DBID = ? AND SubmittalID = ?")) {
			ps.setString(1, getDBID());
			ps.setInt(2, getSubmittalID());
			ps.executeUpdate();
		}
		super.delete(conn);
	}

	@Override
	public String toString() {
		return getString("Project");
	}
}
