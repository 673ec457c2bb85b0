/*
 * Searches quote history for kits built around one manufacturer and part number. The scanner
 * thread runs getQuoteListResultSet to list quotes from the last year that hold that part, then
 * uses matches to find the line where a kit starts. Because getAllowsSingles returns false, a lone
 * matching line with no components is not offered.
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

public class AutoContext_kit extends AutoContext {

	String strManufacturerID;
	String strPartNumber;
	
		
	public AutoContext_kit(UserContext context,String strManufacturerID,String strPartNumber){
		super(context);
		this.strManufacturerID=strManufacturerID;
		this.strPartNumber=strPartNumber;
	}
	
	/**
	 * The "K:" prefix keeps kit keys apart from type keys in the shared cache; manufacturer M1 and
	 * part P100 give "K:M1:P100".
	 */
	public String getKey() {
		return "K:" + strManufacturerID + ":" + strPartNumber;
	}

	public String getManufacturerID() {
		return strManufacturerID;
	}

	public String getPartNumber() {
		return strPartNumber;
	}

	public boolean matches(QuoteLine ql) {
		return StringExtras.isEqualNULL(ql.getManufacturerID(),strManufacturerID)&&StringExtras.isEqualNULL(ql.getPartNumber(),strPartNumber);
	}

	Date dateLastYear=null;
	
	/**
	 * Computed once from the database clock and cached, so later calls ignore their argument and
	 * every query from this context uses the same cutoff.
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
			" FROM CHSC_QUOTE q, CHSC_QUOTELINE l "+
			"  WHERE q.DBID = l.DBID "+
			  "  AND q.QuoteID = l.QuoteID "+
			  "  AND l.ManufacturerID = " + DBObject.quote(getManufacturerID()) + " AND l.PartNumber = "+DBObject.quote(getPartNumber())+
			  " AND q.UpdateDate > "+DBObject.quote(conn,getLastYear(getContext()));
		Statement stmt = conn.createStatement();
		// The statement closes itself once the caller closes the returned result set.
		ResultSet res = stmt.executeQuery(strQuery);
		stmt.closeOnCompletion();
		return res;
	}

	public boolean getAllowsSingles() {
		return false;
	}
	
}
