// Stand-in for the platform's preference store behind norian.pref.IArea, written from its callers.
package istad.chs;

import istad.sql.Database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import norian.pref.IArea;

/**
 * Preferences of one area. Global ones are rows of CHSC_PREFERENCES (VarName, VarValue), user
 * ones rows of CHSC_USERPREFERENCES (UserID, VarName, VarValue), session ones a map that lives as
 * long as the sign-in. A name is stored as "area.name", or plain "name" when the area is null.
 * Booleans are stored as Y/N. Reads and writes go through the shared auto-commit connection, so
 * a write is kept whatever the caller's transaction does.
 */
public class PreferenceArea implements IArea {

	private final String strArea;
	private final String strUserID;		// null for global preferences
	private final Map<String, String> session;	// non-null for session preferences

	private PreferenceArea(String strArea, String strUserID, Map<String, String> session) {
		this.strArea = strArea;
		this.strUserID = strUserID;
		this.session = session;
	}

	public static IArea global(String strArea) {
		return new PreferenceArea(strArea, null, null);
	}

	public static IArea user(String strUserID, String strArea) {
		return new PreferenceArea(strArea, strUserID, null);
	}

	/** A session area; values is the session's own map of "area.name" to value. */
	public static IArea session(Map<String, String> values, String strArea) {
		return new PreferenceArea(strArea, null, values);
	}

	public static Map<String, String> newSession() {
		return new ConcurrentHashMap<String, String>();
	}

	private String key(String strName) {
		return strArea == null ? strName : strArea + "." + strName;
	}

	/** The stored text, or null. */
	public String read(String strName) {
		if (session != null)
			return session.get(key(strName));
		try {
			return strUserID == null ? readGlobal(Database.getSharedConnection(), key(strName))
					: readUser(Database.getSharedConnection(), strUserID, key(strName));
		} catch (SQLException ex) {
			throw new IllegalStateException("Cannot read preference " + key(strName), ex);
		}
	}

	public void write(String strName, String strValue) {
		if (session != null) {
			if (strValue == null)
				session.remove(key(strName));
			else
				session.put(key(strName), strValue);
			return;
		}
		try {
			Connection conn = Database.getSharedConnection();
			if (strUserID == null)
				store(conn, "UPDATE CHSC_PREFERENCES SET VarValue = ? WHERE VarName = ?",
						"INSERT INTO CHSC_PREFERENCES (VarValue, VarName) VALUES (?, ?)", strValue, key(strName));
			else
				store(conn, "UPDATE CHSC_USERPREFERENCES SET VarValue = ? WHERE VarName = ? AND UserID = ?",
						"INSERT INTO CHSC_USERPREFERENCES (VarValue, VarName, UserID) VALUES (?, ?, ?)", strValue, key(strName), strUserID);
		} catch (SQLException ex) {
			throw new IllegalStateException("Cannot store preference " + key(strName), ex);
		}
	}

	private static void store(Connection conn, String strUpdate, String strInsert, String... params) throws SQLException {
		synchronized (conn) {
			if (exec(conn, strUpdate, params) == 0)
				exec(conn, strInsert, params);
		}
	}

	private static int exec(Connection conn, String strSQL, String... params) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement(strSQL)) {
			for (int n = 0; n < params.length; n++)
				ps.setString(n + 1, params[n]);
			return ps.executeUpdate();
		}
	}

	static String readGlobal(Connection conn, String strName) throws SQLException {
		return first(conn, "SELECT VarValue FROM CHSC_PREFERENCES WHERE VarName = ?", strName);
	}

	static String readUser(Connection conn, String strUserID, String strName) throws SQLException {
		return first(conn, "SELECT VarValue FROM CHSC_USERPREFERENCES WHERE UserID = ? AND VarName = ?", strUserID, strName);
	}

	private static String first(Connection conn, String strSQL, String... params) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement(strSQL)) {
			for (int n = 0; n < params.length; n++)
				ps.setString(n + 1, params[n]);
			try (ResultSet res = ps.executeQuery()) {
				return res.next() ? res.getString(1) : null;
			}
		}
	}

	@Override
	public String get(String strName, String strDefault) {
		String s = read(strName);
		return s == null ? strDefault : s;
	}

	@Override
	public int get(String strName, int nDefault) {
		String s = read(strName);
		try {
			return s == null || s.trim().length() == 0 ? nDefault : Integer.parseInt(s.trim());
		} catch (NumberFormatException ex) {
			return nDefault;
		}
	}

	@Override
	public boolean get(String strName, boolean bDefault) {
		String s = read(strName);
		if (s == null || s.trim().length() == 0)
			return bDefault;
		s = s.trim().toUpperCase();
		return s.equals("Y") || s.equals("YES") || s.equals("TRUE") || s.equals("T") || s.equals("1");
	}

	@Override
	public float get(String strName, float fDefault) {
		String s = read(strName);
		try {
			return s == null || s.trim().length() == 0 ? fDefault : Float.parseFloat(s.trim());
		} catch (NumberFormatException ex) {
			return fDefault;
		}
	}

	@Override
	public long get(String strName, long lDefault) {
		String s = read(strName);
		try {
			return s == null || s.trim().length() == 0 ? lDefault : Long.parseLong(s.trim());
		} catch (NumberFormatException ex) {
			return lDefault;
		}
	}

	@Override
	public void set(String strName, String strValue) {
		write(strName, strValue);
	}

	@Override
	public void set(String strName, int nValue) {
		write(strName, Integer.toString(nValue));
	}

	@Override
	public void set(String strName, boolean bValue) {
		write(strName, bValue ? "Y" : "N");
	}

	@Override
	public void set(String strName, long lValue) {
		write(strName, Long.toString(lValue));
	}

	@Override
	public void set(String strName, float fValue) {
		write(strName, Float.toString(fValue));
	}
}
