/*
 * Builds SQL text for quote searches, runs it on the user's connection and turns each result row
 * into a QUOTE. Each finder starts from the aliased QUOTE select list, appends its own criteria,
 * then passes the text through getSecurityFilter, which narrows the rows by the kind of user in
 * the UserContext, and finally adds an ORDER BY. The text goes to loadObjects, which reads every
 * row through newCHSC_QUOTE and closes the result set. All callers share one factory instance from
 * getInstance, and setFactory can swap in a subclass whose newCHSC_QUOTE overrides then apply to
 * every finder.
 */
package ingen.oasis.quotes2.data;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.RawConnect;
import istad.util.StringExtras;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import norian.sql.Quote;

public class QUOTE_Factory {
	
	/**
	 * Group selectors for getBidBoard, with values 0, 1 and 2; any other value behaves like
	 * BB_ALL.
	 */
	public static final int BB_ME = 0;
	public static final int BB_WORKGROUP = BB_ME + 1;
	public static final int BB_ALL = BB_WORKGROUP + 1;
	
	/**
	 * Shared instance, created on the first getInstance call unless setFactory has already set it.
	 */
	static QUOTE_Factory fact;

	public static QUOTE_Factory getInstance() {
		if (fact == null) {
			fact = new QUOTE_Factory();
		}
		
		return fact;
	}
	
	public static void setFactory( QUOTE_Factory fact ) {
		QUOTE_Factory.fact = fact;
	}
	
	/**
	 * Every loader builds its rows through this method, so a subclass installed with setFactory
	 * can change how each row becomes a QUOTE.
	 */
	public QUOTE newCHSC_QUOTE( UserContext context, ResultSet res ) throws SQLException {
		return new QUOTE( context, res );
	}
	
	public QUOTE newCHSC_QUOTE( UserContext context ) throws SQLException {
		return new QUOTE( context );
	}
	
	public QUOTE newCHSC_QUOTE( UserContext context, CHSC_DISTRIBUTORS dist ) throws SQLException {
		return new QUOTE( context, dist ); 
	}
	
	public QUOTE newCHSC_QUOTE( UserContext context, QUOTE quote, CHSC_DISTRIBUTORS dist, boolean bKeepCustomers ) throws SQLException {
		return new QUOTE( context, quote, dist, bKeepCustomers );
	}
	
	/**
	 * Returns the select list with DISTINCT in front, for joins that can give one quote several
	 * rows. On SQL Server the five note and layout columns are cast to varchar(8000) so they can
	 * take part in the DISTINCT comparison, which cuts any longer value to 8000 characters.
	 */
	public String getDistinctSelectList( UserContext context, String strAlias )
	{   
        String str = QUOTE.aliasSelectList( QUOTE.getSelectListS(), strAlias );
        if (RawConnect.isMSSQL(context.getAnyConnection())) {
            str = StringExtras.replace(str, strAlias+".INTERNALNOTES", "CAST("+strAlias+".INTERNALNOTES as varchar(8000))");
            str = StringExtras.replace(str, strAlias+".REMARKS", "CAST("+strAlias+".REMARKS as varchar(8000))");
            str = StringExtras.replace(str, strAlias+".PONOTES", "CAST("+strAlias+".PONOTES as varchar(8000))");
            str = StringExtras.replace(str, strAlias+".QUOTENOTES", "CAST("+strAlias+".QUOTENOTES as varchar(8000))");
            str = StringExtras.replace(str, strAlias+".LAYOUT", "CAST("+strAlias+".LAYOUT as varchar(8000))");
        }
        return " DISTINCT " + str + " ";
	}

	/**
	 * Runs the raw query text and hands the open result set to the ResultSet overload, which reads
	 * it and closes it.
	 */
	public QUOTE[] loadObjects( UserContext context, String strQuery ) throws SQLException {
		Statement stmt = context.getAnyConnection().createStatement();
		ResultSet rset = stmt.executeQuery( strQuery );
		
		return loadObjects( context, rset );
	}
	
