// Stand-in for the platform class istad.chs.data._CHSC_PROJECT, written from its callers.
package istad.chs.data;

import istad.sql.DBObject;

/**
 * Generated base of table CHSC_PROJECT: its key (DBID, ProjectID) as fields. The project record
 * (istad.chs.projects.CHSC_PROJECT) extends it and declares its other columns by overriding
 * getSelectListColumnNames (keys included).
 */
public abstract class _CHSC_PROJECT extends DBObject {

	protected String strDBID;
	protected int nProjectID;
	protected String strKeyDBID;
	protected int nKeyProjectID;

	static final String[] KEYS = { "DBID", "ProjectID" };

	@Override
	public String getTableName() {
		return "CHSC_PROJECT";
	}
	@Override
	public String[] getKeyColumnNames() {
		return KEYS;
	}
	@Override
	public String[] getSelectListColumnNames() {
		return KEYS;
	}

	public String getDBID() { return strDBID; }
	public void setDBID(String v) { if (changed(strDBID, v)) bDirty = true; strDBID = v; }
	public int getProjectID() { return nProjectID; }
	public void setProjectID(int v) { if (changed(nProjectID, v)) bDirty = true; nProjectID = v; }
}
