// Stand-in for the platform class istad.chs.quotes.CHSC_QUOTE_Factory, written from its callers.
package istad.chs.quotes;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.sql.DBObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import norian.util.DateUtil;

/**
 * Finds and makes CHSC_QUOTE records. Every finder adds the user's security filter: agency users
 * without full quote access see the quotes of their territories, customer users the quotes their
 * distributor (or a child of it) won, manufacturer users none.
 */
public class CHSC_QUOTE_Factory {

	public static final int BB_ME = 0;
	public static final int BB_WORKGROUP = 1;
	public static final int BB_ALL = 2;

	private static CHSC_QUOTE_Factory fact;

	public static synchronized CHSC_QUOTE_Factory getInstance() {
		if (fact == null)
			fact = new CHSC_QUOTE_Factory();
		return fact;
	}

	public CHSC_QUOTE newCHSC_QUOTE(UserContext context) throws SQLException {
		return new CHSC_QUOTE(context);
	}

	public CHSC_QUOTE newCHSC_QUOTE(UserContext context, ResultSet res) throws SQLException {
		return new CHSC_QUOTE(context, res);
	}

	//--------------------------------- loading --------------------------------------------------

	/** The quotes of a query that selects CHSC_QUOTE's columns, in its row order. */
	public CHSC_QUOTE[] loadObjects(UserContext context, String strQuery) throws SQLException {
		try (Statement st = context.getAnyConnection().createStatement(); ResultSet res = st.executeQuery(strQuery)) {
			return read(context, res);
		}
	}

	/** The quotes of a parameterised query that selects CHSC_QUOTE's columns. */
	CHSC_QUOTE[] load(UserContext context, String strQuery, List<Object> params) throws SQLException {
		try (PreparedStatement ps = context.getAnyConnection().prepareStatement(strQuery)) {
			for (int n = 0; n < params.size(); n++)
				ps.setObject(n + 1, params.get(n) instanceof Date ? new java.sql.Timestamp(((Date) params.get(n)).getTime()) : params.get(n));
			try (ResultSet res = ps.executeQuery()) {
				return read(context, res);
			}
		}
	}

	private CHSC_QUOTE[] read(UserContext context, ResultSet res) throws SQLException {
		ArrayList<CHSC_QUOTE> v = new ArrayList<CHSC_QUOTE>();
		while (res.next())
			v.add(newCHSC_QUOTE(context, res));
		return v.toArray(new CHSC_QUOTE[0]);
	}

	/** The quotes whose keys (DBID, QuoteID: the first two columns) a query selects, in its order. */
	public CHSC_QUOTE[] loadObjectsFromIDs(UserContext context, String strQuery) throws SQLException {
		ArrayList<Object[]> keys = new ArrayList<Object[]>();
		try (Statement st = context.getAnyConnection().createStatement(); ResultSet res = st.executeQuery(strQuery)) {
			while (res.next())
				keys.add(new Object[] { res.getString(1), res.getInt(2) });
		}
		ArrayList<CHSC_QUOTE> v = new ArrayList<CHSC_QUOTE>();
		for (Object[] key : keys) {
			CHSC_QUOTE q = getQuote(context, (String) key[0], (Integer) key[1]);
			if (q != null)
				v.add(q);
		}
		return v.toArray(new CHSC_QUOTE[0]);
	}

	public CHSC_QUOTE getQuote(UserContext context, String strDBID, int nQuoteID) throws SQLException {
		List<Object> params = new ArrayList<Object>();
		params.add(strDBID);
		params.add(nQuoteID);
		CHSC_QUOTE[] a = load(context, select() + " WHERE q.DBID = ? AND q.QuoteID = ?", params);
		return a.length == 0 ? null : a[0];
	}

	private static String select() {
		return "SELECT " + DBObject.aliasSelectList(CHSC_QUOTE.getSelectListS(), "q") + " FROM CHSC_QUOTE q";
	}

	//--------------------------------- security -------------------------------------------------

