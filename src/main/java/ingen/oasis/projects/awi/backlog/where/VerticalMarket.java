/*
 * Filters quotes whose q.VerticalMarket equals the given text exactly after quoting; it does no
 * lookup or name resolution and needs no join table.
 */
package ingen.oasis.projects.awi.backlog.where;

import ingen.oasis.projects.awi.backlog.IDBWhere;

import istad.chs.UserContext;

import java.sql.SQLException;

public class VerticalMarket implements IDBWhere {

	String strValue;
	
	public VerticalMarket(String value){
		strValue = value;
	}
	
	public String getJoinTable() {
		return null;
	}

	public String getFilter(UserContext context) throws SQLException {
		norian.sql.Quote q = norian.sql.Quote.getInstance(context.getAnyConnection());
		String strSQL = " q.VerticalMarket = " + q.quote(strValue);
		return strSQL;
	}
}