	public ArrayList<QUOTE> loadObjectsV( UserContext context, String strQuery ) throws SQLException {
		Statement stmt = context.getAnyConnection().createStatement();
		ResultSet rset = stmt.executeQuery( strQuery );
		
		return loadObjectsV( context, rset );
	}

	public QUOTE[] loadObjects( UserContext context, ResultSet res ) throws SQLException {
		ArrayList<QUOTE> v = new ArrayList<QUOTE>();
		// Walks the cursor once, keeping rows in the order the query's ORDER BY gives; an empty
		// result gives a zero-length array.
		while ( res.next() ) {
			QUOTE q = newCHSC_QUOTE( context, res );
			v.add( q );
		}
		QUOTE.close( res, true );
		
		// Copies the list into an array element by element, keeping its order.
		QUOTE[] a = new QUOTE[v.size()];
		for ( int nIndex = 0; nIndex < v.size(); nIndex++ ) {
			a[nIndex] = v.get( nIndex );
		}
		return a;
	}
	
	public ArrayList<QUOTE> loadObjectsV( UserContext context, ResultSet res ) throws SQLException {
		ArrayList<QUOTE> v = new ArrayList<QUOTE>();
		while ( res.next() ) {
			QUOTE q = newCHSC_QUOTE( context, res );
			v.add( q );
		}
		QUOTE.close( res, true );
		
		return v;
	}
	
	/**
	 * Appends one row-visibility clause to strQuery and returns the text. strConjunction must be "
	 * WHERE " when the query has no criteria yet and " AND " otherwise, and strCorrelation must
	 * name the alias or table of CHSC_QUOTE in the outer query. A user of none of the three kinds
	 * checked gets the query back unchanged.
	 */
	public String getSecurityFilter( UserContext context, String strCorrelation, String strConjunction, String strQuery ) throws SQLException
	{
		Connection conn = context.getAnyConnection();
		
		if ( context.isAgencyUser() ) {
			// Agency users pass this access check or are limited to quotes created in the
			// territories of their access list.
			if ( !context.hasAccess( 256, 16 ) ) {
				strQuery = strQuery + strConjunction + " CREATETERRITORYID IN (" + context.getTerritoryIDAccessList() + ")";
			}
		
		} else if ( context.isCustomerUser() ) {
			CHSC_DISTRIBUTORS[] distChildren = CHSC_DISTRIBUTORS_Factory.getInstance().getChildDistributors( context, context.getDistributorID() );
			String strDistributor;
			// With no child distributors the test is a plain equality; with children D2 and D3 of
			// D1 it becomes IN (D1, D2, D3), each value quoted for the connection.
			if ( distChildren == null || distChildren.length == 0 ) {
				strDistributor = " = " + QUOTE.quote( conn, context.getDistributorID() );
			} else {
				strDistributor = " IN (" + QUOTE.quote( conn, context.getDistributorID() );
				for ( CHSC_DISTRIBUTORS child: distChildren ) {
					strDistributor = strDistributor + ", " + QUOTE.quote( conn, child.getDistributorID() );
				}
				strDistributor = strDistributor + ")";
			}
			// Correlated subquery: the outer quote is kept only when at least one joined
			// distributor row, or one supplier row through either of its two distributor columns,
			// has status 'W' and a distributor in the list above.
			strQuery = strQuery + strConjunction
				+ " ("
				+ "  select count(*)"
				+ "   from chsc_quote FQ"
				+ "  LEFT OUTER JOIN CHSC_QuoteDistributor AS FQD"
				+ "  ON FQ.DBID = FQD.DBID"
				+ "  AND FQ.QuoteID = FQD.QuoteID"
				+ "  LEFT OUTER JOIN CHSC_QuoteDistributorSupplyer AS FQDS"
				+ "  ON FQ.DBID = FQDS.DBID"
				+ "  AND FQ.QuoteID = FQDS.QuoteID"
				+ "  WHERE "
				+ strCorrelation + ".DBID = FQ.DBID "
				+ "  AND " + strCorrelation + ".QuoteID = FQ.QuoteID"
				+ "  AND "
				+ " ("
				+ "    (FQD.Status='W' AND FQD.DistributorID " + strDistributor + ")"
				+ "    OR"
				+ "    (FQDS.Status='W' AND FQDS.DistributorID1 " + strDistributor + ")"
				+ "    OR"
				+ "    (FQDS.Status='W' AND FQDS.DistributorID2 " + strDistributor + ")"
				+ "  )"
				+ ") > 0 ";
			
		} else if ( context.isManufacturerUser() ) {
			// The clause is never true, so manufacturer users get no rows from any query that
			// passes through this method.
			strQuery = strQuery + strConjunction + " 2 = 1 ";
		}

		return strQuery;
		
	}

