/*
 * Pins a backlog query to one quote by DBID and QuoteID on the alias q. The DBID is quoted as
 * text, while the quote ID goes through norian.math.Integer.parse and is appended unquoted, as a
 * number.
 */
package ingen.oasis.projects.awi.backlog.where;

import ingen.oasis.projects.awi.backlog.IDBWhere;

import istad.chs.UserContext;

import java.sql.SQLException;

public class Quote implements IDBWhere {

	String strDBID;
	String strQuoteID;
	
	public Quote(String strDBID, String strQuoteID){
		this.strDBID = strDBID;
		this.strQuoteID = strQuoteID;
	}
	
	public String getJoinTable() {
		return null;
	}

	public String getFilter(UserContext context) throws SQLException {
		norian.sql.Quote q = norian.sql.Quote.getInstance(context.getAnyConnection());
		return " q.DBID = " + q.quote(strDBID) + " AND q.QuoteID = " + norian.math.Integer.parse(strQuoteID);
	}
}
