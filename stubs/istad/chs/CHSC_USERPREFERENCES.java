// Stand-in for the platform class istad.chs.CHSC_USERPREFERENCES, written from its callers.
package istad.chs;

import istad.sql.DBObject;

import java.sql.Connection;

/** A user's preference (UserID, VarName, VarValue). */
public class CHSC_USERPREFERENCES extends DBObject {

	static final String[] COLS = { "UserID", "VarName", "VarValue" };

	public CHSC_USERPREFERENCES() {
	}

	@Override
	public String getTableName() {
		return "CHSC_USERPREFERENCES";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "UserID", "VarName" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public String getUserID() { return getString("UserID"); }
	public String getVarName() { return getString("VarName"); }
	public String getVarValue() { return getString("VarValue"); }

	/** The user's row of that name, or null. */
	public static CHSC_USERPREFERENCES getPreference(Connection conn, String strUserID, String strName) {
		return findOne(conn, CHSC_USERPREFERENCES.class, "SELECT * FROM CHSC_USERPREFERENCES WHERE UserID = ? AND VarName = ?", strUserID, strName);
	}
}
