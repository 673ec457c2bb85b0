// Stand-in for the platform class istad.chs.projects.CHSC_PROJECT_ALIAS, written from its callers.
package istad.chs.projects;

import istad.sql.DBObject;

/** Another name a project is known by (one row per name). */
public class CHSC_PROJECT_ALIAS extends DBObject {

	static final String[] COLS = { "DBID", "ProjectID", "ProjectName" };

	public CHSC_PROJECT_ALIAS() {
	}

	public CHSC_PROJECT_ALIAS(CHSC_PROJECT proj) {
		this(proj.getDBID(), proj.getProjectID());
	}

	public CHSC_PROJECT_ALIAS(String strDBID, int nProjectID) {
		put("DBID", strDBID);
		put("ProjectID", nProjectID);
	}

	@Override
	public String getTableName() {
		return "CHSC_PROJECT_ALIAS";
	}

	@Override
	public String[] getKeyColumnNames() {
		return COLS;
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public String getProjectName() { return getString("ProjectName"); }
	public void setProjectName(String str) { put("ProjectName", str); }

	@Override
	public String toString() {
		return getProjectName();
	}

	public static CHSC_PROJECT_ALIAS[] getProjectAliasList(Object oContext, Object oDBID, Object oProjectID) {
		return find(connectionOf(oContext), CHSC_PROJECT_ALIAS.class, "SELECT * FROM CHSC_PROJECT_ALIAS WHERE DBID = ? AND ProjectID = ? ORDER BY ProjectName",
				oDBID == null ? null : oDBID.toString(), convert(oProjectID, Integer.class)).toArray(new CHSC_PROJECT_ALIAS[0]);
	}
}
