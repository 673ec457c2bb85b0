// Stand-in for the platform class norian.sql.Quote, written from its callers.
package norian.sql;

import java.math.BigDecimal;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

// Writes values as SQL literals, and the few pieces of SQL that differ between databases, for
// the database a connection talks to: SQL Server, or the H2 stand-in of it (the default).
public class Quote
{
	static final Quote H2 = new Quote(false);
	static final Quote MSSQL = new Quote(true);
	static volatile Quote last = H2;

	final boolean bMSSQL;

	Quote(boolean bMSSQL)
	{
		this.bMSSQL = bMSSQL;
	}
	// The dialect of the connection's database (from its metadata); it also becomes the default.
	public static Quote getInstance(Object oConnection)
	{
		Quote q = H2;
		if (oConnection instanceof Connection)
			q = RawConnect.isMSSQL(oConnection) ? MSSQL : H2;
		last = q;
		return q;
	}
	// The dialect of the last getInstance call (H2 before any).
	public static Quote getDefault()
	{
		return last;
	}

	// A literal: text in single quotes (quotes doubled), a date as 'yyyy-MM-dd HH:mm:ss.SSS',
	// numbers as written, null as NULL.
	public String quote(Object o)
	{
		if (o == null)
			return "NULL";
		if (o instanceof Date)
			return "'" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format((Date)o) + "'";
		if (o instanceof BigDecimal)
			return ((BigDecimal)o).toPlainString();
		if (o instanceof Number)
			return o.toString();
		if (o instanceof Boolean)
			return ((Boolean)o) ? "'Y'" : "'N'";
		return "'" + o.toString().replace("'", "''") + "'";
	}
	// The values as a list for IN ( ... ); an empty list gives NULL, which matches nothing.
	public String quoteArray(Collection<?> col)
	{
		if (col == null || col.isEmpty())
			return "NULL";
		StringBuilder sb = new StringBuilder();
		for (Object o : col) {
			if (sb.length() > 0)
				sb.append(',');
			sb.append(quote(o));
		}
		return sb.toString();
	}
	// The pattern operator, followed by a space (callers write "col " + getLIKE() + pattern).
	// Both databases compare case-insensitively here (SQL Server's default collation, H2's
	// IGNORECASE), so plain LIKE gives the linguistic match.
	public String getLIKE()
	{
		return "LIKE ";
	}
	public String getConcatenationOperator()
	{
		return bMSSQL ? "+" : "||";
	}
	// The date column as 'yyyy-MM' text, for grouping by month.
	public String wrapFunctionDateToYYYY_MM(String strColumn)
	{
		return bMSSQL ? "CONVERT(VARCHAR(7), " + strColumn + ", 120)" : "FORMATDATETIME(" + strColumn + ", 'yyyy-MM')";
	}
	// Case- and accent-insensitive comparison for the session. SQL Server and the H2 stand-in
	// (IGNORECASE) already compare that way; only an Oracle session would need switching.
	public void startLiguisticCompare(Object oConnection)
	{
		setLinguistic(oConnection, true);
	}
	public void endLiguisticCompare(Connection conn)
	{
		setLinguistic(conn, false);
	}
	static void setLinguistic(Object oConnection, boolean bOn)
	{
		if (!(oConnection instanceof Connection) || !RawConnect.getInstance().isType("Oracle", (Connection)oConnection))
			return;
		try (java.sql.Statement st = ((Connection)oConnection).createStatement()) {
			st.execute(bOn ? "ALTER SESSION SET NLS_COMP=LINGUISTIC" : "ALTER SESSION SET NLS_COMP=BINARY");
			st.execute(bOn ? "ALTER SESSION SET NLS_SORT=BINARY_CI" : "ALTER SESSION SET NLS_SORT=BINARY");
		} catch (java.sql.SQLException ex) {
			norian.util.Debug.getInstance().log(ex);
		}
	}
}
