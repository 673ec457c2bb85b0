/*
 * Represents one numbered snapshot of a quote, keyed by DBID, QuoteID and SnapshotID, on top of
 * the _CHSC_QUOTE_SNAPSHOT row type. The two numbering constructors look up the highest stored
 * SnapshotID for the quote and take the next one. The ResultSet constructor fills an object from a
 * query row. The static finders build SQL text and pass it to loadObjectsV or loadObject, which
 * run it on a connection from the UserContext.
 */
package ingen.oasis.quotes2.data;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.data._CHSC_QUOTE_SNAPSHOT;
import istad.sql.SQL;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import norian.util.NString;

public class CHSC_QUOTE_SNAPSHOT extends _CHSC_QUOTE_SNAPSHOT
{
	public CHSC_QUOTE_SNAPSHOT(Connection conn, _CHSC_QUOTE q) throws SQLException
	{
		setDBID(q.getDBID());
		setQuoteID(q.getQuoteID());

		// number this new snapshot...
		int nLastSnapshotID = SQL.getInt(conn,
			"SELECT MAX(SnapshotID) " +
			" FROM CHSC_QUOTE_SNAPSHOT " +
			" WHERE DBID = " + quote(getDBID()) +
			" AND QuoteID = " + getQuoteID());
		// A negative result is treated as no earlier snapshot, so numbering starts at 1; if the
		// highest stored ID is 3, this snapshot becomes 4.
		if (nLastSnapshotID < 0) nLastSnapshotID = 0;
		setSnapshotID(nLastSnapshotID + 1);
	}
	public CHSC_QUOTE_SNAPSHOT(Connection conn, String strDBID, int nQuoteID) throws SQLException
	{
		setDBID(strDBID);
		setQuoteID(nQuoteID);

		// number this new snapshot...
		int nLastSnapshotID = SQL.getInt(conn,
			"SELECT MAX(SnapshotID) " +
			" FROM CHSC_QUOTE_SNAPSHOT " +
			" WHERE DBID = " + quote(strDBID) +
			" AND QuoteID = " + nQuoteID);
		// Same numbering as the constructor above, but keyed by the given DBID and quote ID
		// instead of an existing quote.
		if (nLastSnapshotID < 0) nLastSnapshotID = 0;
		setSnapshotID(nLastSnapshotID + 1);
	}
	public CHSC_QUOTE_SNAPSHOT(ResultSet res) throws SQLException
	{
		set(res);
	}//CHSC_QUOTE_SNAPSHOT(ResultSet)


	/**
	 * Selects snapshots whose SnapshotDate falls in the given year and month, for example 2 for
	 * the second month, and orders them oldest first.
	 */
	public static ArrayList<CHSC_QUOTE_SNAPSHOT> getForMonth(UserContext context, int nYear, int nMonth) throws SQLException
	{
		String strQuery =
			" SELECT " + getSelectListS() +
			" FROM CHSC_QUOTE_SNAPSHOT " +
			" WHERE Year(SnapshotDate) = " + nYear +
			" AND Month(SnapshotDate) = " + nMonth +
			" ORDER BY SnapshotDate ";
		return loadObjectsV(context, strQuery);
	}//getForMonth()

	public static ArrayList<CHSC_QUOTE_SNAPSHOT> getForQuote(UserContext context, String strDBID, int nQuoteID) throws SQLException
	{
		String strQuery =
			" SELECT " + getSelectListS() +
			" FROM CHSC_QUOTE_SNAPSHOT " +
			" WHERE DBID = " + quote(strDBID) +
			" AND QuoteID = " + nQuoteID +
			" ORDER BY SnapshotDate ";
		return loadObjectsV(context, strQuery);
	}//getForQuote()

	/**
	 * The correlated subquery keeps only the row with the highest SnapshotID for this DBID and
	 * quote, which is the newest numbered snapshot; the result is null when the quote has none.
	 */
	public static CHSC_QUOTE_SNAPSHOT getLastForQuote(UserContext context, String strDBID, int nQuoteID) throws SQLException
	{
		String strQuery =
			" SELECT " + getSelectListS() +
			" FROM CHSC_QUOTE_SNAPSHOT " +
			" WHERE DBID = " + quote(strDBID) +
			" AND QuoteID = " + nQuoteID +
			" AND SnapshotID = (SELECT MAX(SnapshotID) FROM CHSC_QUOTE_SNAPSHOT s2 " +
								" WHERE CHSC_QUOTE_SNAPSHOT.DBID = s2.DBID" +
								" AND CHSC_QUOTE_SNAPSHOT.QuoteID = s2.QuoteID) ";
		return loadObject(context, strQuery);
	}//getLastForQuote()


//////////////////////////////////////////////////////////////////////////////////
//// loadObjects
//////////////////////////////////////////////////////////////////////////////////

	public static ArrayList<CHSC_QUOTE_SNAPSHOT> loadObjectsV(UserContext context, String strQuery) throws SQLException
	{
		ArrayList<CHSC_QUOTE_SNAPSHOT> v = new ArrayList<CHSC_QUOTE_SNAPSHOT>();
		// Try-with-resources closes the statement and result set, while the connection stays with
		// the context. An empty result gives an empty list, never null.
		try (Statement stmt = context.getAnyConnection().createStatement();
			 ResultSet res = stmt.executeQuery(strQuery);)
		{
			while (res.next())
			{
				CHSC_QUOTE_SNAPSHOT q = new CHSC_QUOTE_SNAPSHOT(res);
				v.add(q);
			}
		}
		return v;
	} //loadObjectsV()

	public static CHSC_QUOTE_SNAPSHOT loadObject(UserContext context, String strQuery) throws SQLException
	{
		CHSC_QUOTE_SNAPSHOT qs = null;
		try (Statement stmt = context.getAnyConnection().createStatement();
			 ResultSet res = stmt.executeQuery(strQuery);)
		{
			// Only the first row is read, and any further rows are ignored.
			if (res.next())
			{
				qs = new CHSC_QUOTE_SNAPSHOT(res);
			}
		}
		return qs;
	} //loadObject()

	/**
	 * True when the print action equals the literal "CREATE POS".
	 */
	public boolean isCreatePOs()
	{
		return NString.equals(getPrintAction(), "CREATE POS");
	}
}
