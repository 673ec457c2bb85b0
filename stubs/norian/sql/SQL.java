// Stand-in for the platform class norian.sql.SQL, written from its callers.
package norian.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SQL
{
	// The first column of the first row of a query, or null when there is no row.
	public static String getString(Connection conn, String strQuery) throws SQLException
	{
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(strQuery)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}
}
