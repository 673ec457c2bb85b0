// Stand-in for the platform class istad.chs.DBLogin, written from its callers.
package istad.chs;

import istad.sql.Database;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The process's database login and how it runs: GUI (desktop), WEB (the HTTP host) or BATCH.
 * The host start sets the mode with setMode; else setting oasis.mode, else GUI unless headless.
 */
public final class DBLogin {

	public static final String GUI = "GUI", WEB = "WEB", BATCH = "BATCH";

	private static String strMode;

	private DBLogin() {
	}

	public static synchronized void setMode(String strNewMode) {
		strMode = strNewMode.toUpperCase();
	}

	private static synchronized String mode() {
		if (strMode == null)
			strMode = Database.setting("mode", java.awt.GraphicsEnvironment.isHeadless() ? BATCH : GUI).toUpperCase();
		return strMode;
	}

	public static boolean isGUI() {
		return GUI.equals(mode());
	}

	public static boolean isWEB() {
		return WEB.equals(mode());
	}

	/** The web (O4) front end. */
	public static boolean isO4() {
		return isWEB();
	}

	public static boolean isBatch() {
		return BATCH.equals(mode());
	}

	public static Connection getAnyConnection() {
		return UserLogin.getContext().getAnyConnection();
	}

	/** The signed-in connection, when the user has nLevel rights in nArea; else NoAccessException. */
	public static Connection getConnection(Object oRequestor, int nArea, int nLevel) throws SQLException {
		return UserLogin.getContext(oRequestor, nArea, nLevel).getAnyConnection();
	}

	public static String getDBID() throws SQLException {
		return Database.getDBID(getAnyConnection());
	}

	public static String getLicensedTo() {
		CHSC_SOFTWARE sw = CHSC_SOFTWARE.getVersion(getAnyConnection());
		return sw == null ? null : sw.getLIC_TO();
	}

	public static String getVersion() {
		CHSC_SOFTWARE sw = CHSC_SOFTWARE.getVersion(getAnyConnection());
		return sw == null ? null : sw.getVersion();
	}

	public static String getRelease() {
		CHSC_SOFTWARE sw = CHSC_SOFTWARE.getVersion(getAnyConnection());
		return sw == null ? null : sw.getRelease();
	}
}
