/*
 * Holds one quote-level issue: a name, a main detail, a set of extra detail strings, and a flag
 * saying whether history already had it. It is built directly by ResultQuote.createIssue or
 * rebuilt from a ResultQuoteIssue node. getXML and print emit the extra details in sorted order.
 */
package ingen.oasis.quotes.awi.tile.monitor.results;

import ingen.oasis.quotes.awi.tile.monitor.quotes.QuoteData;

import java.util.HashSet;

import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class ResultQuoteIssue {
	
	String strIssue;
	String strDetail;
	/**
	 * A set, so adding the same detail twice keeps one copy.
	 */
	HashSet<String> hsDetail = new HashSet<String>();
	/**
	 * Set by Results when history already holds a matching issue, or read from the HadIssue
	 * attribute.
	 */
	boolean bHadIssue;
	public void setHadIssue(boolean b) {
		bHadIssue = b;
	}
	public boolean getHadIssue() {
		return bHadIssue;
	}
	
	public ResultQuoteIssue(String strIssue, String strDetail) {
		this.strIssue = strIssue;
		this.strDetail = strDetail;
	}

	public ResultQuoteIssue(IXMLNode n) {
		strIssue = n.getAttributeValue("Issue");
		strDetail = n.getAttributeValue("Detail");
		bHadIssue = n.getAttributeBooleanValue("HadIssue");
		
		IXMLNode nDetails = n.getNodeAtPath("Details");
		if( nDetails != null && nDetails.getChildren() != null ) {
			for(IXMLNode nDetail : nDetails.getChildren() ) {
				hsDetail.add(nDetail.getNodeValue());
			}
		}
	}

	public void print(QuoteData qd) {
		System.out.println(" ** " + strIssue + " - " + strDetail);
		for( String str : norian.util.HashSet.getAndSortKeys(hsDetail) ) {
			System.out.println("   - " + str);
		}
	}

	public void addDetail(String str) {
		hsDetail.add(str);
	}

	/**
	 * Writes Issue, Detail and a Details list with one Detail child per extra string.
	 */
	public IXMLNode getXML() {
		IXMLNode n = new XMLNode();
		n.setNodeName("ResultQuoteIssue");
		n.setAttribute("Issue",strIssue);
		n.setAttribute("Detail",strDetail);
		
		{
			IXMLNode nDetails = n.addNew();
			nDetails.setNodeName("Details");
			for(String str : norian.util.HashSet.getAndSortKeys(hsDetail) ) {
				IXMLNode nDetail = nDetails.addNew();
				nDetail.setNodeName("Detail");
				nDetail.setNodeValue(str);
			}
		}
		return n;
	}

	public String getIssue() {
		return strIssue;
	}
	
	public String getDetail() {
		return strDetail;
	}
	
	/**
	 * Returns a fresh sorted array on each call.
	 */
	public String[] getDetails() {
		return norian.util.HashSet.getAndSortKeys(hsDetail);
	}

}