	public QUOTE[] getAllRows( UserContext context, boolean bMeOnly ) throws SQLException
	{
		Connection conn = context.getAnyConnection();
		// Starts as WHERE and switches to AND once a clause is added, so the security filter joins
		// with the right word.
		String strWHERE = " WHERE ";
		
		String strQuery = "SELECT " + QUOTE.aliasSelectList( QUOTE.getSelectListS(), "q" ) + " FROM CHSC_QUOTE q ";
		
		if ( bMeOnly ) {
			String strUserID = context.getUserID();
			// Keeps quotes this user either wrote or last updated.
			strQuery = strQuery + strWHERE + " (QUOTERUSERID = " + QUOTE.quote( context.getAnyConnection(), context.getUserID() ) 
				+ " OR UPDATEUSER = " + QUOTE.quote( context.getAnyConnection(), context.getUserID() ) + ")";
			strWHERE = " AND ";
		}

		strQuery = getSecurityFilter( context, "q", strWHERE, strQuery );

		strQuery = strQuery + " ORDER BY UPDATEDATE desc, QUOTEID ";
		
		return loadObjects( context, strQuery );
	}

	public QUOTE[] getForDays( UserContext context, int nDays, boolean bMeOnly,
		boolean bIncludeProjects, int nStatus ) throws SQLException
	{
		Connection conn = context.getAnyConnection();

		// calculate the cutoff date/time

		Calendar cal = Calendar.getInstance();
		Date now = QUOTE.getDBTime( conn );
		cal.setTime( now );
		// Setting HOUR and AM_PM to 0 together gives midnight. For nDays = 7 and a database time
		// of Wednesday 15:30, the cutoff is the previous Wednesday at 00:00.
		cal.set( Calendar.HOUR, 0 );
		cal.set( Calendar.MINUTE, 0 );
		cal.set( Calendar.SECOND, 0 );
		cal.set( Calendar.MILLISECOND, 0 );
		cal.set( Calendar.AM_PM, 0 );
		cal.add( Calendar.DAY_OF_YEAR, -nDays );

		// start the query

		String strQuery = "SELECT " + QUOTE.aliasSelectList( QUOTE.getSelectListS(), "q" ) + " FROM CHSC_QUOTE q "
			+ " WHERE BIDDATE > " + QUOTE.quote( conn, cal.getTime() )
			+ " AND BidDate <= " + QUOTE.quote( conn, now );

		// compose the criteria: by type

		if ( !bIncludeProjects ) {
			// Without projects only quote types D and P are kept.
			strQuery = strQuery + " AND QUOTETYPE IN ('D','P') ";
		}

		// compose the criteria: by author

		if ( bMeOnly ) {
			strQuery = strQuery + " AND (QUOTERUSERID = " + QUOTE.quote( context.getAnyConnection(), context.getUserID() ) 
				+ " OR UPDATEUSER = " + QUOTE.quote( context.getAnyConnection(), context.getUserID() ) + ")";
		}

		// security

		strQuery = getSecurityFilter( context, "q", " AND ", strQuery );

		// compose the criteria: by status

		if ( nStatus >= 0 ) {
			strQuery = strQuery + " AND STATUS = " + nStatus;
		}

		// complete

		strQuery = strQuery + " ORDER BY BIDDATE desc, QUOTEID ";
		return loadObjects( context, strQuery );
	}
	
