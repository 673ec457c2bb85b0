// Stand-in for the platform class istad.chs.supervisor.CHSC_USERTERRITORYACCESS, written from its callers.
package istad.chs.supervisor;

import istad.sql.DBObject;

import java.sql.Connection;

/** A territory, besides the assigned one, whose quotes and projects a user may see. */
public class CHSC_USERTERRITORYACCESS extends DBObject {

	static final String[] COLS = { "UserID", "TerritoryID" };

	public CHSC_USERTERRITORYACCESS() {
	}

	@Override
	public String getTableName() {
		return "CHSC_USERTERRITORYACCESS";
	}

	@Override
	public String[] getKeyColumnNames() {
		return COLS;
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public String getUserID() { return getString("UserID"); }
	public String getTerritoryID() { return getString("TerritoryID"); }
	public void setUserID(String s) { put("UserID", s); }
	public void setTerritoryID(String s) { put("TerritoryID", s); }

	public static CHSC_USERTERRITORYACCESS[] getUserAccess(Connection conn, String strUserID) {
		return find(conn, CHSC_USERTERRITORYACCESS.class,
				"SELECT * FROM CHSC_USERTERRITORYACCESS WHERE UserID = ? ORDER BY TerritoryID", strUserID).toArray(new CHSC_USERTERRITORYACCESS[0]);
	}
}