	/**
	 * strQuery with the user's visibility test appended after strConjunction; strCorrelation names
	 * the outer CHSC_QUOTE (table or alias). Returned as SQL text for the callers' own statements,
	 * so the user's values are written as quoted literals.
	 */
	public String getSecurityFilter(UserContext context, String strCorrelation, String strConjunction, String strQuery) throws SQLException {
		return securityFilter(context, strCorrelation, strConjunction, strQuery, null);
	}

	/** As getSecurityFilter; with params the user's values are ? parameters appended to params. */
	String securityFilter(UserContext context, String strCorrelation, String strConjunction, String strQuery, List<Object> params) throws SQLException {
		if (context.isAgencyUser()) {
			if (!context.hasAccess(256, 16))
				strQuery += strConjunction + " " + strCorrelation + ".CreateTerritoryID IN (" + in(context.getTerritoryIDs(), params) + ")";
		} else if (context.isCustomerUser()) {
			List<String> alIDs = new ArrayList<String>();
			alIDs.add(context.getDistributorID());
			CHSC_DISTRIBUTORS[] children = CHSC_DISTRIBUTORS_Factory.getInstance().getChildDistributors(context, context.getDistributorID());
			if (children != null)
				for (CHSC_DISTRIBUTORS d : children)
					alIDs.add(d.getDistributorID());
			strQuery += strConjunction + " ((SELECT COUNT(*) FROM CHSC_QUOTEDISTRIBUTOR FQD WHERE FQD.DBID = " + strCorrelation + ".DBID"
					+ " AND FQD.QuoteID = " + strCorrelation + ".QuoteID AND FQD.Status = 'W' AND FQD.DistributorID IN (" + in(alIDs, params) + "))"
					+ " + (SELECT COUNT(*) FROM CHSC_QUOTEDISTRIBUTORSUPPLYER FQS WHERE FQS.DBID = " + strCorrelation + ".DBID"
					+ " AND FQS.QuoteID = " + strCorrelation + ".QuoteID AND FQS.Status = 'W'"
					+ " AND (FQS.DistributorID1 IN (" + in(alIDs, params) + ") OR FQS.DistributorID2 IN (" + in(alIDs, params) + ")))) > 0 ";
		} else if (context.isManufacturerUser()) {
			strQuery += strConjunction + " 2 = 1 ";
		}
		return strQuery;
	}

	/** The values as an SQL list: "?, ?" with the values appended to params, or quoted literals without params. */
	private static String in(List<String> values, List<Object> params) {
		StringBuilder sb = new StringBuilder();
		for (String str : values) {
			sb.append(sb.length() == 0 ? "" : ", ").append(params == null ? DBObject.quote(str) : "?");
			if (params != null)
				params.add(str);
		}
		return sb.toString();
	}

	//--------------------------------- finders --------------------------------------------------

	/**
	 * Quotes changed from midnight nDays ago on (database clock); bMeOnly keeps the user's own
	 * (quoter or last editor), without bIncludeProjects only daily and project quotes, and a
	 * status of 0 or more keeps that status only.
	 */
	public CHSC_QUOTE[] getForDays(UserContext context, int nDays, boolean bMeOnly, boolean bIncludeProjects, int nStatus) throws SQLException {
		Date now = DBObject.getDBTime(context.getAnyConnection());
		List<Object> params = new ArrayList<Object>();
		String strQuery = select() + " WHERE q.UpdateDate >= ?";
		params.add(DateUtil.addDays(DateUtil.getStartOfDay(now), -nDays));
		if (!bIncludeProjects)
			strQuery += " AND q.QuoteType IN ('D', 'P')";
		if (bMeOnly) {
			strQuery += " AND (q.QuoterUserID = ? OR q.UpdateUser = ?)";
			params.add(context.getUserID());
			params.add(context.getUserID());
		}
		if (nStatus >= 0) {
			strQuery += " AND q.Status = ?";
			params.add(nStatus);
		}
		strQuery = securityFilter(context, "q", " AND ", strQuery, params);
		return load(context, strQuery + " ORDER BY q.UpdateDate DESC, q.QuoteID", params);
	}

