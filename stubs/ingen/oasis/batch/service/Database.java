// Stand-in for the platform class ingen.oasis.batch.service.Database, written from its callers.
package ingen.oasis.batch.service;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The database a batch process works on. The server, port, name and login given are the
 * product's SQL Server address; here every one maps onto the database stand-in of setting
 * oasis.db.url, so no address written in the code is dialled.
 */
public class Database
{
	final String	strType;
	final String	strName;

	public Database(String strType, String strServer, String strPort, String strName, String strUser, Object oPassword)
	{
		this.strType = strType;
		this.strName = strName;
	}

	/** A new connection of its own (not auto-commit) to the stand-in database. */
	public Connection connect() throws SQLException
	{
		return istad.sql.Database.connect();
	}

	@Override
	public String toString()
	{
		return strType + ":" + strName + " -> " + istad.sql.Database.getURL();
	}
}
