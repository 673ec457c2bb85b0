/*
 * Groups the issues found for one quote, identified by database ID and quote ID, into quote-level
 * issues kept in insertion order and line-level issues keyed by line UID. Results creates these
 * objects and adds issues through createIssue and createLineIssue. The XML constructor rebuilds
 * them from output that getXML wrote earlier, which lets getIssue match against an earlier run.
 * The quote record and project name are loaded lazily and cached. getAllIssuesHS caches the set of
 * issue names on first use, so call it only after all issues are added.
 */
package ingen.oasis.quotes.awi.tile.monitor.results;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.web.URLMaker;
import ingen.oasis.quotes.awi.tile.monitor.quotes.ActiveQuoteSource;
import ingen.oasis.quotes.awi.tile.monitor.quotes.QuoteData;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import norian.util.EditDistance;
import norian.util.Internet;
import norian.util.NString;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class ResultQuote {
	
	String strDBID;
	int nQuoteID;
	/**
	 * Cached on the first getQuote call and stays null until then.
	 */
	CHSC_QUOTE quote;
	/**
	 * Filled from the XML Project attribute, or loaded lazily by getProject.
	 */
	String strProject;
	
	List<ResultQuoteIssue> alIssues = new ArrayList<ResultQuoteIssue>();
	/**
	 * One entry per quote line; several details for the same line go into the same entry.
	 */
	HashMap<Integer,ResultQuoteLineIssue> hmLineIssues = new HashMap<Integer,ResultQuoteLineIssue>();
	
	/**
	 * Built once by getAllIssuesHS and reused afterwards.
	 */
	HashSet<String> hsIssues;
	
	public ResultQuote(String strDBID, int nQuoteID) {
		this.strDBID = strDBID;
		this.nQuoteID = nQuoteID;
	}

	/**
	 * True when any quote-level or line-level issue was not marked as seen in history. Each break
	 * only leaves its own loop, and the second loop cannot reset b to false.
	 */
	public boolean haveNewIssues() {
		boolean b = false;
		for(ResultQuoteIssue rqi : alIssues) {
			if( !rqi.getHadIssue()) {
				b = true;
				break;
			}
		}
		for(ResultQuoteLineIssue rqli : hmLineIssues.values()) {
			if( !rqli.getHadIssue()) {
				b = true;
				break;
			}
		}
		return b;
	}
	
	/**
	 * Returns the first quote-level issue with the same name and a near-matching detail, or null.
	 * For example, details "Price 12" and "Price 15" differ by one substituted character and
	 * match.
	 */
	public ResultQuoteIssue getIssue(String strIssue, String strDetail) {
		ResultQuoteIssue rqiR = null;
		for(ResultQuoteIssue rqi : alIssues) {
			// details within an edit distance of 2 count as the same issue
			if( NString.equals(strIssue,rqi.getIssue()) && EditDistance.LD(strDetail, rqi.getDetail()) <= 2) {
				rqiR = rqi;
				break;
			}
		}
		return rqiR;
	}

	/**
	 * Returns the line's entry only when it holds a detail whose text equals strIssue, since
	 * hadIssue checks the detail keys; otherwise returns null.
	 */
	public ResultQuoteLineIssue getIssue(int nLineUID, String strIssue) {
		ResultQuoteLineIssue rqiR = null;
		ResultQuoteLineIssue rqi = hmLineIssues.get(nLineUID);
		if( rqi != null && rqi.hadIssue(strIssue) ) {
			rqiR = rqi;
		}
		return rqiR;
	}

	/**
	 * A missing Issues or LineIssues child leaves that collection empty, and a repeated LineUID
	 * keeps only the last entry read.
	 */
	public ResultQuote(IXMLNode n) {
		strDBID = n.getAttributeValue("DBID");
		nQuoteID = n.getAttributeIntValue("QuoteID");
		strProject = n.getAttributeValue("Project");
		
		{
			IXMLNode nIssues = n.getNodeAtPath("Issues");
			if( nIssues != null && nIssues.getChildren() != null ) {
				for(IXMLNode nIssue : nIssues.getChildren()) {
					alIssues.add(new ResultQuoteIssue(nIssue));
				}
			}
		}
		
		{
			IXMLNode nLineIssues = n.getNodeAtPath("LineIssues");
			if( nLineIssues != null && nLineIssues.getChildren() != null ) {
				for(IXMLNode nLineIssue : nLineIssues.getChildren()) {
					ResultQuoteLineIssue rqli = new ResultQuoteLineIssue(nLineIssue);
					hmLineIssues.put(rqli.getLineUID(),rqli);
				}
			}
		}
	}

	public String getDBID() {
		return strDBID;
	}

	public int getQuoteID() {
		return nQuoteID;
	}

	public ResultQuoteIssue createIssue(String strIssue, String strDetail) {
		ResultQuoteIssue issue = new ResultQuoteIssue(strIssue,strDetail);
		alIssues.add(issue);
		return issue;
	}

	public ResultQuoteLineIssue createLineIssue(IQuoteTransactionSetRow row, String strIssue, String strDetail) {
		ResultQuoteLineIssue rqli = hmLineIssues.get(row.getLineUID());
		if( rqli == null ) {
			rqli = new ResultQuoteLineIssue(row);
			hmLineIssues.put(row.getLineUID(), rqli);
		}
		rqli.addDetail(strIssue,strDetail);
		return rqli;
	}
	
	public IXMLNode getXML(UserContext context, ActiveQuoteSource source) throws Exception {
		IXMLNode n = new XMLNode();
		n.setNodeName("Quote");
		n.setAttribute("DBID", strDBID);
		n.setAttributeIntValue("QuoteID", nQuoteID);
		QuoteData qd = source.getQuote(strDBID, nQuoteID);
		// Project and both issue lists are written only when the source still returns the quote
		// for this context; otherwise the node carries just DBID and QuoteID.
		if( qd != null && qd.getQuote(context) != null ) {
			n.setAttribute("Project", qd.getQuote(context).getProject());
			
			{
				IXMLNode nIssues = n.addNew();
				nIssues.setNodeName("Issues");
				for (ResultQuoteIssue i : alIssues) {
					nIssues.add(i.getXML());
				}
			}
			{
				IXMLNode nLineIssues = n.addNew();
				nLineIssues.setNodeName("LineIssues");
				// Follows HashMap order, so line issues are not sorted here, unlike getLineIssues.
				for(ResultQuoteLineIssue i : hmLineIssues.values()) {
					nLineIssues.add(i.getXML());
				}
			}
		}
		return n;
	}

	public void print(UserContext context, ActiveQuoteSource source) throws Exception {
		QuoteData qd = source.getQuote(strDBID, nQuoteID);
		// Prints nothing at all when the source has no quote.
		if( qd != null && qd.getQuote(context) != null ) {
			System.out.println(qd.getQuote(context).getProject());
			
			for (ResultQuoteIssue i : alIssues) {
				i.print(qd);
			}
			for(ResultQuoteLineIssue i : hmLineIssues.values()) {
				i.print(qd);
			}
		}
	}

	public CHSC_QUOTE getQuote(UserContext context) throws Exception {
		if( quote == null )
			quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, strDBID, nQuoteID);
		return quote;
	}

	public String getProject(UserContext context) throws Exception {
		// If getQuote yields null, strProject stays null and the lookup is retried on the next
		// call.
		if( strProject == null ) {
			CHSC_QUOTE q = getQuote(context);
			if( q != null )
				strProject = q.getProject();
		}
		return strProject;
	}

	public List<ResultQuoteIssue> getIssues() {
		return alIssues;
	}

	/**
	 * Returns line issues in ascending line UID order, skipping any whose catalog is blank; each
	 * call builds a new list.
	 */
	public List<ResultQuoteLineIssue> getLineIssues() {
		List<ResultQuoteLineIssue> alLineIssues = new ArrayList<ResultQuoteLineIssue>();
		for(int nLineUID : norian.util.HashMap.getAndSortIntegerKeys(hmLineIssues) ) {
			ResultQuoteLineIssue i = hmLineIssues.get(nLineUID);
			if( !NString.blank(i.getCatalog()) ) {
				alLineIssues.add(i);
			}
		}
		return alLineIssues;
	}

	public String getRelativeURL() {
		return "quote:" + Internet.normalize(strDBID) + ":" + nQuoteID;
	}

	public String getWebURL(UserContext context) throws Exception {
		return URLMaker.getInstance().getPageURL(context, getRelativeURL());
	}

	/**
	 * Combines quote-level names with line-level names from getLineIssues, so lines with a blank
	 * catalog add nothing, and a line detail with no issue name adds "-".
	 */
	public HashSet<String> getAllIssuesHS() {
		if( hsIssues == null ) {
			hsIssues = new HashSet<String>();
			for(ResultQuoteIssue rqi : getIssues()) {
				hsIssues.add(rqi.getIssue());
			}
			for(ResultQuoteLineIssue rqli : getLineIssues()) {
				for( ResultQuoteLineIssueDetail d : rqli.getLineIssuesSorted() ) {
					hsIssues.add(d.getIssue());
				}
			}
		}
		return hsIssues;
	}

	/**
	 * Besides an exact name, two group names are accepted: "Check Pricing" is true when "Bad
	 * price" or "Zero price" was recorded, and "MFG Quote Issues" is true when "Expiring
	 * Manufacturer Quote" was recorded.
	 */
	public boolean hasIssue(String str) {
		HashSet<String> hs = getAllIssuesHS();
		boolean b = hs.contains(str);
		if( !b ) {
			if( str.equals("Check Pricing") ) {
				b = hs.contains("Bad price") || hs.contains("Zero price");
			}
		}
		if( !b ) {
			if( str.equals("MFG Quote Issues") ) {
				b = hs.contains("Expiring Manufacturer Quote");
			}
		}
		return b;
	}

}
