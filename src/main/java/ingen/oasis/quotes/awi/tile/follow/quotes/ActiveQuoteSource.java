/*
 * Runs one SQL query for quotes that are in an active status and not yet expired, narrowed by the
 * quoter, workgroup and sales-relationship options in Parameters. It then keeps only the rows
 * whose sell totals also fall within the price limits. The constructor does all the work: it
 * builds the WHERE clause piece by piece with conditionallyAddList, reads each DBID and QuoteID
 * row, pairs it with that quote's state object from TileState and filters it through isSelected.
 * After construction the list is only read, by index or by DBID and QuoteID.
 */
package ingen.oasis.quotes.awi.tile.follow.quotes;

import ingen.oasis.interapp.quotes.IQuoteTotals;
import ingen.oasis.quotes.awi.tile.follow.Parameters;
import ingen.oasis.quotes.awi.tile.follow.TileState;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_STATUS;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import norian.json.JObject;
import norian.sql.Quote;
import norian.util.NString;

public class ActiveQuoteSource
{
	/**
	 * Quotes that passed every filter, in result-set order; filled only by the constructor.
	 */
	List<QuoteData> alQuotes = new ArrayList<>();

	Parameters parms;
	/**
	 * Used by conditionallyAddList to quote values, so it must be set before any list clause is
	 * added.
	 */
	Quote q;

	public ActiveQuoteSource(
		UserContext	ucontext,
		TileState		TS,
		Parameters	parms)
		throws Exception
	{
		this.parms = parms;

		q = Quote.getInstance(ucontext.getAnyConnection());

		String strStatus = " q.Status IN (";
		boolean bFirst = true;
		// Statuses that are inactive, trigger on order, or have ID 0 are skipped, so the IN list
		// holds only the remaining status IDs, comma separated, e.g. " q.Status IN (3,4,7)".
		for(CHSC_QUOTE_STATUS status : CHSC_QUOTE_STATUS.getAll(ucontext.getAnyConnection()))
		{
			if( status.isInactiveState()
				|| status.isTriggerOnOrderX()
				|| status.getQuoteStatusID() == 0)
				continue;

			if(bFirst)
				bFirst = false;
			else
				strStatus += ",";
			strStatus += status.getQuoteStatusID();
		}
		strStatus += ")";

		// Quotes whose expiration is before the current database time are excluded; the time is
		// formatted for the query by q.quote.
		String strExpirationDate
			= " q.ExpirationDate >= "
				+ q.quote(ucontext.getDBTime());

		String strQuery
			= "SELECT q.DBID, q.QuoteID  "
				+ "FROM CHSC_QUOTE q  "
				+ "WHERE " + strStatus + " AND " + strExpirationDate;

		// Each list clause is added only when the parameter array has a non-blank entry, and is
		// joined to the query with AND; a null or empty array leaves that column unrestricted.
		strQuery =
			conditionallyAddList(
				strQuery,
				"q.QuoterUserID IN $A",
				parms.getQuoters(),
				" AND ");

		strQuery =
			conditionallyAddList(
				strQuery,
				"q.CreateTerritoryID IN $A",
				parms.getWorkgroups(),
				" AND ");

		// The sales-relationship tests are collected separately and joined with OR, so a quote
		// matches if any enabled test finds a related row. Each test is a correlated COUNT
		// subquery on the same DBID and QuoteID, and the last one checks DistributorID2 against
		// both the distributor table and the alternate-role table.
		String strFilters = null;

		if(parms.isMySalesAccount())
			strFilters =
				conditionallyAddList(
					strFilters,
					"(SELECT COUNT(*) "
						+ "FROM CHSC_QUOTESPLIT sp "
						+ "WHERE sp.DBID = q.DBID "
							+ "AND sp.QuoteID = q.QuoteID "
							+ "AND sp.AccountID IN $A"
						+ ") > 0 ",
					parms.getSales(),
					" OR ");

		if(parms.isMySpecifiers())
			strFilters =
				conditionallyAddList(
					strFilters,
					"(SELECT COUNT(*) "
						+ "FROM CHSC_QuoteContact sp "
						+ " WHERE sp.DBID = q.DBID "
							+ " AND sp.QuoteID = q.QuoteID "
							+ " AND sp.ResposibleUserID IN $A "
							+ ") > 0 ",
					parms.getSales(),
					" OR ");

		if(parms.isMyCustomer())
			strFilters =
				conditionallyAddList(
					strFilters,
					"(SELECT COUNT(*) "
						+ "FROM CHSC_QUOTEDISTRIBUTOR sp, CHSC_DISTRIBUTORS d "
						+ " WHERE sp.DBID = q.DBID "
							+ " AND sp.QuoteID = q.QuoteID "
							+ " AND sp.DistributorID = d.DistributorID "
							+ " AND d.SalesUserID IN $A "
							+ ") > 0 ",
					parms.getSales(),
					" OR ");

		if(parms.isMyCustomerCustomer())
			strFilters =
				conditionallyAddList(
					strFilters,
					"(SELECT COUNT(*) "
						+ " FROM CHSC_QuoteDistributorSupplyer sp "
						+ " WHERE sp.DBID = q.DBID "
							+ " AND sp.QuoteID = q.QuoteID "
							+ " AND (sp.DistributorID2 IN ("
								+ "   SELECT DistributorID "
								+ "   FROM CHSC_Distributors d "
								+ "  WHERE SalesUserID IN $A "
								+ ") OR "
								+ "   sp.DistributorID2 IN ("
								+ "   SELECT DistributorID "
								+ "   FROM CHSC_Distributors_AlternateRole d "
								+ "  WHERE SalesUserID IN $A "
								+ ")))"
							+ " > 0"
					,
					parms.getSales(),
					" OR ");

		// Null here means no enabled test had a usable value, and then no sales restriction is
		// added at all; otherwise the OR group is wrapped in parentheses so it binds as a single
		// AND term.
		if(strFilters != null)
			strQuery += " AND (" + strFilters + ")";

		try(
			Statement	stmt
				= ucontext.getAnyConnection().createStatement()
		)
		{
			try(
				ResultSet rset
					= stmt.executeQuery(strQuery)
			)
			{
				while(rset.next())
				{
					// DBID is trimmed so the equality check in getQuote(String, int) matches.
					String strDBID
						= NString.trim(rset.getString(1));
					int nQuoteID
						= rset.getInt(2);

					// The state object is fetched or created before filtering, so this also
					// happens for quotes that are rejected below.
					JObject jo = TS.getOrCreateQuoteState(strDBID, nQuoteID);

					QuoteData qd = new QuoteData(strDBID, nQuoteID, jo);
					// isSelected loads the quote's transaction set through QuoteData, which caches
					// it, so each quote is loaded only once.
					if(isSelected(ucontext, qd) && isMatchingSales(ucontext, qd))
						alQuotes.add(qd);
				}
			}
		}
	}