	// returns all quotes with CreateDate on or after Jan 1 of this year
	
	public QUOTE[] getThisYear(UserContext context,
		boolean bMeOnly,
		int nStatus) throws SQLException
	{
		Connection conn = context.getAnyConnection();

		// start the query

		String strQuery = "SELECT " + QUOTE.aliasSelectList( QUOTE.getSelectListS(), "q" ) + " FROM CHSC_QUOTE q ";
				
		// calculate the cutoff date/time

		Calendar cal = Calendar.getInstance();
		// Month 0 with day 1 and midnight gives the start of January 1 of the current year on the
		// local clock.
		cal.set( Calendar.MONTH, 0 );
		cal.set( Calendar.HOUR, 0 );
		cal.set( Calendar.MINUTE, 0 );
		cal.set( Calendar.SECOND, 0 );
		cal.set( Calendar.MILLISECOND, 0 );
		cal.set( Calendar.AM_PM, 0 );
		cal.set(Calendar.DAY_OF_MONTH, 1);
		
		// compose the date criteria

		strQuery += " WHERE CREATEDATE >= "
			+ QUOTE.quote( conn, cal.getTime() );

		// compose the criteria: by type

		strQuery = strQuery + " AND QUOTETYPE IN ('D','P') ";
		
		// compose the criteria: by author

		if ( bMeOnly ) {
			strQuery = strQuery + " AND (QUOTERUSERID = " + QUOTE.quote( context.getAnyConnection(), context.getUserID() ) 
				+ " OR UPDATEUSER = " + QUOTE.quote( context.getAnyConnection(), context.getUserID() ) + ")";
		}

		// security

		strQuery = getSecurityFilter( context, "q", " AND ", strQuery );

		// compose the criteria: by status

		if ( nStatus >= 0 ) {
			strQuery = strQuery + " AND STATUS = " + nStatus;
		}

		// complete

		strQuery = strQuery + " ORDER BY CREATEDATE desc, QUOTEID ";
		return loadObjects( context, strQuery );

	}

	/**
	 * Returns at most n of this user's recent quotes, newest update first.
	 */
	public QUOTE[] getLastN( UserContext context, int n, boolean bAllTypes ) throws SQLException
	{
		Connection conn = context.getAnyConnection();

		// calculate the cutoff date/time

		Calendar cal = Calendar.getInstance();
		cal.set( Calendar.HOUR, 0 );
		cal.set( Calendar.MINUTE, 0 );
		cal.set( Calendar.SECOND, 0 );
		cal.set( Calendar.MILLISECOND, 0 );
		cal.set( Calendar.AM_PM, 0 );
		cal.add( Calendar.MONTH, -3 );
				
		String strUserID = context.getUserID();
		
		String strQuery = "SELECT " + QUOTE.aliasSelectList( QUOTE.getSelectListS(), "q" ) + " FROM CHSC_QUOTE q "
			+ " WHERE UPDATEDATE > " + QUOTE.quote( conn, cal.getTime() )
			+ " AND (UPDATEUSER = " + QUOTE.quote( conn, strUserID )
			+ " OR QuoterUserID = " + QUOTE.quote( conn, strUserID ) + ")";
	
		
		// When the closed status can be looked up, closed quotes are left out; when it returns
		// null, quotes of every status are kept.
		CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getClosed();
		
		if (status != null){
					strQuery = strQuery + " AND Status <> " + status.getQuoteStatusID();
		}

		if ( !bAllTypes ) {
			strQuery = strQuery + " AND QUOTETYPE IN ('D','P') ";
		}
			
		strQuery = getSecurityFilter( context, "q", " AND ", strQuery );
		
		strQuery = strQuery + " ORDER BY UPDATEDATE desc, QUOTEID ";
		
		// The row limit is applied while reading rows, not in the SQL text.
		return loadObjects( context, strQuery, n );
	}
	
