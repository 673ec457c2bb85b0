/*
 * Builds a SQL query over CHSC_QUOTE rows, plus a readable description, from a set of filters. The
 * filters are a show mode, a day window, specified and important project flags, and a workgroup.
 * They come from URI elements or from another Selection, and chained setters can change them;
 * getURI writes them back using the same element names. evaluate must run before getQuery or
 * getShowing return anything. It clears its outputs, then passes each active filter through
 * concatWhere and concatShowing, which join the parts with AND, and adds the security and
 * closed-status clauses after the user filters.
 */
package ingen.oasis.projects.awi.followups;

import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.supervisor.CHSC_TERRITORY;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import norian.sql.Quote;
import norian.util.Internet;
import norian.util.NString;

public class Selection {
	public static final String SHOW_ACTIVE_BIDS = "Active Bids";
	public static final String SHOW_BID_BOARD = "Bid Board";
	public static final String SHOW_MY_BID_BOARD = "My Bid Board";
	public static final String SHOW_MY_SALES_ACCOUNT = "My Sales Account";
	public static final String SHOW_MY_CUSTOMERS = "My Assigned Customers";
	public static final String SHOW_MY_WORKGROUP = "My Workgroup";

	public static final String TARGET_QUOTE = "QUOTE";
	public static final String TARGET_PROJECT = "PROJECT";
	public static final String TARGET_FOLLOWUP = "FOLLOWUP";
	public static final String TARGET_FOLLOWUPS = "FOLLOWUPS";
	public static final String TARGET_GENERAL = "GENERAL";

	public static final int DEFAULT_DAYS = 90;
	
	/**
	 * Show mode is the bid board unless the URI or a setter changes it; evaluate also falls back
	 * to the bid board when this is null.
	 */
	String strShow = SHOW_BID_BOARD;
	int nDays = 0;
	boolean bSpecified = false;
	boolean bImportant = false;
	String strWorkgroup = null;
	String strTarget = null;

	/**
	 * These are outputs of evaluate; they stay null until it runs and are cleared at its start.
	 */
	String strShowing;
	String strWhere;
	String strQuery;

	/**
	 * Copies only the filter inputs, not the evaluated where clause, description or query, so the
	 * copy must be evaluated again before it is used.
	 */
	public Selection (Selection sel) {
		strShow = sel.strShow;
		nDays = sel.nDays;
		bSpecified = sel.bSpecified;
		bImportant = sel.bImportant;
		strWorkgroup = sel.strWorkgroup;
		strTarget = sel.strTarget;
	}

	public Selection(URIToObject uto) {
		// A value of zero or less means no explicit day window; evaluate then lets some show modes
		// apply DEFAULT_DAYS.
		nDays = norian.math.Integer.parse(uto.getURIElementAfter("Days"));
		bSpecified = NString.convertStringToBoolean(uto.getURIElementAfter("Specified"));
		bImportant = NString.convertStringToBoolean(uto.getURIElementAfter("Important"));
		strWorkgroup = Internet.url_decode(uto.getURIElementAfter("Workgroup"));
		strTarget = Internet.url_decode(uto.getURIElementAfter("Target"));
		strShow = Internet.url_decode(uto.getURIElementAfter("Show"));
	}

	/**
	 * Keeps only the show mode, which gives a link to the same listing with every other filter
	 * removed.
	 */
	public String getURIWithoutSelection() {
		String result = "FollowupListing";
		if(!NString.blank(strShow)) {
			result += "&Show="+strShow;
		}
		return result;
	}
	
	public boolean hasSelection() {
		// The show mode is not counted, so a selection that only sets Show reports no selection.
		return nDays > 0||bSpecified||bImportant  || !NString.blank(strWorkgroup) ||!NString.blank(strTarget);
	}

	public String getURI() {
		String result = "FollowupListing";
		if(!NString.blank(strShow)) {
			result += "&Show="+strShow;
		}
		if(nDays>0) {
			result += "&Days=" + nDays;
		}
		if(bSpecified) {
			result += "&Specified=Y";
		}
		if(bImportant) {
			result += "&Important=Y";
		}
		if(!NString.blank(strWorkgroup)) {
			result += "&Workgroup=" + strWorkgroup;
		}
		if(!NString.blank(strTarget)) {
			result += "&Target=" + strTarget;
		}
		return result;
	}

