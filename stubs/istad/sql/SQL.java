// Stand-in for the platform class istad.sql.SQL, written from its callers.
package istad.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Single-value queries on the first column of a query's rows (the query is the caller's SQL text). */
public final class SQL {

	private SQL() {
	}

	private interface Reader<T> {
		T read(ResultSet res) throws SQLException;
	}

	private static <T> T run(Object oConnection, String strQuery, Reader<T> reader) {
		Connection conn = DBObject.connectionOf(oConnection);
		try (Statement st = conn.createStatement(); ResultSet res = st.executeQuery(strQuery)) {
			return reader.read(res);
		} catch (SQLException ex) {
			throw new IllegalStateException(ex.getMessage() + " in: " + strQuery, ex);
		}
	}

	/** The first column of the first row, or null. */
	public static String getString(Object oConnection, String strQuery) {
		return run(oConnection, strQuery, res -> res.next() ? res.getString(1) : null);
	}

	/** The first column of every row. */
	public static String[] getStringArray(Object oConnection, String strQuery) {
		return run(oConnection, strQuery, res -> {
			List<String> l = new ArrayList<String>();
			while (res.next())
				l.add(res.getString(1));
			return l.toArray(new String[0]);
		});
	}

	/** The first column of the first row as a number; -1 when there is no row or the value is null. */
	public static int getInt(Object oConnection, Object oQuery) {
		return run(oConnection, oQuery.toString(), res -> {
			if (!res.next())
				return -1;
			int n = res.getInt(1);
			return res.wasNull() ? -1 : n;
		});
	}

	/** The first column of the first row as a date, or null. */
	public static Date getDate(Object oConnection, String strQuery) {
		return run(oConnection, strQuery, res -> {
			if (!res.next())
				return null;
			java.sql.Timestamp ts = res.getTimestamp(1);
			return ts == null ? null : new Date(ts.getTime());
		});
	}
}
