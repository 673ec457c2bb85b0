// Stand-in for the platform's database connection handling (istad.sql), written from its callers.
package istad.sql;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * The one place connections come from. The database is H2 in SQL Server mode, named by setting
 * oasis.db.url (system property, else environment OASIS_DB_URL); the default is a file database
 * in the user's home folder. An empty database gets /ingen/oasis/schema.sql and then
 * /ingen/oasis/data.sql from the classpath.
 */
public final class Database {

	private static final Map<String, Connection> shared = new HashMap<String, Connection>();

	private Database() {
	}

	public static String setting(String strName, String strDefault) {
		String s = System.getProperty("oasis." + strName);
		if (s == null || s.trim().length() == 0)
			s = System.getenv("OASIS_" + strName.toUpperCase().replace('.', '_'));
		return s == null || s.trim().length() == 0 ? strDefault : s.trim();
	}

	/** The JDBC URL of the setting, with the SQL Server mode and case-insensitive text added. */
	public static String getURL() {
		String strURL = setting("db.url", "jdbc:h2:" + new File(System.getProperty("user.home"), "oasis/oasis").getAbsolutePath());
		String strUpper = strURL.toUpperCase();
		if (strUpper.startsWith("JDBC:H2:")) {
			if (!strUpper.contains(";MODE="))
				strURL += ";MODE=MSSQLServer";
			if (!strUpper.contains(";IGNORECASE="))
				strURL += ";IGNORECASE=TRUE";
			if (strUpper.startsWith("JDBC:H2:MEM:") && !strUpper.contains(";DB_CLOSE_DELAY="))
				strURL += ";DB_CLOSE_DELAY=-1";
		}
		return strURL;
	}

	/** A new connection of its own (not auto-commit); the caller closes it. */
	public static Connection connect() throws SQLException {
		getSharedConnection(); // makes sure the schema is there
		Connection conn = open(getURL());
		conn.setAutoCommit(false);
		return conn;
	}

	private static Connection open(String strURL) throws SQLException {
		Connection conn = DriverManager.getConnection(strURL, "sa", "");
		try (Statement st = conn.createStatement()) {
			st.execute("SET LOCK_TIMEOUT 10000");
		}
		return conn;
	}

	/**
	 * The process's auto-commit connection to the database of the setting, used for look-ups and
	 * preferences outside any transaction. Opening it the first time loads an empty database.
	 */
	public static synchronized Connection getSharedConnection() throws SQLException {
		String strURL = getURL();
		Connection conn = shared.get(strURL);
		if (conn == null || conn.isClosed()) {
			conn = open(strURL);
			conn.setAutoCommit(true);
			if (isEmpty(conn)) {
				try {
					load(conn);
				} catch (SQLException ex) {
					// leave the database empty, so the next start loads it again
					try (Statement st = conn.createStatement()) {
						st.execute("DROP ALL OBJECTS");
					}
					conn.close();
					throw ex;
				}
			}
			shared.put(strURL, conn);
		}
		return conn;
	}

	private static boolean isEmpty(Connection conn) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement(
				"SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ? AND TABLE_TYPE = ?")) {
			ps.setString(1, "PUBLIC");
			ps.setString(2, "BASE TABLE");
			try (ResultSet res = ps.executeQuery()) {
				res.next();
				return res.getInt(1) == 0;
			}
		}
	}

	/** Runs the schema and the seed from the classpath. */
	private static void load(Connection conn) throws SQLException {
		for (String strRes : new String[] { "/ingen/oasis/schema.sql", "/ingen/oasis/data.sql" }) {
			if (Database.class.getResource(strRes) == null)
				throw new SQLException("Missing resource " + strRes);
			try (Statement st = conn.createStatement()) {
				st.execute("RUNSCRIPT FROM 'classpath:" + strRes + "' CHARSET 'UTF-8'");
			}
		}
	}

	/** The database's id (DBID), from CHSC_SOFTWARE. */
	public static String getDBID(Connection conn) throws SQLException {
		try (Statement st = conn.createStatement(); ResultSet res = st.executeQuery("SELECT DBID FROM CHSC_SOFTWARE")) {
			return res.next() ? res.getString(1) : null;
		}
	}
}
