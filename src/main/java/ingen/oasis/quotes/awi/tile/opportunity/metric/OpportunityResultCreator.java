/*
 * Builds an XML OpportunityResult document of sales opportunities. For the bid board, for
 * important projects and for each quote status whose event is not Ignore, it queries matching
 * quotes and turns each qualifying phase into a Project node carrying its quote and customer
 * lists, grouped under Status nodes inside SalesStage nodes. calculateCurrent drives processStatus
 * once per category, and processStatus relies on getQuotes for the SQL and on
 * quoteValueGreaterThan for the sell threshold. The signature sets are shared across those calls,
 * so a quote or phase lands only under the first category that reaches it. When a previous
 * snapshot is given, events are flagged as projects are added, and TakeAction then runs over the
 * finished document.
 */
package ingen.oasis.quotes.awi.tile.opportunity.metric;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.projects.awi.editor.model.CustomerDetail;
import ingen.oasis.projects.awi.editor.model.Project_model;
import ingen.oasis.quotes.awi.tile.opportunity.controldata.OpportunityParameters;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;
import ingen.oasis.quotes2.data.snapshot.Customer;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTRANK;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.supervisor.CHSC_USERS;
import istad.print.Styles;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;

import norian.sql.Quote;
import norian.util.NString;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class OpportunityResultCreator 
{
	private final UserContext context ;
	private final METRIC metric ;
	/**
	 * Null with both constructors that take no snapshot, and processAndReturnDocument runs
	 * TakeAction only when it is set.
	 */
	private final METRIC_SNAPSHOT previousSnapShot ;
	
	/**
	 * History and FlagEvents are created together, only by the snapshot constructor; otherwise
	 * both stay null and no events are flagged.
	 */
	private final History history ;
	private final FlagEvents flagger ;
	
	/**
	 * Price level passed to getTotalSellPrice, read from the QUOTE_DEFAULT_LEVEL global preference
	 * with a default of 0; the METRIC-only constructor leaves it at 0.
	 */
	int nLevel = 0 ;
	
	/**
	 * Negative pseudo status IDs that getQuotes recognises, selecting by the BidBoard or
	 * ImportantProject flag instead of by Status and bid date.
	 */
	final static int STATUS_BID_BOARD = -100 ;
	final static int STATUS_IMPORTANT_PROJECT = -101 ;
	
	private OpportunityParameters params = null ;
	/**
	 * Built lazily on the first call and then reused, so every later call sees the same parameter
	 * object.
	 */
	private OpportunityParameters getParameters() throws Exception
	{
		if ( params == null )
			params = new OpportunityParameters(context, metric) ;
		return params ;
	}

	/**
	 * Never cleared, so they span every processStatus call made by this instance; quotes are keyed
	 * as DBID:QuoteID and phases by their URI.
	 */
	HashSet<String> hsQuoteSignatures = new HashSet<String>() ;
	HashSet<String> hsPhaseSignatures = new HashSet<String>() ;
	
	public OpportunityResultCreator ( UserContext context, METRIC metric ) throws Exception
	{
		this.context = context ;
		this.metric = metric ;
		this.previousSnapShot = null ;
		
		this.history = null ;
		this.flagger = null ;

		nLevel = context.getGlobalPreferences(null).get("QUOTE_DEFAULT_LEVEL", 0) ;
	}

	public OpportunityResultCreator ( UserContext context, METRIC metric, METRIC_SNAPSHOT previousSnapShot ) throws Exception
	{
		this.context = context ;
		this.metric = metric ;
		this.previousSnapShot = previousSnapShot ;
		
		this.history = new History(context, previousSnapShot) ;
		this.flagger = new FlagEvents(history) ;

		nLevel = context.getGlobalPreferences(null).get("QUOTE_DEFAULT_LEVEL", 0) ;
	}

	/**
	 * Leaves context null and nLevel at 0.
	 */
	public OpportunityResultCreator(METRIC metric)
	{
		this.context = null ;
		this.metric = metric ;
		this.previousSnapShot = null ;

		this.history = null ;
		this.flagger = null ;
	}
	
	/**
	 * Builds the current document and, only when a previous snapshot exists, runs the configured
	 * actions against it before returning it.
	 */
	public IXMLNode processAndReturnDocument () throws Exception
	{
		IXMLNode nCurrent = calculateCurrent() ;
		if ( previousSnapShot != null )
		{
			// Actions only run when there is a previous snapshot
			TakeAction actions = new TakeAction(context, metric, params) ;
			actions.doActions(nCurrent) ;
		}
		return nCurrent ;
	}
	
	private IXMLNode calculateCurrent () throws Exception
	{
		IXMLNode nRoot = new XMLNode() ;
		
		HashMap<Integer, IXMLNode> hmStage = new HashMap<Integer, IXMLNode>() ;

		nRoot.setNodeName("OpportunityResult") ;
		nRoot.setAttribute("Version", DBLogin.getVersion()) ;
		nRoot.setAttribute("Release", DBLogin.getRelease()) ;
		nRoot.setAttribute("Date", Styles.getInstance().DFormat(context.getDBTime())) ;

		// flagger is only non-null with the snapshot constructor, so events are only flagged with
		// that constructor.
		if ( flagger != null )
			flagger.setCurrentRooot(nRoot) ;
		
		int nCount = 0 ;

		// Bid board and important projects are processed before the regular statuses, so any
		// quotes and phases they claim are skipped when those statuses come around.
		String strAddBidBoardAction = getParameters().getAddBidBoardAction() ;
		if ( ! NString.equals(strAddBidBoardAction, "Ignore") )
			nCount += processStatus(hmStage, STATUS_BID_BOARD, "Bid Board", 0, "Bid Board", getParameters().getAddBidBoardAction()) ;
		
		String strAddImportantProjectAction = getParameters().getAddImportantProjectAction() ;
		if ( ! NString.equals(strAddImportantProjectAction, "Ignore") )
			nCount += processStatus(hmStage, STATUS_IMPORTANT_PROJECT, "Important Project", 0, "Important Project", getParameters().getAddImportantProjectAction()) ;
			
		CHSC_QUOTE_STATUS [] aqs = CHSC_QUOTE_STATUS.getAll(context.getAnyConnection()) ;
		for ( CHSC_QUOTE_STATUS s : aqs )
		{
			String strQuoteStatusID = "" + s.getQuoteStatusID() ;
			
			String strEvent = getParameters().getSelectedQuoteStatusIDEvent(strQuoteStatusID) ;
			String strAction = getParameters().getSelectedQuoteStatusIDAction(strQuoteStatusID) ;

			nCount += processStatus(hmStage, s.getQuoteStatusID(), s.getName(), s.getSalesStage(), strEvent, strAction) ;
		}
		
		// Sorting the stage keys ascending emits the SalesStage nodes in stage order; the bid
		// board and important project entries sit in stage 0.
		for ( int i : norian.util.HashMap.getAndSortIntegerKeys(hmStage) )
			nRoot.add(hmStage.get(i)) ;
		
		// Sum of the projects added across all categories.
		nRoot.setCleanAttribute("ActiveBids", "" + nCount) ;
		
		return nRoot ;
	}

	/**
	 * Adds the qualifying projects for one status to its SalesStage and Status nodes, creating
	 * those nodes as needed, and returns the number of projects added.
	 */
	int processStatus(HashMap<Integer, IXMLNode> hmStage, int nQuoteStatusID, String strStatusName, int nStage, String strEvent, String strAction )
		throws Exception
	{
		int nCount = 0 ;
		String strQuoteStatusID = "" + nQuoteStatusID ;

		// A null or non-positive minimum turns the sell filter off inside quoteValueGreaterThan.
		BigDecimal bdMinSell = getParameters().getSelectedQuoteStatusIDMinSell(strQuoteStatusID) ;

		HashSet<String> hsRolesToIgnore = new HashSet<String>() ;
		for ( String str : NString.splitBySemiColon(getParameters().getIgnoreCustomerRoles()) )
			if ( ! NString.blank(str) )
				hsRolesToIgnore.add(str) ;
		
		// Returns before any node is created, so an ignored status adds neither a Status nor a
		// SalesStage node.
		if ( strEvent == null || strEvent.equals("Ignore") )
			return 0 ;
		
		String strStage = "" + nStage ;
		String strStatus = "" + nQuoteStatusID ;
		
		// Statuses that share a sales stage share one SalesStage node, found through hmStage.
		IXMLNode nodeStage = hmStage.get(nStage) ;
		if ( nodeStage == null )
		{
			nodeStage = new XMLNode() ;
			nodeStage.setNodeName("SalesStage") ;
			nodeStage.setCleanAttribute("stage", strStage) ;
			nodeStage.setCleanAttribute("count", "0") ;
			hmStage.put(nStage, nodeStage) ;
		}
		
		IXMLNode nStatus = nodeStage.getFirstChildWithAttribute("status", strStatus) ;
		if ( nStatus == null )
		{
			nStatus = nodeStage.addNew() ;
			nStatus.setNodeName("Status") ;
			nStatus.setCleanAttribute("id", strStatus) ;
			nStatus.setCleanAttribute("name", strStatusName) ;
		}

		ArrayList<QUOTE> al = getQuotes(nQuoteStatusID) ;
		for ( QUOTE q : al )
		{
			// Per-quote set of customer names: names listed under MyCustomers are left out of the
			// Customers list that follows.
			HashSet<String> hsCustomers = new HashSet<String>() ;
			
			// The signature is recorded before the phase and value checks, so a quote rejected
			// here is also skipped by every later status.
			String strQuoteSignature = q.getDBID() + ":" + q.getQuoteID() ;
			if ( hsQuoteSignatures.contains(strQuoteSignature) )
				continue ;

			hsQuoteSignatures.add(strQuoteSignature) ;

			Project_model pm = new Project_model ( context, q ) ;
			
			if ( pm.hasQuote() && pm.hasPhase() && quoteValueGreaterThan(pm, bdMinSell) )
			{
				URICreator uriPhase = new URICreator(pm.getPhase()) ;
				String strURI = uriPhase.getURI() ;
				
				// Several quotes on one phase yield a single project, from the first quote
				// reached; getQuotes orders rows by project.
				if ( hsPhaseSignatures.contains(strURI) )
					continue ;
				
				hsPhaseSignatures.add(strURI) ;

				IXMLNode nProject = new XMLNode() ;
				nProject.setNodeName("Project") ;
				nProject.setCleanAttribute("name", pm.getProject().getProjectName()) ;
				nProject.setCleanAttribute("phase", pm.getPhase().getPackageName()) ;
				nProject.setCleanAttribute("rank", pm.getRankString()) ;
				nProject.setCleanAttribute("color", pm.getRankColorString()) ;
				nProject.setCleanAttribute("vertical", pm.getVerticalString()) ;
				String strValuation = Styles.getInstance().CFormat(pm.getPhase().getValuation()) ;
				nProject.setCleanAttribute("valuation", strValuation == null ? "" : strValuation) ;
				nProject.setCleanAttribute("bidBoard", pm.getQuote().getBidBoard()) ;
				nProject.setCleanAttribute("specifiedProject", pm.getPhase().getSpecifiedProject()) ;
				nProject.setCleanAttribute("importantProject", pm.getPhase().getImportantProject()) ;
				nProject.setCleanAttribute("uri", strURI) ;
				
				IXMLNode nQuotes = nProject.addNew() ;
				nQuotes.setNodeName("Quotes") ;
				
				IQuoteTransactionSet qts = pm.getQuoteTS() ;
				
				QUOTE quote = (QUOTE) qts.getQuote() ;
				
				IXMLNode nQuote = nQuotes.addNew() ;
				nQuote.setNodeName("Quote") ;
				nQuote.setCleanAttribute("project", quote.getProject()) ;
				nQuote.setCleanAttribute("bid", quote.getBidName()) ;
				nQuote.setCleanAttribute("location", quote.getLocation()) ;
				nQuote.setCleanAttribute("locationState", quote.getLocationState()) ;
				nQuote.setCleanAttribute("quoter", CHSC_USERS.getUserFullName(context, quote.getQuoterUserID())) ;
				URICreator uriQuote = new URICreator(quote) ;
				nQuote.setCleanAttribute("uri", uriQuote.getURI()) ;
				nQuote.setCleanAttribute("status", pm.getQuoteStatusString(quote.getStatus())) ;
				nQuote.setCleanAttribute("bidDate", Styles.getInstance().DFormat(quote.getBidDate())) ;
				nQuote.setCleanAttribute("FullQuoteNumber", quote.getFullQuoteNumber());
				// Total sell price at the nLevel price level.
				String strTotalSell = Styles.getInstance().CFormat(qts.getTotals().getTotalSellPrice(nLevel)) ;
				nQuote.setCleanAttribute("TotalSell", strTotalSell) ;
				
				nQuote.setCleanAttribute("Valuation", Styles.getInstance().CFormat(pm.getPhase().getValuation())) ;
				nQuote.setCleanAttribute("ValuationLighting", Styles.getInstance().CFormat(pm.getPhase().getValuationLighting())) ;
				nQuote.setCleanAttribute("ValuationControls", Styles.getInstance().CFormat(pm.getPhase().getValuationControls())) ;
				
				IXMLNode nMyCustomers = nQuote.addNew() ;
				nMyCustomers.setNodeName("MyCustomers") ;

				// Collects the customers tied to each configured sales account, skipping any name
				// already listed for this quote.
				for ( String strSalesUserID : getParameters().getSalesAccountList() )
				{
					for ( CustomerDetail cd : pm.getMyCustomers(strSalesUserID) )
					{
						if ( hsCustomers.contains(cd.getCustomerName()) )
							continue ;

						// An ignored role is skipped here, but its name is not recorded, so that
						// customer can still appear under Customers.
						if ( hsRolesToIgnore.isEmpty() || ! hsRolesToIgnore.contains(cd.getCustomerRole()) )
						{
							hsCustomers.add(cd.getCustomerName()) ;

							IXMLNode nCustomer = nMyCustomers.addNew() ;
							nCustomer.setNodeName("Customer") ;
							nCustomer.setCleanAttribute("name", cd.getCustomerName()) ;
							nCustomer.setCleanAttribute("role", cd.getCustomerRole()) ;
							nCustomer.setCleanAttribute("salesID", cd.getSalesUserID()) ;
							nCustomer.setCleanAttribute("salesPerson", cd.getSalesPerson()) ;
							nCustomer.setCleanAttribute("contact", cd.getCustomerContact()) ;
							nCustomer.setCleanAttribute("contactPhone", cd.getContactPhoneNumber()) ;
							nCustomer.setCleanAttribute("winLoss", cd.getWinLoss()) ;
							// TotalSell is added only when the customer has a distributor ID and
							// the quote snapshot for it carries a total.
							if ( cd.getDistributorID() != null )
							{
								Customer cqs = pm.getCustomerQuoteSnapshot(cd.getDistributorID()) ;
								if ( cqs != null && cqs.getTotal() != null )
									nCustomer.setCleanAttribute("TotalSell",
										Styles.getInstance().CFormat(cqs.getTotal().getSell())
									) ;
							}
						}
					}
				}
				
				IXMLNode nAllCustomers = nQuote.addNew() ;
				nAllCustomers.setNodeName("Customers") ;

				for ( CustomerDetail cd : pm.getAllCustomersAndSpecifiers() )
				{
					if ( hsCustomers.contains(cd.getCustomerName()) )
						continue ;

					hsCustomers.add(cd.getCustomerName()) ;

					IXMLNode nCustomer = nAllCustomers.addNew() ;
					nCustomer.setNodeName("Customer") ;
					nCustomer.setCleanAttribute("name", cd.getCustomerName()) ;
					nCustomer.setCleanAttribute("role", cd.getCustomerRole()) ;
					nCustomer.setCleanAttribute("salesID", cd.getSalesUserID()) ;
					nCustomer.setCleanAttribute("salesPerson", cd.getSalesPerson()) ;
					nCustomer.setCleanAttribute("contact", cd.getCustomerContact()) ;
					nCustomer.setCleanAttribute("contactPhone", cd.getContactPhoneNumber()) ;
					nCustomer.setCleanAttribute("winLoss", cd.getWinLoss()) ;
				}
				
				// The project is kept only when at least one MyCustomers entry was added;
				// otherwise it is dropped, although its phase URI stays recorded in
				// hsPhaseSignatures.
				if ( nMyCustomers.getChildren() != null && ! nMyCustomers.getChildren().isEmpty() )
				{
					nStatus.add(nProject) ;
					
					nCount++ ;
										
					if ( flagger != null )
						flagger.evaluateEvents(context, getParameters(), strEvent, strAction, nProject) ;				
				}
			}
		}
		
		// Stage counts accumulate across statuses; for example, two statuses at stage 2 that add 4
		// and 1 projects leave count 5.
		int nStageCount = norian.math.Integer.parse(nodeStage.getAttributeValue("count")) ;
		nStageCount += nCount ;
		nodeStage.setCleanAttribute("count", nStageCount + "") ;

		nStatus.setCleanAttribute("count", "" + nCount) ;
				
		return nCount ;
	}

	/**
	 * True when no positive minimum is set; otherwise true when the phase valuation, or failing
	 * that the quote's total sell at nLevel, exceeds the minimum. For example, with a minimum of
	 * 50000, a null valuation and a total sell of 60000, the result is true.
	 */
	boolean quoteValueGreaterThan ( Project_model pm, BigDecimal bd ) throws SQLException
	{
		boolean b ;
		if ( bd == null || bd.doubleValue() <= 0)
			b = true ;
		else
		{
			b = false ;
			if ( pm.getPhase().getValuation() != null && pm.getPhase().getValuation().compareTo(bd) > 0 )
				b = true ;
			else
			{
				BigDecimal bdBid = pm.getQuoteTS().getTotals().getTotalSellPrice(nLevel) ;
				if ( bdBid != null && bdBid.compareTo(bd) > 0 )
					b = true ;
			}
		}
		return b ;
	}
	
	/**
	 * Builds and runs the SQL that loads the quotes for one status or pseudo status, joined to
	 * their bid package and limited to quotes tied to the configured sales accounts.
	 */
	public ArrayList<QUOTE> getQuotes ( int nStatus ) throws Exception
	{
		CHSC_QUOTE_STATUS statusClosed = CHSC_QUOTE_STATUS.getClosed() ;
		Quote q = Quote.getInstance(context.getAnyConnection()) ;
		
		// Cutoff for regular statuses: with a 6-month window it is database time minus 6 months,
		// and only quotes with a later bid date qualify.
		Calendar cal = Calendar.getInstance() ;
		cal.setTime(context.getDBTime()) ;
		cal.add(Calendar.MONTH, -getParameters().getBidDateMonthWindow()) ;
		
		String SalesAccountIdList = getSalesAccountIdList(q) ;
		// Built with getSalesUserIdList, so the user-ID subqueries below compare against the user
		// IDs of the sales accounts.
		String SalesUserIdList = getSalesUserIdList(context, q) ;
		String CSRList = getCSRList(q) ;
		String VerticalList = getVerticalList(q) ;
		String RankList = getRankList () ;
		String QuoterIdList = getQuoterIdList(q) ;
		
		String strQuery = 
			"SELECT " +
			QUOTE.aliasSelectList(QUOTE.getSelectListS(), "q") +
			" FROM CHSC_QUOTE q\n" +
			" LEFT OUTER JOIN CHSC_PROJECTBIDPACKAGE ph\n" +
			" ON q.PARENTDBID = ph.DBID\n" +
			" AND q.PARENTID = ph.ProjectID\n" +
			" AND q.PARENTSUBID = ph.PACKAGEID\n" +
			" WHERE 1=1\n" ;
		
		
		// Each optional filter is appended only when its list is non-blank; the list builders
		// return null when no values are configured.
		if ( ! NString.blank(CSRList) )
			strQuery += " AND q.CSRUSERID IN ( " + CSRList + ")\n" ;

		if ( ! NString.blank(VerticalList) )
			strQuery += " AND q.VERTICALMARKET IN ( " + VerticalList + ")\n" ;

		if ( ! NString.blank(RankList) )
			strQuery += " AND ph.PROJECTRANK IN ( " + RankList + ")\n" ;

		if ( ! NString.blank(QuoterIdList) )
			strQuery += " AND q.QuoterUserID IN ( " + QuoterIdList + ")\n" ;
		
		// The pseudo statuses select on the BidBoard or ImportantProject flag, ignoring status and
		// bid date; any other value matches that exact status within the bid-date window.
		switch ( nStatus )
		{
		case STATUS_IMPORTANT_PROJECT:
			strQuery += " AND ph.ImportantProject = 'Y' " ;
			break ;
		case STATUS_BID_BOARD:
			strQuery += " AND BidBoard = 'Y' " ;
			break ;
		default:
			strQuery += " AND BidDate > " + q.quote(cal.getTime()) +
			" AND Status = " + nStatus ;
		}
		
		// Closed quotes are excluded in every case, including the pseudo statuses.
		if ( statusClosed != null )
			strQuery += " AND Status <> " + statusClosed.getQuoteStatusID() + " " ;
		
		// A quote qualifies if any one of the following holds: it has a split to one of the sales
		// accounts, one of its contacts has a responsible user among the sales users, or it has a
		// non-'L' distributor, directly or through a non-'L' supplier link, whose sales user is
		// among them.
		strQuery = strQuery +
			" AND (\n" + 
			"(SELECT COUNT(*)\n" +
			"  FROM CHSC_QUOTESPLIT s\n" +
			"  WHERE q.DBID = s.DBID\n" +
			"  AND q.QuoteID = s.QuoteID\n" +
			"  AND s.AccountID IN (" + SalesAccountIdList + ")) > 0" + "\n OR \n" +
			"  (SELECT COUNT(*) \n" +
			"   FROM CHSC_QuoteContact qc   \n" +
			"   WHERE qc.DBID = q.DBID  \n" +
			"   AND qc.QuoteID = q.QuoteID   \n" +
			"   AND qc.ResposibleUserID IN (" + SalesUserIdList + ")  ) > 0 \n OR \n" +
			" (SELECT COUNT(*) FROM CHSC_QUOTEDISTRIBUTOR qd, CHSC_DISTRIBUTORS d \n" +
			"  WHERE qd.DBID = q.DBID \n" +
			"  AND qd.QuoteID = q.QuoteID \n" +
			"  AND qd.DistributorID = d.DistributorID \n" +
			"  AND qd.Status <> 'L' \n" +
			"  AND d.SalesUserID IN (" + SalesUserIdList + ")" + "\n  ) > 0 \n OR \n" +
			" (SELECT COUNT(*) \n" +
			"  FROM CHSC_QUOTEDISTRIBUTOR qd, CHSC_QuoteDistributorSupplyer sp, CHSC_Distributors d \n" +
			"  WHERE qd.DBID = q.DBID \n" +
			"  AND qd.QuoteID = q.QuoteID \n" +
			"  AND qd.Status <> 'L' \n" +
			"  AND sp.DBID = q.DBID \n" +
			"  AND sp.QuoteID = q.QuoteID \n" +
			"  AND sp.DistributorID2 = d.DistributorID \n" +
			"  AND sp.DistributorID1 = qd.DistributorID \n" +
			"  AND sp.Status <> 'L' \n" +
			"  AND d.SalesUserID IN (" + SalesUserIdList + ") \n  ) > 0 \n )\n" ;

		strQuery += " ORDER BY q.Project \n" ;
		
		return QUOTE_Factory.getInstance().loadObjectsV(context, strQuery) ;		
	}
	
	/**
	 * Joins the quoted sales account IDs with commas, returning null when none are configured; the
	 * CSR, vertical, rank and quoter builders below follow the same pattern.
	 */
	private String getSalesAccountIdList ( Quote q ) throws Exception
	{
		String strSalesAccountIdList = null ;
		for ( String strSalesAccountId : getParameters().getSalesAccountList() )
		{
			if ( strSalesAccountIdList == null )
				strSalesAccountIdList = q.quote(strSalesAccountId) ;
			else
				strSalesAccountIdList += ", " + q.quote(strSalesAccountId) ;
		}
		return strSalesAccountIdList ;		
	}
	
	private String getSalesUserIdList ( UserContext context, Quote q ) throws Exception
	{
		String strSalesUserIdList = null ;
		for ( String strSalesAccountId : getParameters().getSalesAccountList() )
		{
			// Expands each sales account into the IDs of all users holding it.
			for ( CHSC_USERS user : CHSC_USERS.getUsersWithSalesAccount(context, strSalesAccountId) )
			{
				if ( strSalesUserIdList == null )
					strSalesUserIdList = q.quote(user.getUserID()) ;
				else
					strSalesUserIdList += ", " + q.quote(user.getUserID()) ;
			}
		}
		return strSalesUserIdList ;		
	}
	
	private String getCSRList ( Quote q ) throws Exception
	{
		String strCSRList = null ;
		for( String strCSRUserID : getParameters().getTileCSRList() )
		{
			if ( strCSRList == null )
				strCSRList = q.quote(strCSRUserID) ;
			else
				strCSRList += ", " + q.quote(strCSRUserID) ;			
		}
		return strCSRList ;
	}

	private String getVerticalList ( Quote q ) throws Exception
	{
		String strVerticalList = null ;
		for( String strVertical : getParameters().getTileVerticalList() )
		{
			if ( strVerticalList == null )
				strVerticalList = q.quote(strVertical) ;
			else
				strVerticalList += ", " + q.quote(strVertical) ;
		}
		return strVerticalList ;
	}
	
	private String getRankList () throws Exception
	{
		String strRankList = null ;
		for( String strRank : getParameters().getTileRankList() )
		{
			// Each configured rank name is resolved to its numeric ID with one database lookup.
			int rankId = CHSC_PROJECTRANK.getByName(context.getAnyConnection(), strRank).getProjectRankID();
			
			if ( strRankList == null )
				strRankList = "" + rankId ;
			else
				strRankList += ", " + rankId ;
		}
		return strRankList ;
	}
	
	private String getQuoterIdList ( Quote q ) throws Exception
	{
		String strQuoterIdList = null ;
		for( String strQuoterId : getParameters().getTileQuoterList() )
		{
			if ( strQuoterIdList == null )
				strQuoterIdList = q.quote(strQuoterId) ;
			else
				strQuoterIdList += ", " + q.quote(strQuoterId) ;
		}
		return strQuoterIdList ;
	}
}