	public QUOTE[] getBidBoard( UserContext context ) throws SQLException {
		return getBidBoard( context, BB_ALL );
	}
	
	public QUOTE[] getBidBoard( UserContext context, int nGroup ) throws SQLException {

		Connection conn = context.getAnyConnection();
		
		String strQuery = "SELECT " + QUOTE.aliasSelectList( QUOTE.getSelectListS(), "q" ) + " FROM CHSC_QUOTE q "
			+ " WHERE BidBoard = 'Y' ";

		CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getClosed();
		
		if (status != null){
			strQuery = strQuery + " AND Status <> " + status.getQuoteStatusID();
		}
		
		// BB_ME keeps quotes this user wrote, BB_WORKGROUP keeps those created in the user's
		// accessible territories, and BB_ALL or any other value adds nothing before the security
		// filter.
		switch( nGroup ) {
		case BB_ME:
			strQuery += " AND (QuoterUserID = " + QUOTE.quote(conn, context.getUserID()) + ")";
			break;
		case BB_WORKGROUP:
			strQuery += " AND CREATETERRITORYID IN (" + context.getTerritoryIDAccessList() + ")";
			break;
		default:
		}
			
		strQuery = getSecurityFilter(context, "q", " AND ", strQuery);
		
		strQuery += " ORDER BY BIDDATE DESC, QUOTEID ";

		return loadObjects( context, strQuery );
	}
	
	/**
	 * Like getBidBoard, but limited to one given creating territory instead of the user's access
	 * list.
	 */
	public QUOTE[] getBidBoardForWorkgroup( UserContext context, String strTerritoryID ) throws SQLException {

		Connection conn = context.getAnyConnection();
		
		String strQuery = "SELECT " + QUOTE.aliasSelectList( QUOTE.getSelectListS(), "q" ) + " FROM CHSC_QUOTE q "
			+ " WHERE BidBoard = 'Y' ";

		CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getClosed();
		
		if (status != null){
			strQuery = strQuery + " AND Status <> " + status.getQuoteStatusID();
		}
		
		// This quote call takes no connection, unlike the date and user ID quoting elsewhere.
		strQuery += " AND (CreateTerritoryID = " + QUOTE.quote( strTerritoryID ) + ")";
			
		strQuery = getSecurityFilter(context, "q", " AND ", strQuery);
		
		strQuery += " ORDER BY BIDDATE DESC, QUOTEID ";

		return loadObjects( context, strQuery );
	}
	
	/**
	 * Quotes flagged for spec registration, optionally only those still open and only those of one
	 * creating territory.
	 */
	public QUOTE[] getSpecRegistration( UserContext context, String strTerritoryID, boolean bOpenOnly ) throws SQLException {

		Connection conn = context.getAnyConnection();
		
		// The outer join keeps quotes whose parent is not a bid package of type 12, or has no
		// matching package, with null package columns.
		String strQuery = "SELECT " + QUOTE.aliasSelectList( QUOTE.getSelectListS(), "q" ) + " FROM CHSC_QUOTE q "
			+ " LEFT OUTER JOIN CHSC_ProjectBidPackage bid "
			+ " ON q.ParentType = " + 12
			+ " AND q.ParentDBID = bid.DBID "
			+ " AND q.ParentID = bid.ProjectID "
			+ " AND q.ParentSubID = bid.PackageID "
			+ " WHERE SpecRegistration = 'Y' ";

		CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getClosed();
		
		if (status != null){
			strQuery = strQuery + " AND Status <> " + status.getQuoteStatusID();
		}
		
		if ( bOpenOnly ) {
			// Open means the linked bid package is active, or there is no linked package at all.
			strQuery += " AND (bid.Active = 'Y' OR bid.ProjectID IS NULL) ";
		}
			
		// A null or blank territory means no territory restriction.
		if ( !StringExtras.isBlankNULL( strTerritoryID ) ) {
			strQuery += " AND CreateTerritoryID = " + QUOTE.quote( strTerritoryID );
		}
			
		strQuery = getSecurityFilter(context, "q", " AND ", strQuery);
		
		strQuery += " ORDER BY UPDATEDATE desc, QUOTEID ";

		return loadObjects( context, strQuery );
	}
	
