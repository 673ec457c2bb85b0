// Stand-in for the platform class istad.chs.data._CHSC_PROJECTBIDPACKAGE, written from its callers.
package istad.chs.data;

import istad.sql.DBObject;

/**
 * Generated base of table CHSC_PROJECTBIDPACKAGE (a project's phase): its key (DBID, ProjectID,
 * PackageID) as fields. The bid package record (istad.chs.projects.CHSC_PROJECTBIDPACKAGE)
 * extends it and declares its other columns by overriding getSelectListColumnNames (keys included).
 */
public abstract class _CHSC_PROJECTBIDPACKAGE extends DBObject {

	protected String strDBID;
	protected int nProjectID;
	protected int nPackageID;
	protected String strKeyDBID;
	protected int nKeyProjectID;
	protected int nKeyPackageID;

	static final String[] KEYS = { "DBID", "ProjectID", "PackageID" };

	@Override
	public String getTableName() {
		return "CHSC_PROJECTBIDPACKAGE";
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
	public int getPackageID() { return nPackageID; }
	public void setPackageID(int v) { if (changed(nPackageID, v)) bDirty = true; nPackageID = v; }
}
