// Stand-in for the platform class norian.sql.RawConnect, written from its callers.
package norian.sql;

import java.sql.Connection;

// Which database a connection talks to, from its metadata.
public class RawConnect
{
	static final RawConnect instance = new RawConnect();

	public static RawConnect getInstance()
	{
		return instance;
	}
	// True when the product name contains strType (case ignored), e.g. "Oracle", "H2",
	// "Microsoft SQL Server".
	public boolean isType(String strType, Connection conn)
	{
		try {
			return conn.getMetaData().getDatabaseProductName().toUpperCase().contains(strType.toUpperCase());
		} catch (Exception ex) {
			return false;
		}
	}
	public static boolean isMSSQL(Object oConnection)
	{
		return oConnection instanceof Connection && instance.isType("Microsoft SQL Server", (Connection)oConnection);
	}
}
