/*
 * Collects the issues found in a monitor pass, one ResultQuote per database ID and quote ID pair,
 * and keeps the highest severity level seen. Each createIssue or createLineIssue call raises the
 * level, adds the issue to its quote and checks History. A match marks the issue as seen;
 * otherwise the whole result is flagged as having new issues. setHistory must be called before
 * issues are created for those checks to happen.
 */
package ingen.oasis.quotes.awi.tile.monitor.results;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes.awi.tile.monitor.quotes.ActiveQuoteSource;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class Results {
	
	/**
	 * Severity levels, compared by numeric size in bumpIssueLevel.
	 */
	public static int ISSUE_NONE        = 0;
	public static int ISSUE_WARNING     = 1;
	public static int ISSUE_FOLLOW_UP   = 10;
	public static int ISSUE_CRITICAL    = 20;
	int                      nIssueLevel = ISSUE_NONE;
	
	History history;
	boolean bHaveNewIssues = false;
	/**
	 * Keyed as DBID, colon, quote ID, for example "db1:42".
	 */
	HashMap<String,ResultQuote> hmQuotes = new HashMap<String,ResultQuote>();
	
	public Results() {
	}
	
	public void setHistory(History h) {
		history = h;
	}

	/**
	 * Creates and stores the entry on first request, so merely asking for a quote makes it appear
	 * in getXML and print even with no issues.
	 */
	public ResultQuote getQuote(String strDBID, int nQuoteID) {
		String strKey = strDBID + ":" + nQuoteID;
		ResultQuote rq = hmQuotes.get(strKey);
		if( rq == null ) {
			rq = new ResultQuote(strDBID,nQuoteID);
			hmQuotes.put(strKey, rq);
		}
		return rq;
	}

	/**
	 * Keeps the maximum: bumping to 10 and then to 1 leaves the level at 10.
	 */
	public void bumpIssueLevel(int n) {
		if( nIssueLevel < n )
			nIssueLevel = n;
	}
	
	public int getIssueLevel() {
		return nIssueLevel;
	}

	public ResultQuoteIssue createIssue(String strDBID, int nQuoteID, String strIssue, String strDetail, int nIssueLevel) throws Exception {
		bumpIssueLevel(nIssueLevel);
		ResultQuoteIssue rqi = getQuote(strDBID, nQuoteID).createIssue(strIssue,strDetail);
		// Without a history, every issue counts as new.
		if( history != null && history.getIssue(strDBID, nQuoteID, strIssue, strDetail,nIssueLevel) != null ) {
			rqi.setHadIssue(true);
		} else {
			bHaveNewIssues = true;
		}
		return rqi;
	}

	public void createLineIssue(IQuoteTransactionSetRow row, String strIssue, String strDetail, int nIssueLevel) throws Exception {
		bumpIssueLevel(nIssueLevel);
		ResultQuote rq = getQuote(row.getTransactionSet().getQuote().getDBID(),row.getTransactionSet().getQuote().getQuoteID());
		ResultQuoteLineIssue rqli = rq.createLineIssue(row,strIssue,strDetail);
		// The history lookup uses only the row and the issue name, not the detail. A new detail
		// still sets bHaveNewIssues even if the line entry is already marked as seen.
		if( history != null && history.getIssue(row, strIssue) != null ) {
			rqli.setHadIssue(true);
		} else {
			bHaveNewIssues = true;
		}
	}

	public boolean haveNewIssues() {
		return bHaveNewIssues;
	}
	
	public IXMLNode getXML(UserContext context, ActiveQuoteSource source) throws Exception {
		IXMLNode n = new XMLNode();
		n.setNodeName("QuoteMonitor");
		// Counts every quote entry created, not only those with issues.
		n.setAttributeIntValue("LastProcessedQuoteCount", hmQuotes.size());
		n.setAttributeIntValue("IssueLevel", nIssueLevel);
		
		IXMLNode nQuotes = n.addNew();
		nQuotes.setNodeName("Quotes");
		for(ResultQuote q : hmQuotes.values() ) {
			nQuotes.add(q.getXML(context,source));
		}
		return n;
	}

	public void print(UserContext context, ActiveQuoteSource source) throws Exception {
		if( hmQuotes.isEmpty() ) {
			System.out.println("No issues.");
		} else {
			for(ResultQuote q : hmQuotes.values()) {
				q.print(context, source);
			}
		}
	}
	
	/**
	 * Keeps the quotes, sorted by project, that contain at least one issue not marked as seen.
	 */
	public List<ResultQuote> getQuotesWithIssues(UserContext context) {
		List<ResultQuote> al = new ArrayList<ResultQuote>();
		for( ResultQuote q : getQuotes(context) ) {
			if( q.haveNewIssues() )
				al.add(q);
		}
		return al;
	}

	public List<ResultQuote> getQuotes(UserContext context) {
		List<ResultQuote> alQuotes = new ArrayList<ResultQuote>();
		for(ResultQuote rq : hmQuotes.values()) {
			alQuotes.add(rq);
		}
		// Sorting by project may load each quote from the factory. A failure is logged and the
		// pair is treated as equal.
		Collections.sort(alQuotes, new Comparator<ResultQuote>() {

			@Override
			public int compare(ResultQuote o1, ResultQuote o2) {
				try {
					return NString.compare(o1.getProject(context), o2.getProject(context));
				} catch( Exception ex ) {
					Debug.getInstance().log(ex);
				}
				return 0;
			}
		});
		return alQuotes;
	}
}
