/*
 * Filters quotes by q.Status. The value is resolved as a status name. When it is found, the status
 * ID is appended unquoted; when it is not found, the raw text is quoted and compared instead, so a
 * caller may pass a name or a stored status value.
 */
package ingen.oasis.projects.awi.backlog.where;

import ingen.oasis.projects.awi.backlog.IDBWhere;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_STATUS;

import java.sql.SQLException;

public class QuoteStatus implements IDBWhere {

	String strValue;
	
	public QuoteStatus(String value){
		strValue = value;
	}
	
	public String getJoinTable() {
		return null;
	}

	public String getFilter(UserContext context) throws SQLException {
		norian.sql.Quote q = norian.sql.Quote.getInstance(context.getAnyConnection());
		CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByName(context.getAnyConnection(), strValue);
		String strSQL;
		if (status != null){
			strSQL = " q.Status = " + status.getQuoteStatusID();
		} else {
			strSQL = " q.Status = " + q.quote(strValue);
		}
		return strSQL;
	}
}
