// Stand-in for the platform class istad.chs.CHSC_PREFERENCES, written from its callers.
package istad.chs;

import istad.sql.DBObject;

import java.sql.Connection;

/**
 * A global preference (VarName, VarValue). The static forms without a connection read through
 * the shared connection and answer the default when the name has no value.
 */
public class CHSC_PREFERENCES extends DBObject {

	static final String[] COLS = { "VarName", "VarValue" };

	public CHSC_PREFERENCES() {
	}

	@Override
	public String getTableName() {
		return "CHSC_PREFERENCES";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "VarName" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public String getVarName() { return getString("VarName"); }
	public String getVarValue() { return getString("VarValue"); }
	public void setVarName(String s) { put("VarName", s); }
	public void setVarValue(String s) { put("VarValue", s); }

	/** The row of that name, or null. */
	public static CHSC_PREFERENCES getPreference(Connection conn, String strName) {
		return findOne(conn, CHSC_PREFERENCES.class, "SELECT * FROM CHSC_PREFERENCES WHERE VarName = ?", strName);
	}

	public static String getPreference(Connection conn, String strName, String strDefault) {
		CHSC_PREFERENCES p = getPreference(conn, strName);
		return p == null || p.getVarValue() == null ? strDefault : p.getVarValue();
	}

	public static String getPreference(String strName, String strDefault) {
		return PreferenceArea.global(null).get(strName, strDefault);
	}

	public static boolean getPreference(String strName, boolean bDefault) {
		return PreferenceArea.global(null).get(strName, bDefault);
	}

	public static int getPreference(String strName, int nDefault) {
		return PreferenceArea.global(null).get(strName, nDefault);
	}

	public static int get(String strName, int nDefault) {
		return getPreference(strName, nDefault);
	}
}