	/**
	 * Reads rows until n are collected or the rows run out; n of zero or less gives an empty
	 * array.
	 */
	public QUOTE[] loadObjects( UserContext context, String strQuery, int n ) throws SQLException
	{
		Statement stmt = context.getAnyConnection().createStatement();
		ResultSet res = stmt.executeQuery( strQuery );
		
		ArrayList<QUOTE> v = new ArrayList<QUOTE>();
		// The order of the test means the cursor is moved one more row even after the limit is
		// reached, before the size check stops the loop.
		while ( res.next() && v.size() < n ) {
			QUOTE q = newCHSC_QUOTE( context, res );
			v.add( q );
		}
		
		QUOTE.close( res );
		
		QUOTE[] a = new QUOTE[v.size()];
		for ( int nIndex = 0; nIndex < v.size(); nIndex++ ) {
			a[nIndex] = v.get( nIndex );
		}

		return a;
	}

	/**
	 * Searches by quote number and by project name prefix; a null argument drops that criterion,
	 * and with both null only the security filter applies.
	 */
	public QUOTE[] getAnyQuote( UserContext context, String strQuoteNumber, String strProjectName )
		throws SQLException
	{
		Connection conn = context.getAnyConnection();
		
		Quote q = Quote.getInstance( conn );
		// Linguistic comparison is started before the query and ended in the finally block below,
		// so it ends even when loading fails.
		q.startLiguisticCompare( conn );

		String strConjunction = " WHERE ";
		String strQuery = "SELECT " + QUOTE.aliasSelectList( QUOTE.getSelectListS(), "q" ) + " FROM CHSC_QUOTE q ";

		if ( strQuoteNumber != null ) {
			// The quote number is used as the LIKE pattern as given, so it only matches partially
			// when the caller supplies wildcards.
			strQuery += strConjunction + " QUOTENUMBER " + q.getLIKE() + q.quote( strQuoteNumber );
			strConjunction = " AND ";
		}

		if ( strProjectName != null ) {
			// A trailing % makes this a prefix match: "Main" matches "Main Street School".
			strQuery = strQuery + strConjunction + " PROJECT " + q.getLIKE() + q.quote( strProjectName + "%" );
			strConjunction = " AND ";
		}

		strQuery = getSecurityFilter( context, "q", strConjunction, strQuery );

		// Ties in update date are ordered by project name, not by quote ID.
		strQuery = strQuery + " ORDER BY UPDATEDATE desc, PROJECT ";
		
		try {
			return loadObjects( context, strQuery );
		} finally {
			q.endLiguisticCompare( conn );
		}
	}

	public QUOTE[] getForMonths( UserContext context, int nMonths, boolean bMeOnly ) throws SQLException {

		Connection conn = context.getAnyConnection();

		// calculate the cutoff date/time

		Calendar cal = Calendar.getInstance();
		cal.set( Calendar.HOUR, 0 );
		cal.set( Calendar.MINUTE, 0 );
		cal.set( Calendar.SECOND, 0 );
		cal.set( Calendar.MILLISECOND, 0 );
		cal.set( Calendar.AM_PM, 0 );
		cal.add( Calendar.MONTH, -nMonths );

		// compose the select

		String strQuery = "SELECT " + QUOTE.aliasSelectList( QUOTE.getSelectListS(), "q" ) + " FROM CHSC_QUOTE q "
			+ " WHERE CREATEDATE > " + QUOTE.quote( conn, cal.getTime() ) + " AND QUOTETYPE IN ('D','P') ";

		// compose the criteria: by author

		if ( bMeOnly ) {
			strQuery = strQuery + " AND (QUOTERUSERID = " + QUOTE.quote( context.getAnyConnection(), context.getUserID() ) 
				+ " OR UPDATEUSER = " + QUOTE.quote( context.getAnyConnection(), context.getUserID() ) + ")";
		}

		// include security

		strQuery = getSecurityFilter( context, "q", " AND ", strQuery );
	
		// complete

		strQuery += " ORDER BY CREATEDATE desc, QUOTEID ";
		return loadObjects( context, strQuery );
	}

