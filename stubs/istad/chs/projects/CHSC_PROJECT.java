// Stand-in for the platform class istad.chs.projects.CHSC_PROJECT, written from its callers.
package istad.chs.projects;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PROJECT;
import istad.chs.supervisor.CHSC_USERTERRITORYACCESS;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import istad.sql.DBObject;
import norian.sql.query.Sequence;
import norian.util.DateUtil;

/**
 * A project: its name, notes and flags, with its phases (CHSC_PROJECTBIDPACKAGE, loaded on first
 * use). save writes the project row only; phases are saved on their own. A new project takes the
 * next number of sequence CHSC_PROJECT. LockedBy names the user who has it open.
 */
public class CHSC_PROJECT extends _CHSC_PROJECT {

	static final String[] COLS = { "DBID", "ProjectID", "ProjectName", "Notes", "Active", "Location", "LocationState", "CreateTerritoryID",
			"CreateUserID", "CreateDate", "UpdateUserID", "UpdateDate", "LockedBy" };

	UserContext context;
	ArrayList<CHSC_PROJECTBIDPACKAGE> vBids;

	public CHSC_PROJECT() {
	}

	/** A new, active project of the signed-in user (oContext: a UserContext). */
	public CHSC_PROJECT(Object oContext) {
		context = (UserContext) oContext;
		Connection conn = context.getAnyConnection();
		try {
			nProjectID = new Sequence(conn, "CHSC_PROJECT", "CHSC_SQL_SEQUENCE").getNextValue(true);
		} catch (SQLException ex) {
			throw new IllegalStateException("Cannot number the new project", ex);
		}
		strDBID = context.getDBID();
		Date now = getDBTime(conn);
		put("Active", "Y");
		put("CreateTerritoryID", context.getAssignedTerritoryID());
		put("CreateUserID", context.getUserID());
		put("UpdateUserID", context.getUserID());
		put("CreateDate", now);
		put("UpdateDate", now);
		vBids = new ArrayList<CHSC_PROJECTBIDPACKAGE>();
		bDirty = true;
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public static String getSelectListS() {
		return selectList(COLS);
	}

	public void setContext(UserContext context) {
		this.context = context;
	}

	public int getMyID() { return getProjectID(); }
	public String getProjectName() { return getString("ProjectName"); }
	public void setProjectName(Object o) { put("ProjectName", o == null ? null : o.toString()); }
	public String getNotes() { return getString("Notes"); }
	public void setNotes(String str) { put("Notes", str); }
	public String getActive() { return getString("Active"); }
	public void setActive(Object o) { put("Active", o == null ? null : o.toString()); }
	public void setLocation(Object o) { put("Location", o == null ? null : o.toString()); }
	public void setLocationState(Object o) { put("LocationState", o == null ? null : o.toString()); }
	public String getCreateTerritoryID() { return getString("CreateTerritoryID"); }
	public void setCreateTerritoryID(Object o) { put("CreateTerritoryID", o == null ? null : o.toString()); }
	public String getCreateUserID() { return getString("CreateUserID"); }
	public Date getCreateDate() { return getDate("CreateDate"); }
	public String getUpdateUserID() { return getString("UpdateUserID"); }
	public String getLockedBy() { return getString("LockedBy"); }

	public boolean isLocked() {
		return getLockedBy() != null && getLockedBy().trim().length() > 0;
	}

	/** Marks the project open by the user (or clears that) at once in its row; not a change to save. */
	public void setLock(Object oContext, boolean bLock) throws SQLException {
		UserContext ctx = (UserContext) oContext;
		String strLockedBy = bLock ? ctx.getUserID() : null;
		setValue("LockedBy", strLockedBy);
		if (!isNew()) {
			try (PreparedStatement ps = ctx.getAnyConnection().prepareStatement("UPDATE CHSC_PROJECT SET LockedBy = ? WHERE DBID = ? AND ProjectID = ?")) {
				ps.setString(1, strLockedBy);
				ps.setString(2, getDBID());
				ps.setInt(3, getProjectID());
				ps.executeUpdate();
			}
			ctx.commit();
		}
	}

	/** The aliases, joined with ", ". */
	public String getAliasList(Object oContext) {
		StringBuilder sb = new StringBuilder();
		for (CHSC_PROJECT_ALIAS a : CHSC_PROJECT_ALIAS.getProjectAliasList(oContext, getDBID(), getProjectID()))
			sb.append(sb.length() == 0 ? "" : ", ").append(a.getProjectName());
		return sb.toString();
	}

	//--------------------------------- phases ---------------------------------------------------

	ArrayList<CHSC_PROJECTBIDPACKAGE> bids() {
		if (vBids == null) {
			vBids = new ArrayList<CHSC_PROJECTBIDPACKAGE>();
			for (CHSC_PROJECTBIDPACKAGE b : find(connectionOf(context), CHSC_PROJECTBIDPACKAGE.class,
					"SELECT * FROM CHSC_PROJECTBIDPACKAGE WHERE DBID = ? AND ProjectID = ? ORDER BY PackageID", getDBID(), getProjectID())) {
				b.proj = this;
				vBids.add(b);
			}
		}
		return vBids;
	}

	public int getBidCount() {
		return bids().size();
	}

	public CHSC_PROJECTBIDPACKAGE getBid(int nIndex) {
		return nIndex >= 0 && nIndex < getBidCount() ? vBids.get(nIndex) : null;
	}

	/** A new phase of this project (not yet saved). */
	public CHSC_PROJECTBIDPACKAGE addBid(UserContext context) {
		return new CHSC_PROJECTBIDPACKAGE(this, context);
	}

	/** The highest PackageID in use, in the table or among the phases not yet saved. */
	public int getNextPackageID() {
		int n = 0;
		for (CHSC_PROJECTBIDPACKAGE b : bids())
			n = Math.max(n, b.getPackageID());
		if (!isNew()) {
			try (PreparedStatement ps = connectionOf(context).prepareStatement("SELECT MAX(PackageID) FROM CHSC_PROJECTBIDPACKAGE WHERE DBID = ? AND ProjectID = ?")) {
				ps.setString(1, getDBID());
				ps.setInt(2, getProjectID());
				try (java.sql.ResultSet res = ps.executeQuery()) {
					if (res.next())
						n = Math.max(n, res.getInt(1));
				}
			} catch (SQLException ex) {
				throw new IllegalStateException(ex.getMessage(), ex);
			}
		}
		return n;
	}

	//--------------------------------- store ----------------------------------------------------

	@Override
	public void save(Connection conn) throws SQLException {
		if (context != null)
			put("UpdateUserID", context.getUserID());
		put("UpdateDate", getDBTime(conn));
		super.save(conn);
	}

	/** Deletes the project with its phases, follow-ups, attachments and aliases (not its quotes). */
	@Override
	public void delete(Connection conn) throws SQLException {
		for (String strTable : new String[] { "CHSC_PROJECTBIDFOLLOWUP", "CHSC_PROJECT_ATTACHMENTS", "CHSC_PROJECTBIDPACKAGE", "CHSC_PROJECT_ALIAS" }) {
			try (PreparedStatement ps = conn.prepareStatement("DELETE FROM " + strTable + " WHERE DBID = ? AND ProjectID = ?")) {
				ps.setString(1, getDBID());
				ps.setInt(2, getProjectID());
				ps.executeUpdate();
			}
		}
		super.delete(conn);
	}

	@Override
	public String toString() {
		return getProjectName();
	}

	//--------------------------------- finders --------------------------------------------------

	public static CHSC_PROJECT getProject(UserContext context, String strDBID, int nProjectID) {
		CHSC_PROJECT p = findOne(context.getAnyConnection(), CHSC_PROJECT.class, "SELECT * FROM CHSC_PROJECT WHERE DBID = ? AND ProjectID = ?", strDBID, nProjectID);
		if (p != null)
			p.context = context;
		return p;
	}

	/** Projects named strName (any case), by name or by alias. */
	public static CHSC_PROJECT[] findDuplicates(Object oContext, String strName) {
		String str = strName == null ? "" : strName.trim();
		List<CHSC_PROJECT> list = find(connectionOf(oContext), CHSC_PROJECT.class, "SELECT * FROM CHSC_PROJECT p WHERE UPPER(p.ProjectName) = UPPER(?)"
				+ " OR EXISTS (SELECT 1 FROM CHSC_PROJECT_ALIAS a WHERE a.DBID = p.DBID AND a.ProjectID = p.ProjectID AND UPPER(a.ProjectName) = UPPER(?))"
				+ " ORDER BY p.ProjectName, p.ProjectID", str, str);
		for (CHSC_PROJECT p : list)
			p.context = oContext instanceof UserContext ? (UserContext) oContext : null;
		return list.toArray(new CHSC_PROJECT[0]);
	}

	/**
	 * Projects changed from midnight nDays ago up to now; bMeOnly keeps those the user made or last
	 * changed, a status of 0 or more those with a quote in that status. Without right 16 in area
	 * 256 a user sees only the projects of the territories open to him.
	 */
	public static DBObject[] getForDays(UserContext context, int nDays, boolean bMeOnly, int nStatus) throws SQLException {
		Connection conn = context.getAnyConnection();
		List<Object> params = new ArrayList<Object>();
		StringBuilder sb = new StringBuilder("SELECT * FROM CHSC_PROJECT p WHERE p.UpdateDate >= ?");
		params.add(DateUtil.addDays(DateUtil.getStartOfDay(getDBTime(conn)), -nDays));
		if (bMeOnly) {
			sb.append(" AND (p.CreateUserID = ? OR p.UpdateUserID = ?)");
			params.add(context.getUserID());
			params.add(context.getUserID());
		}
		if (nStatus >= 0) {
			sb.append(" AND EXISTS (SELECT 1 FROM CHSC_QUOTE q WHERE q.ParentType = 12 AND q.ParentDBID = p.DBID AND q.ParentID = p.ProjectID AND q.Status = ?)");
			params.add(nStatus);
		}
		if (!context.hasAccess(256, 16)) {
			sb.append(" AND p.CreateTerritoryID IN (?");
			params.add(context.getAssignedTerritoryID());
			for (CHSC_USERTERRITORYACCESS a : CHSC_USERTERRITORYACCESS.getUserAccess(conn, context.getUserID())) {
				sb.append(", ?");
				params.add(a.getTerritoryID());
			}
			sb.append(")");
		}
		List<CHSC_PROJECT> list = load(conn, CHSC_PROJECT.class, sb + " ORDER BY p.UpdateDate DESC, p.ProjectID", params.toArray());
		for (CHSC_PROJECT p : list)
			p.context = context;
		return list.toArray(new CHSC_PROJECT[0]);
	}
}
