// Stand-in for the platform class istad.chs.projects.CHSC_PROJECTRANK, written from its callers.
package istad.chs.projects;

import istad.sql.DBObject;

/** A project rank (hot, warm ...) with its colour; a phase's ProjectRank holds its ProjectRankID. */
public class CHSC_PROJECTRANK extends DBObject {

	static final String[] COLS = { "ProjectRankID", "Name", "ColorR", "ColorG", "ColorB" };

	public CHSC_PROJECTRANK() {
	}

	@Override
	public String getTableName() {
		return "CHSC_PROJECTRANK";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "ProjectRankID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public int getProjectRankID() { return getInt("ProjectRankID"); }
	public void setProjectRankID(Object o) { put("ProjectRankID", convert(o, Integer.class)); }
	public String getName() { return getString("Name"); }
	public void setName(Object o) { put("Name", o == null ? null : o.toString()); }
	public int getColorR() { return getInt("ColorR"); }
	public int getColorG() { return getInt("ColorG"); }
	public int getColorB() { return getInt("ColorB"); }
	public void setColorR(int n) { put("ColorR", n); }
	public void setColorG(int n) { put("ColorG", n); }
	public void setColorB(int n) { put("ColorB", n); }

	@Override
	public String toString() {
		return getName();
	}

	public static CHSC_PROJECTRANK[] getAllRows(Object oContext) {
		return find(connectionOf(oContext), CHSC_PROJECTRANK.class, "SELECT * FROM CHSC_PROJECTRANK ORDER BY ProjectRankID").toArray(new CHSC_PROJECTRANK[0]);
	}

	public static CHSC_PROJECTRANK getByCode(Object oContext, Object oRankID) {
		Object n = convert(oRankID, Integer.class);
		return n == null ? null : findOne(connectionOf(oContext), CHSC_PROJECTRANK.class, "SELECT * FROM CHSC_PROJECTRANK WHERE ProjectRankID = ?", n);
	}

	public static CHSC_PROJECTRANK getByName(Object oContext, Object oName) {
		return oName == null ? null : findOne(connectionOf(oContext), CHSC_PROJECTRANK.class, "SELECT * FROM CHSC_PROJECTRANK WHERE Name = ?", oName.toString());
	}
}