	/** Quotes bid from midnight nDays ago to the end of today (database clock), latest bid first. */
	public CHSC_QUOTE[] getBidForDays(UserContext context, int nDays) throws SQLException {
		Date today = DateUtil.getStartOfDay(DBObject.getDBTime(context.getAnyConnection()));
		List<Object> params = new ArrayList<Object>();
		params.add(DateUtil.addDays(today, -nDays));
		params.add(DateUtil.addDays(today, 1));
		String strQuery = securityFilter(context, "q", " AND ", select() + " WHERE q.BidDate >= ? AND q.BidDate < ?", params);
		return load(context, strQuery + " ORDER BY q.BidDate DESC, q.QuoteID", params);
	}

	/** Quotes created in the last nMonths months (daily and project quotes). */
	public CHSC_QUOTE[] getForMonths(UserContext context, int nMonths, boolean bMeOnly) throws SQLException {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, -nMonths);
		List<Object> params = new ArrayList<Object>();
		params.add(cal.getTime());
		String strQuery = select() + " WHERE q.CreateDate > ? AND q.QuoteType IN ('D', 'P')";
		if (bMeOnly) {
			strQuery += " AND (q.QuoterUserID = ? OR q.UpdateUser = ?)";
			params.add(context.getUserID());
			params.add(context.getUserID());
		}
		strQuery = securityFilter(context, "q", " AND ", strQuery, params);
		return load(context, strQuery + " ORDER BY q.CreateDate DESC, q.QuoteID", params);
	}

	public CHSC_QUOTE[] getBidBoard(UserContext context) throws SQLException {
		return getBidBoard(context, BB_ALL);
	}

	/** Quotes on the bid board that are not closed: BB_ME the user's, BB_WORKGROUP the user's territories', BB_ALL all. */
	public CHSC_QUOTE[] getBidBoard(UserContext context, int nGroup) throws SQLException {
		List<Object> params = new ArrayList<Object>();
		String strQuery = select() + " WHERE q.BidBoard = 'Y'";
		CHSC_QUOTE_STATUS closed = CHSC_QUOTE_STATUS.getClosed();
		if (closed != null) {
			strQuery += " AND q.Status <> ?";
			params.add(closed.getQuoteStatusID());
		}
		if (nGroup == BB_ME) {
			strQuery += " AND q.QuoterUserID = ?";
			params.add(context.getUserID());
		} else if (nGroup == BB_WORKGROUP) {
			strQuery += " AND q.CreateTerritoryID IN (" + in(context.getTerritoryIDs(), params) + ")";
		}
		strQuery = securityFilter(context, "q", " AND ", strQuery, params);
		return load(context, strQuery + " ORDER BY q.BidDate DESC, q.QuoteID", params);
	}

	/** Quotes whose number matches the LIKE pattern strQuote and whose project, bid package or project alias matches strJob, as the caller gives them (either may be blank). */
	public CHSC_QUOTE[] getQuotes(UserContext context, String strQuote, String strJob) throws SQLException {
		return getQuotes(context, blank(strQuote) ? null : strQuote, blank(strJob) ? null : strJob, null, true);
	}

	/**
	 * Quotes matching the LIKE patterns given (null: any): quote number, job (project name, bid
	 * package name or project alias), quoter (blank: any); without bIncludeAll only daily and
	 * project quotes.
	 */
	public CHSC_QUOTE[] getQuotes(UserContext context, String strQuoteNumber, String strJob, String strQuoterUserID, boolean bIncludeAll) throws SQLException {
		List<Object> params = new ArrayList<Object>();
		String strQuery = select() + " WHERE 1 = 1";
		if (strQuoteNumber != null) {
			strQuery += " AND q.QuoteNumber LIKE ?";
			params.add(strQuoteNumber);
		}
		if (strJob != null) {
			strQuery += " AND (q.Project LIKE ?"
					+ " OR EXISTS (SELECT 1 FROM CHSC_PROJECTBIDPACKAGE sp WHERE sp.DBID = q.ParentDBID AND sp.ProjectID = q.ParentID"
					+ " AND sp.PackageID = q.ParentSubID AND sp.PackageName LIKE ?)"
					+ " OR EXISTS (SELECT 1 FROM CHSC_PROJECT_ALIAS pa WHERE pa.DBID = q.ParentDBID AND pa.ProjectID = q.ParentID"
					+ " AND pa.ProjectName LIKE ?))";
			params.add(strJob);
			params.add(strJob);
			params.add(strJob);
		}
		if (!blank(strQuoterUserID)) {
			strQuery += " AND q.QuoterUserID = ?";
			params.add(strQuoterUserID);
		}
		if (!bIncludeAll)
			strQuery += " AND q.QuoteType IN ('D', 'P')";
		strQuery = securityFilter(context, "q", " AND ", strQuery, params);
		return load(context, strQuery + " ORDER BY q.UpdateDate DESC, q.QuoteID", params);
	}

	/** Quotes of a parent (e.g. type 12, a project's bid package), by bid date. */
	public CHSC_QUOTE[] getMatchingQuotes(UserContext context, int nParentType, String strParentDBID, int nParentID, int nParentSubID) throws SQLException {
		List<Object> params = new ArrayList<Object>();
		params.add(nParentType);
		params.add(strParentDBID);
		params.add(nParentID);
		params.add(nParentSubID);
		String strQuery = securityFilter(context, "q", " AND ", select() + " WHERE q.ParentType = ? AND q.ParentDBID = ? AND q.ParentID = ? AND q.ParentSubID = ?", params);
		return load(context, strQuery + " ORDER BY q.BidDate, q.QuoteID", params);
	}

	/**
	 * Quotes of a parent, any sub ID; a null parent DBID matches quotes without one. For type 1
	 * (QUOTE.PARENT_TYPE, a quote) the quote of that key itself comes first, then its copies.
	 */
	public CHSC_QUOTE[] getMatchingQuotes(UserContext context, int nParentType, String strParentDBID, int nParentID) throws SQLException {
		List<Object> params = new ArrayList<Object>();
		if (nParentType == 1) {
			params.addAll(java.util.Arrays.asList(strParentDBID, nParentID, strParentDBID, nParentID));
			String strQuery = select() + " WHERE ((q.DBID = ? AND q.QuoteID = ?) OR (q.ParentType = 1 AND q.ParentDBID = ? AND q.ParentID = ?))";
			return load(context, securityFilter(context, "q", " AND ", strQuery, params) + " ORDER BY q.QuoteID", params);
		}
		params.add(nParentType);
		params.add(nParentID);
		String strQuery = select() + " WHERE q.ParentType = ? AND q.ParentID = ?";
		if (strParentDBID == null) {
			strQuery += " AND q.ParentDBID IS NULL";
		} else {
			strQuery += " AND q.ParentDBID = ?";
			params.add(strParentDBID);
		}
		strQuery = securityFilter(context, "q", " AND ", strQuery, params);
		return load(context, strQuery + " ORDER BY q.BidDate, q.QuoteID", params);
	}

	/** Quotes whose project name contains strProject (case-insensitive), newest first. */
	public List<CHSC_QUOTE> findDuplicates(UserContext context, String strProject) throws SQLException {
		List<Object> params = new ArrayList<Object>();
		params.add("%" + strProject.trim().toUpperCase() + "%");
		String strQuery = securityFilter(context, "q", " AND ", select() + " WHERE UPPER(q.Project) LIKE ?", params);
		List<CHSC_QUOTE> list = new ArrayList<CHSC_QUOTE>();
		for (CHSC_QUOTE q : load(context, strQuery + " ORDER BY q.UpdateDate DESC, q.QuoteID", params))
			list.add(q);
		return list;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().length() == 0;
	}
}