	final boolean isMatchingSales(
		UserContext	ucontext,
		QuoteData		qd)
		throws Exception
	{
		return true;
	}

	/**
	 * A quote passes only if its sell total at level 0 and at each of levels 1 to 3 lies within
	 * the matching minimum and maximum from Parameters; any unset limit is skipped.
	 */
	final boolean isSelected(
		UserContext	ucontext,
		QuoteData		qd)
		throws Exception
	{
		IQuoteTotals qt = qd.getQuoteTS(ucontext).getTotals();

		return
			isMinSelected(parms.getMinSell(), qt.getTotalSellPrice(0))
				&& isMaxSelected(parms.getMaxSell(), qt.getTotalSellPrice(0))

				&& isMinSelected(parms.getMinLevel1(), qt.getTotalSellPrice(1))
				&& isMaxSelected(parms.getMaxLevel1(), qt.getTotalSellPrice(1))

				&& isMinSelected(parms.getMinLevel2(), qt.getTotalSellPrice(2))
				&& isMaxSelected(parms.getMaxLevel2(), qt.getTotalSellPrice(2))

				&& isMinSelected(parms.getMinLevel3(), qt.getTotalSellPrice(3))
				&& isMaxSelected(parms.getMaxLevel3(), qt.getTotalSellPrice(3));
	}

	/**
	 * A null or zero minimum means no lower limit, and with a limit set a missing value fails.
	 * Example: minimum 1000 and value 950 give compareTo 1, so the quote is dropped; value 1000
	 * passes because equality counts.
	 */
	boolean isMinSelected(
		BigDecimal	bdMin,
		BigDecimal	bdValue)
	{
		boolean b;
		if(bdMin == null || bdMin.doubleValue() == 0)
			b = true;
		else if(bdValue == null)
			b = false;
		else
			b = bdMin.compareTo(bdValue) <= 0;

		return b;
	}

	/**
	 * Mirror of isMinSelected: a null or zero maximum means no upper limit, and otherwise the
	 * value passes when it is at most the maximum, e.g. maximum 500 keeps 500 and drops 501.
	 */
	boolean isMaxSelected(
		BigDecimal	bdMax,
		BigDecimal	bdValue)
	{
		boolean b;
		if(bdMax == null || bdMax.doubleValue() == 0)
			b = true;
		else if(bdValue == null)
			b = false;
		else
			b = bdMax.compareTo(bdValue) >= 0;

		return b;
	}

	// Appends strField with $A replaced by the quoted, non-blank values of astr
	final String conditionallyAddList(
		String		strFilters,
		String		strField,
		String[]		astr,
		String		strConjunction)
	{
		// Returns strFilters unchanged when the array is null, empty or all blank. Example:
		// strFilters null, field "x IN $A" and values {"a", " "} give "x IN " followed by " (" +
		// q.quote("a") + ") ", with no conjunction before the first clause.
		if(astr != null && astr.length > 0)
		{
			String strList = null;
			for(String str : astr)
			{
				if(NString.isBlank(str))
					continue;

				if(strList == null)
					strList = " (";
				else
					strList += ", ";
				strList += q.quote(str);
			}

			if(strList != null)
			{
				strList += ") ";

				if(strFilters == null)
					strFilters = "";
				else
					strFilters += strConjunction;
				strFilters += NString.replaceAll(strField, "$A", strList);
			}
		}

		return strFilters;
	}

	public int getQuoteCount()
	{
		return alQuotes.size();
	}

	/**
	 * n must be from 0 to getQuoteCount() - 1, since List.get throws otherwise.
	 */
	public QuoteData getQuote(
		int n)
	{
		return alQuotes.get(n);
	}

	/**
	 * Linear search that returns the first quote with equal DBID and QuoteID, or null when none
	 * matches; strDBID must not be null.
	 */
	public QuoteData getQuote(
		String	strDBID,
		int		nQuoteID)
	{
		QuoteData qd = null;
		for(QuoteData qdT : alQuotes)
			if(strDBID.equals(qdT.getDBID()) && nQuoteID == qdT.getQuoteID())
			{
				qd = qdT;
				break;
			}

		return qd;
	}
}
