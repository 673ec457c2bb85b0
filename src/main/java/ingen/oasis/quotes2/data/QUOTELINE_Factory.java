/*
 * Creates QUOTELINE objects and loads them from CHSC_QUOTELINE through one lazily created shared
 * factory, which setFactory can replace. Every loader builds each row through
 * newCHSC_QUOTELINE(res, quote), so a replacement subclass can supply its own line type for all
 * queries. getLinesInQuote and getLineByLineUID read the lines of one quote. getHistory joins
 * lines with their quotes to find recent lines for a manufacturer.
 */
package ingen.oasis.quotes2.data;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import norian.sql.Quote;

public class QUOTELINE_Factory
{
	static QUOTELINE_Factory fact;

	public static QUOTELINE_Factory getInstance()
	{
    	if (fact == null) fact = new QUOTELINE_Factory();
    	return fact;
	}//getInstance()
	
	public static void setFactory(QUOTELINE_Factory fact)
	{
		QUOTELINE_Factory.fact = fact;
	}

	public QUOTELINE newCHSC_QUOTELINE(QUOTELINE original) throws SQLException
	{
		return new QUOTELINE(original);
	}
	public QUOTELINE newCHSC_QUOTELINE(QUOTE quote) throws SQLException
	{
		return new QUOTELINE(quote);
	}
	public QUOTELINE newCHSC_QUOTELINE(ResultSet res, QUOTE quote) throws SQLException
	{
		return new QUOTELINE(res, quote);
	}

	/** get all quote lines for a particular quote */
	public ArrayList getLinesInQuote(Connection conn, QUOTE quote) throws SQLException
	{
		Statement stmt = conn.createStatement();
		// Lines come back in LINENUMBER order, and a quote with no lines yields an empty list.
		String strQuery = "SELECT " + QUOTELINE.getSelectListS() +
						" FROM CHSC_QUOTELINE WHERE DBID = " + QUOTELINE.quote(quote.getDBID()) +
						" AND QUOTEID = " + QUOTELINE.quote(quote.getQuoteID()) +
						" ORDER BY LINENUMBER ";
		ResultSet res = stmt.executeQuery(strQuery);
		ArrayList v = new ArrayList();
		while (res.next())
		{
			v.add(newCHSC_QUOTELINE(res, quote));
		}	
		QUOTELINE.close(res);
		return v;
	}//getLinesInQuote()


	public QUOTELINE getLineByLineUID(Connection conn, QUOTE quote, int nLineUID) throws SQLException
	{
		QUOTELINE l = null;
		Statement stmt = conn.createStatement();
		String strQuery = "SELECT " + QUOTELINE.getSelectListS() +
						" FROM CHSC_QUOTELINE WHERE DBID = " + QUOTELINE.quote(quote.getDBID()) +
						" AND QUOTEID = " + QUOTELINE.quote(quote.getQuoteID()) +
						" AND LINEUID = " + QUOTELINE.quote(nLineUID);
		ResultSet res = stmt.executeQuery(strQuery);
		ArrayList v = new ArrayList();
		// Only the first matching row is used, and null is returned when no line has this LINEUID.
		if (res.next())
		{
			l = newCHSC_QUOTELINE(res, quote);
		}	
		QUOTELINE.close(res);
		return l;
	}//getLineByLineUID()

	/** get the most recently quoted lines for a manufacturer, optionally limited to a part number prefix */
	public QUOTELINE[] getHistory(Connection conn, String strKeyManufacturerID, String strKeyDistributorID, String strPartial, int nLimit) throws SQLException
	{
		Statement stmt = conn.createStatement();
		Quote q = Quote.getInstance(conn);
		// The linguistic compare is started before the query and ended after the rows are read, so
		// the LIKE match below runs inside it.
		q.startLiguisticCompare(conn);

		String strQuery = "SELECT " + QUOTELINE.aliasSelectList(QUOTELINE.getSelectListS(), "a") +
						" FROM CHSC_QUOTELINE a, CHSC_QUOTE b " +
						" WHERE MANUFACTURERID = " + q.quote(strKeyManufacturerID) + 
						" AND a.DBID = b.DBID " +
						" AND a.QUOTEID = b.QUOTEID ";

		// A null distributor selects standard quotes, meaning any QUOTETYPE other than 'D'.
		// Otherwise only distributor quotes for that distributor are selected.
		if (strKeyDistributorID == null) // STANDARD
		{
				strQuery += " AND QUOTETYPE <> 'D' ";
		}
		else
		{
				strQuery += " AND QUOTETYPE = 'D' ";
				strQuery += " AND b.DISTRIBUTORID = " + q.quote(strKeyDistributorID);
	    }

		if (strPartial != null)
		{
			String strLike = strPartial + "%";
			// Prefix match on the upper-cased part number, so "ab" becomes "AB%".
			strQuery += " AND PARTNUMBER " + q.getLIKE() + q.quote(strLike.toUpperCase());
			}

		strQuery += " ORDER BY b.CREATEDATE DESC "; // descending should always give us top Quotes

		ResultSet res = stmt.executeQuery(strQuery);

		ArrayList<QUOTELINE> v = new ArrayList<QUOTELINE>();
		// Newest quotes come first, so the first nLimit rows are the most recent, and a limit of 0
		// or less returns an empty array. Lines are built without a quote object.
		while ((res.next()) && (nLimit > 0))
		{
			v.add(newCHSC_QUOTELINE(res, null));
			nLimit--;
		}
		QUOTELINE.close(res);

		q.endLiguisticCompare(conn);


		// convert to a static array
		QUOTELINE[] result = new QUOTELINE[v.size()];
		for (int nIndex = 0; nIndex < v.size(); nIndex++)
		{
			result[nIndex] = v.get(nIndex);
		}

		return result;
	}//getHistory()


}//QUOTELINE_Factory