	public Selection setShow(String s) {
		strShow = s;
		return this;
	}
	
	public Selection setWorkgroup(String w) {
		strWorkgroup = w;
		return this;
	}
	
	public Selection setImportant(boolean b) {
		bImportant = b;
		return this;
	}

	public Selection setSpecified(boolean b) {
		bSpecified = b;
		return this;
	}

	public Selection setDays(int n) {
		nDays = n;
		return this;
	}
	
	
	/**
	 * Derives the window start as midnight, a given number of days before the database's current
	 * time. For example, with a DB time of 15:30 and days=90, the start is 00:00 ninety days
	 * earlier and the end is 15:30 today. Adds both the clause and the description; the callers
	 * here ignore the returned Calendar.
	 */
	Calendar addDays(UserContext uc, int days) {
		Quote quoter = Quote.getInstance(uc.getAnyConnection());
		Calendar c = Calendar.getInstance();
		Date dbTime = uc.getDBTime();
		c.setTime(dbTime);

		//lets move it to the start of the day
		c.set(Calendar.HOUR, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// HOUR is the 12-hour field, so AM_PM is forced to AM as well; otherwise an afternoon time
		// would land on noon rather than midnight.
		c.set(Calendar.AM_PM, Calendar.AM);

		//go back the given number of days
		c.add(Calendar.DAY_OF_YEAR, -days);

		// Both bounds come from the database clock, and the upper bound is the exact current DB
		// time rather than the end of the day.
		concatWhere("BidDate >= " + quoter.quote(c.getTime()) + " AND BidDate <= " + quoter.quote(dbTime));
		concatShowing("Bid during last " + days + " days");
		return c;
	}
	public String getQuery() { return strQuery; }
	public void evaluate(UserContext uc) throws SQLException {
		// Clearing these first stops a repeated evaluate from appending the same clauses a second
		// time.
		strShowing = null;
		strWhere = null;
		strQuery = null;

		Quote quoter = Quote.getInstance(uc.getAnyConnection());

		// An explicit day window is added first; the show modes below add DEFAULT_DAYS only when
		// nDays is zero or less, so only one window is ever added.
		if (nDays > 0) {
			addDays(uc, nDays);
		}

		if (strShow == null) {
			strShow = SHOW_BID_BOARD;
		}
		// Any unrecognised show value falls through default into the bid board case; neither bid
		// board mode adds a default day window.
		switch (strShow) {
			default:
			case SHOW_BID_BOARD:
				concatWhere(" BidBoard = 'Y' ");
				concatShowing("Bid Board");
				break;
			case SHOW_MY_BID_BOARD:
				// Matches quotes where the current user is the quoter or was the last updater.
				concatWhere(" BidBoard = 'Y' AND (\"QUOTERUSERID\" = " + quoter.quote(uc.getUserID())
						+ " OR \"UPDATEUSER\" = " + quoter.quote(uc.getUserID()) + ")");
				concatShowing("Bid Board for Quoter or updated by " + uc.getFullName());
				break;
			case SHOW_ACTIVE_BIDS:
				concatWhere(" (\"QUOTERUSERID\" = " + quoter.quote(uc.getUserID()) 
						+ " OR \"UPDATEUSER\" = " + quoter.quote(uc.getUserID()) + ")");
				concatShowing("Quoter or updated by " + uc.getFullName());
				if (nDays <= 0) {
					addDays(uc, DEFAULT_DAYS);
				}
				break;
			case SHOW_MY_SALES_ACCOUNT:
				// This correlated subquery refers to the alias q, which the FROM clause built at
				// the end of evaluate defines.
				concatWhere("(SELECT COUNT(*) FROM CHSC_QUOTE_SPLIT s "
					+ " WHERE s.DBID = q.DBID "
					+ " AND s.QuoteID = q.QuoteID "
					+ " AND s.AccountID = " + quoter.quote(uc.getUser().getAccountID()) + ") > 0 "
				);
				concatShowing("My Sales Account");
				if (nDays <= 0) {
					addDays(uc, DEFAULT_DAYS);
				}
				break;
			case SHOW_MY_CUSTOMERS:
				concatWhere("(SELECT COUNT(*) FROM CHSC_QUOTEDISTRIBUTOR qd, CHSC_DISTRIBUTOR d "
					+ " WHERE qd.DBID = q.DBID "
					+ " AND qd.QuoteID = q.QuoteID "
					+ " AND qd.DistributorID = d.DistributorID "
					+ " AND d.SalesUserID =  " + quoter.quote(uc.getUserID()) + ") > 0 "
				); 
				concatShowing("My Assigned Customers");
				if (nDays <= 0) {
					addDays(uc, DEFAULT_DAYS);
				}
				break;
			case SHOW_MY_WORKGROUP:
				concatWhere("CreateTerritoryID = " + quoter.quote(uc.getAssignedTerritoryID()));
				concatShowing("Workgroup " + uc.getAssignedTerritoryID());
				if (nDays <= 0) {
					addDays(uc, DEFAULT_DAYS);
				}
				break;
		}

		if (bSpecified) {
			concatWhere("(SELECT COUNT(*) FROM CHSC_PROJECTBIDPACKAGE sp "
				+ " WHERE sp.DBID = q.ParentDBID "
				+ " AND sp.ProjectID = q.ParentID "
				+ " AND sp.PackageID = q.ParentSubID "
				+ " AND sp.SpecifiedProject = 'Y' ) > 0 "
			);
			concatShowing("Specified Project");
		}

		if (bImportant) {
			concatWhere("(SELECT COUNT(*) FROM CHSC_PROJECTBIDPACKAGE sp "
				+ " WHERE sp.DBID = q.ParentDBID "
				+ " AND sp.ProjectID = q.ParentID "
				+ " AND sp.PackageID = q.ParentSubID "
				+ " AND sp.ImportantProject = 'Y' ) > 0 "
			);
			concatShowing("Important Project");
		}

		if (!NString.blank(strWorkgroup)) {
			concatWhere("CreateTerritoryID = " + quoter.quote(strWorkgroup));
			concatShowing("Workgroup " + strWorkgroup);
		}

		// The security filter is built for alias q; if it comes back blank, concatWhere skips it.
		concatWhere(CHSC_QUOTE_Factory.getInstance().getSecurityFilter(uc, "q", "", ""));

		CHSC_QUOTE_STATUS closed = CHSC_QUOTE_STATUS.getClosed();
		if (closed != null) {
			// Closed quotes are excluded only when a closed status is defined.
			concatWhere("STATUS <> " + closed.getQuoteStatusID());
		}

		if (strShowing == null) {
			concatWhere("1=2");
			concatShowing("Must specify search criteria. Try Days=" + DEFAULT_DAYS);
		}

		// Example: bid board with no other filters gives "WHERE BidBoard = 'Y' AND <security> AND
		// STATUS <> <closed id>", ordered newest bid date first, with quote id breaking ties.
		strQuery = "SELECT " + CHSC_QUOTE.aliasSelectList(CHSC_QUOTE.getSelectListS(), "q") + " FROM CHSC_QUOTE q "
			+ strWhere 
			+ " ORDER BY \"BIDDATE\" desc, \"QUOTEID\" ";
	}

	/**
	 * The first non-blank clause opens the WHERE and each later one is prefixed with AND; null or
	 * blank clauses are ignored.
	 */
	void concatWhere(final String clause) {
		if (!NString.blank(clause)) {
			if (strWhere == null) {
				strWhere = " WHERE ";
			} else {
				strWhere += " AND ";
			}
			strWhere += clause;
		}
	}

	/**
	 * Unlike concatWhere, text is not checked for blank, so every call adds a segment.
	 */
	void concatShowing(final String text) {
		if (strShowing == null) {
			strShowing = "";
		} else {
			strShowing += " AND ";
		}
		strShowing += text;
	}

	public String getShowing() { return strShowing; }

	/**
	 * A missing target is treated as FOLLOWUP.
	 */
	public String getTarget() { if (strTarget == null) {
		return TARGET_FOLLOWUP;
	} else {
		return strTarget;
	} }

	/**
	 * Gives the IDs of all territory rows, the values the workgroup filter can take.
	 */
	public List<String> getWorkgroupList(final UserContext uc) throws Exception {
		List<String> list = new ArrayList<String>();
		for (CHSC_TERRITORY mbr : CHSC_TERRITORY.getAllRows(uc)) {
			list.add(mbr.getTerritoryID());
		}
		return list;
	}
}