	/**
	 * Finds quotes linked to the given manufacturer's quote number through CHSC_QuoteManufacturer;
	 * DISTINCT collapses a quote linked more than once.
	 */
	public QUOTE[] getQuotes(UserContext context, CHSC_MANUFACTURERS mfg, String strQuote) throws SQLException
	{
	    Connection conn = context.getAnyConnection();

	    String strQuery = "SELECT " + getDistinctSelectList( context, "q" )
	        + " FROM CHSC_QUOTE q, CHSC_QuoteManufacturer l "
	        + " WHERE q.DBID = l.DBID "
	        + " AND q.QUOTEID = l.QUOTEID "
	        + " AND l.MANUFACTURERID = " + QUOTE.quote( mfg.getManufacturerID() )
		+ " AND l.MFGQUOTE = " + QUOTE.quote( strQuote );

		strQuery = getSecurityFilter( context, "q", "AND ", strQuery );

		return loadObjects( context, strQuery );
	}

	/**
	 * Unlike most finders, the table is not aliased here, so column references and the security
	 * filter's correlation name use CHSC_QUOTE itself.
	 */
	public QUOTE[] getQuotes(UserContext context, String strQuote, String strJob) throws SQLException
	{
	    String strWhere = " WHERE ";
		Connection conn = context.getAnyConnection();
		Quote q = Quote.getInstance( conn );
		q.startLiguisticCompare( conn );

		String strQuery = "SELECT " + QUOTE.getSelectListS() + " FROM CHSC_QUOTE ";
		
		if ( !StringExtras.isBlankNULL( strQuote ) ) {
			// Both search texts are wrapped in %, so they match anywhere in the value.
			strQuery += strWhere + " QuoteNumber " + q.getLIKE() + q.quote( "%" + strQuote + "%" );
			strWhere = " AND ";
		}
		
		if ( !StringExtras.isBlankNULL( strJob ) ) {
			// A job text matches the quote's project name, the name of its parent bid package, or
			// any alias name of its parent project; the three tests are wrapped in one pair of
			// parentheses so they join the rest of the WHERE as one condition.
			strQuery += strWhere + " ( CHSC_QUOTE.PROJECT " + q.getLIKE() + q.quote( "%" + strJob + "%" );
			strQuery += "OR((SELECT COUNT(*) FROM CHSC_PROJECTBIDPACKAGE sp "
				+ " WHERE sp.DBID = CHSC_QUOTE.ParentDBID "
				+ " AND sp.ProjectID = CHSC_QUOTE.ParentID "
				+ " AND sp.PackageID = CHSC_QUOTE.ParentSubID "
				+ " AND sp.PackageName " + q.getLIKE() + q.quote( "%" + strJob + "%" )
				+ ") > 0 )";
			strQuery += " OR ((SELECT COUNT(*) FROM CHSC_PROJECT_ALIAS alias "
				+ " WHERE alias.DBID = CHSC_QUOTE.ParentDBID "
				+ " AND alias.ProjectID = CHSC_QUOTE.ParentID "
				+ " AND alias.ProjectName " + q.getLIKE() + q.quote( "%" + strJob + "%" )
				+ ") > 0 ))";
			strWhere = " AND ";
		}

		// strWhere still holds WHERE when both texts are blank, so the filter then starts the
		// WHERE clause itself.
		strQuery = getSecurityFilter( context, "CHSC_QUOTE", strWhere, strQuery );
		try {
			return loadObjects( context, strQuery );
		} finally {
			q.endLiguisticCompare( conn );
		}
	}
	
