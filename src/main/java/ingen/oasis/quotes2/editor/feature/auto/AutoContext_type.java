/*
 * Searches quote history for kits whose lines share a line type, limited to quotes that list a
 * given distributor as a contact. The query joins quotes, lines and contacts from the last year,
 * and matches then checks only the line type, because the distributor was already applied in SQL.
 * Because getAllowsSingles returns true, even a lone matching line is kept as an option.
 */
package ingen.oasis.quotes2.editor.feature.auto;

import istad.chs.UserContext;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;

public class AutoContext_type extends AutoContext {


	String strDistributorID;
	String strType;
	
		
	public AutoContext_type(UserContext context,String strDistributorID,String strType){
		super(context);
		this.strDistributorID=strDistributorID;
		this.strType=strType;
	}
	
	public String getKey() {
		// The "T:" prefix keeps type keys apart from kit keys; distributor D1 and type LAMP give
		// "T:D1:LAMP".
		return "T:" + strDistributorID + ":" + strType;
	}

	public String getDistributorID() {
		return strDistributorID;
	}

	public String getType() {
		return strType;
	}

	public boolean matches(QuoteLine ql) {
		return StringExtras.isEqualNULL(ql.getType(),strType);
	}

	Date dateLastYear=null;
	
	/**
	 * Cached on the first call, so the cutoff stays one year before the database time of that
	 * first call.
	 */
	Date getLastYear(UserContext context){
		if(dateLastYear==null){
	    	Calendar cal=Calendar.getInstance();
	    	cal.setTime(context.getDBTime());
	    	cal.add(Calendar.YEAR,-1);
	    	dateLastYear=cal.getTime();
		}
		return dateLastYear;
	}
	
	public ResultSet getQuoteListResultSet() throws SQLException {
		
		Connection conn = getContext().getAnyConnection();
		
		String strQuery =
			" SELECT DISTINCT l.DBID, l.QuoteID "+
			" FROM CHSC_QUOTE q, CHSC_QUOTELINE l, CHSC_QuoteContact c "+
			"  WHERE q.DBID = l.DBID "+
			  "  AND q.QuoteID = l.QuoteID "+
			  "  AND q.DBID = c.DBID "+
			  "  AND q.QuoteID = c.QuoteID "+
			  "  AND l.Type = " + DBObject.quote(getType()) + " AND c.DistributorID = "+DBObject.quote(getDistributorID())+
			  " AND q.UpdateDate > " + DBObject.quote(conn,getLastYear(getContext()));
		Statement stmt = conn.createStatement();
		ResultSet res = stmt.executeQuery(strQuery);
		stmt.closeOnCompletion();
		return res;
	}

	public boolean getAllowsSingles() {
		return true;
	}
	
}
