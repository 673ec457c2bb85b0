// Stand-in for the platform class ingen.oasis.core.SystemIntalizer, written from its callers.
package ingen.oasis.core;

import istad.chs.quotes.CHSC_QUOTE_STATUS;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.UIManager;

/**
 * The steps a start runs around signing in: look and feel before the database is opened, the
 * local preferences folder, and the caches filled once connected.
 */
public class SystemIntalizer {

	public static void beforeDatabaseConnect() {
		if (!java.awt.GraphicsEnvironment.isHeadless()) {
			try {
				UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
				UIManager.put("swing.boldMetal", Boolean.FALSE);
			} catch (Exception ex) {
				norian.util.Debug.getInstance().log(ex);
			}
		}
	}

	/**
	 * Makes sure the local preferences folder exists: setting oasis.prefs.dir (OASIS_PREFS_DIR),
	 * default .oasis in the user's home; the folder is left in system property oasis.prefs.dir.
	 */
	public static void getPreferencesPath() {
		String str = System.getProperty("oasis.prefs.dir", System.getenv("OASIS_PREFS_DIR"));
		if (str == null || str.isBlank()) {
			str = new File(System.getProperty("user.home"), ".oasis").getPath();
		}
		new File(str).mkdirs();
		System.setProperty("oasis.prefs.dir", str);
	}

	public static void postDatabaseConnect(Connection conn) throws SQLException {
		if (conn == null || conn.isClosed()) {
			throw new SQLException("No database connection");
		}
	}

	public static void prepareCaches(Connection conn) throws SQLException {
		CHSC_QUOTE_STATUS.initCache(conn);
	}
}
