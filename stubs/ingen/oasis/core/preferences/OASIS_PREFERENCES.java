// Stand-in for the platform class ingen.oasis.core.preferences.OASIS_PREFERENCES, written from its callers.
package ingen.oasis.core.preferences;

import istad.sql.DBObject;

import java.sql.Connection;

/**
 * A user's preference in an area: the row of CHSC_USERPREFERENCES named "area.key", the same row
 * the user preference areas of the sign-in read.
 */
public class OASIS_PREFERENCES extends DBObject {

	public OASIS_PREFERENCES() {
	}

	public OASIS_PREFERENCES(String strUserID, String strArea, String strKey) {
		put("UserID", strUserID);
		put("VarName", strArea + "." + strKey);
	}

	public String getTableName() {
		return "CHSC_USERPREFERENCES";
	}

	public String[] getKeyColumnNames() {
		return new String[] {"UserID", "VarName"};
	}

	public String[] getSelectListColumnNames() {
		return new String[] {"UserID", "VarName", "VarValue"};
	}

	/** The stored preference, or null. */
	public static OASIS_PREFERENCES getPreference(Connection conn, String strUserID, String strArea, String strKey) {
		return findOne(conn, OASIS_PREFERENCES.class, "SELECT UserID, VarName, VarValue FROM CHSC_USERPREFERENCES WHERE UserID = ? AND VarName = ?",
			strUserID, strArea + "." + strKey);
	}

	public String getVarValue() { return getString("VarValue"); }

	public void setVarValue(String str) { put("VarValue", str); }
}
