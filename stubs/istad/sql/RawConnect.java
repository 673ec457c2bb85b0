// Stand-in for the platform class istad.sql.RawConnect, written from its callers.
package istad.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** Which SQL dialect a connection speaks. */
public final class RawConnect {

	private RawConnect() {
	}

	/** True for SQL Server and for its stand-in, H2 in MODE=MSSQLServer. */
	public static boolean isMSSQL(Connection conn) {
		try {
			String strProduct = conn.getMetaData().getDatabaseProductName();
			if (strProduct.toUpperCase().contains("SQL SERVER"))
				return true;
			if (!strProduct.equalsIgnoreCase("H2"))
				return false;
			try (Statement st = conn.createStatement();
					ResultSet res = st.executeQuery("SELECT SETTING_VALUE FROM INFORMATION_SCHEMA.SETTINGS WHERE SETTING_NAME = 'MODE'")) {
				return res.next() && "MSSQLSERVER".equalsIgnoreCase(res.getString(1));
			}
		} catch (SQLException ex) {
			return false;
		}
	}
}
