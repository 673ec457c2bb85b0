// Stand-in for the platform class ingen.oasis.core.SystemIntalizer, written from its callers.
package ingen.oasis.core;

import istad.chs.UserContext;
import istad.chs.UserLogin;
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
	 * Makes sure the folder of the local preferences file (istad.util.Preferences) exists: setting
	 * oasis.local.prefs (OASIS_LOCAL_PREFS), default .oasis/preferences.properties in the user's
	 * home; the file is left in system property oasis.local.prefs.
	 */
	public static void getPreferencesPath() {
		String str = istad.sql.Database.setting("local.prefs", null);
		File f = str == null ? new File(new File(System.getProperty("user.home"), ".oasis"), "preferences.properties") : new File(str);
		f.getAbsoluteFile().getParentFile().mkdirs();
		System.setProperty("oasis.local.prefs", f.getPath());
	}

	public static void postDatabaseConnect(Connection conn) throws SQLException {
		if (conn == null || conn.isClosed()) {
			throw new SQLException("No database connection");
		}
	}

	public static void prepareCaches(Connection conn) throws SQLException {
		CHSC_QUOTE_STATUS.initCache(conn);
	}

	/** The start sequence of the mains, up to the boot: prepares, signs in and fills the caches. */
	public static UserContext start() throws SQLException {
		beforeDatabaseConnect();
		getPreferencesPath();
		UserContext context = UserLogin.getContext();
		postDatabaseConnect(context.getAnyConnection());
		prepareCaches(context.getAnyConnection());
		return context;
	}
}
