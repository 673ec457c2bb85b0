// Stand-in for the platform class istad.chs.UserLogin, written from its callers.
package istad.chs;

import istad.sql.Database;

import java.sql.SQLException;

/**
 * Sign-in. There is no password server: the process signs in the user named by setting
 * oasis.user (default: the seed user ADMIN) on the database of setting oasis.db.url, once, and
 * every caller shares that context.
 */
public final class UserLogin {

	public static final String SEED_USER = "ADMIN";

	private static UserContext context;
	private static String strSignedURL;

	private UserLogin() {
	}

	public static String getUserSetting() {
		return Database.setting("user", SEED_USER);
	}

	/** The signed-in context (signing in on first use, or when the database setting changed). */
	public static synchronized UserContext getContext() {
		String strURL = Database.getURL();
		if (context == null || !strURL.equals(strSignedURL) || !context.getUserID().equalsIgnoreCase(getUserSetting())) {
			try {
				context = new UserContext(Database.connect(), getUserSetting());
				strSignedURL = strURL;
			} catch (SQLException ex) {
				throw new IllegalStateException("Cannot sign in as " + getUserSetting() + ": " + ex.getMessage(), ex);
			}
		}
		return context;
	}

	/** The signed-in context, when the user has nLevel rights in nArea; else NoAccessException. */
	public static UserContext getContext(Object oRequestor, int nArea, int nLevel) throws SQLException {
		UserContext ctx = getContext();
		ctx.tryAccess(nArea, nLevel);
		return ctx;
	}

	public static boolean hasAccess(int nArea, int nLevel) {
		return getContext().hasAccess(nArea, nLevel);
	}
}
