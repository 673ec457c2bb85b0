/*
 * Filters backlog quotes by sales account on qs.AccountID, with the SalesAccounts join. The value
 * is first looked up as an account description. When it matches, that account's ID is used;
 * otherwise the text is quoted and compared as an account ID directly.
 */
package ingen.oasis.projects.awi.backlog.where;

import ingen.oasis.projects.awi.backlog.IDBWhere;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;

import java.sql.SQLException;

public class SalesAccount implements IDBWhere {

	String strValue;
	
	public SalesAccount(String value){
		strValue = value;
	}
	
	public String getJoinTable() {
		return "SalesAccounts";
	}

	public String getFilter(UserContext context) throws SQLException {
		norian.sql.Quote q = norian.sql.Quote.getInstance(context.getAnyConnection());
		CHSC_ACCOUNT act = CHSC_ACCOUNT_Factory.getInstance().getAccountByDescription(context, strValue);
		String strSQL;
		if (act != null){
			strSQL = " qs.AccountID = " + q.quote(act.getAccountID());
		} else {
			strSQL = " qs.AccountID = " + q.quote(strValue);
		}
		return strSQL;
	}
}