	/**
	 * Loads a single quote by its key; returns null when no row matches, and the first row when
	 * the lookup yields several.
	 */
	public QUOTE getQuote( UserContext context,
		String strKeyDBID, int nKeyQutoeID ) throws SQLException
	{
		ResultSet res = QUOTE.getMatchingRowsR( context.getAnyConnection(), strKeyDBID, nKeyQutoeID );
		QUOTE[] a = loadObjects( context, res );
		if ( a.length >= 1 ) {
			return a[0];
		} else {
			return null;
		}
	}

	/**
	 * Quotes whose parent reference matches all four parts, ordered by bid date.
	 */
	public QUOTE[] getMatchingQuotes( UserContext context,
		int nParentType, String strParentDBID, int nParentID, int nPackageID ) throws SQLException
	{
		String strQuery =
			"SELECT " + QUOTE.aliasSelectList( QUOTE.getSelectListS(), "q" ) + " FROM CHSC_QUOTE q "
			+ " WHERE PARENTTYPE = " + nParentType
			+ " AND PARENTDBID = " + QUOTE.quote( strParentDBID )
			+ " AND PARENTID = " + nParentID
			+ " AND PARENTSUBID = " + nPackageID;

		strQuery = getSecurityFilter( context, "q", " AND ", strQuery );

		strQuery += " ORDER BY BidDate, QuoteID ";
			
		return loadObjects( context, strQuery );
	}
	
	public QUOTE[] getMatchingQuotes( UserContext context,
		int nParentType, String strParentDBID, int nParentID ) throws SQLException
	{

		Connection conn = context.getAnyConnection();
		
		String strQuery = "SELECT " + QUOTE.aliasSelectList( QUOTE.getSelectListS(), "q" ) + " FROM CHSC_QUOTE q "
			+ " WHERE PARENTTYPE = " + nParentType
			+ " AND PARENTID = " + nParentID;

		// SQL equality with NULL matches no row, so a null parent DBID is tested with IS NULL
		// instead.
		if ( strParentDBID == null ) {
			strQuery = strQuery + " AND PARENTDBID is NULL ";
		} else {
			strQuery = strQuery + " AND PARENTDBID = " + QUOTE.quote( strParentDBID );
		}

		strQuery = getSecurityFilter( context, "q", " AND ", strQuery );

		strQuery += " ORDER BY Q.BidDate ";
			
		return loadObjects( context, strQuery );
	}
	
	// Gets all quotes without POs, optionally limited to a territory and a creation date range
	
	public QUOTE[] getUnorderedQuotes( UserContext context,
			String strCreateTerritoryID, String strManufacturerID, Date dateStart, Date dateEnd) throws SQLException
	{

		Connection conn = context.getAnyConnection();
		
		// The outer join to purchase orders with parent type 1, followed by the POID IS NULL test,
		// keeps only quotes that have no such PO.
		String strQuery = "SELECT " + QUOTE.aliasSelectList( QUOTE.getSelectListS(), "Q" ) + " FROM CHSC_QUOTE as Q "
			+ " LEFT OUTER JOIN CHSC_PO as PO "
			+ " ON PO.PARENTTYPE = " + 1
			+ " AND PO.PARENTDBID = Q.DBID "
			+ " AND PO.PARENTID = Q.QUOTEID "
			+ " WHERE PO.POID is NULL ";

		// Each date bound is optional and inclusive; with both null the creation date is not
		// restricted.
		if ( dateStart != null) {
			strQuery = strQuery + " AND Q.CREATEDATE >= " + QUOTE.quote( conn, dateStart );
		}

		if ( dateEnd != null) {
			strQuery = strQuery + " AND Q.CREATEDATE <= " + QUOTE.quote( conn, dateEnd );
		}

		if ( strCreateTerritoryID != null) {
			strQuery = strQuery + " AND Q.CREATETERRITORYID = " + QUOTE.quote( conn, strCreateTerritoryID );
		}

		strQuery = getSecurityFilter( context, "q", " AND ", strQuery );

		strQuery = strQuery + " ORDER BY Q.UPDATEDATE desc, Q.QUOTENUMBER";
			
		return loadObjects( context, strQuery );
	}
	


}
