/*
 * Holds the issues for a single quote line: copies of the line's UID, type, manufacturer IDs and
 * part number, plus its details keyed by detail text. ResultQuote creates it from a transaction
 * row the first time a line gets an issue, then adds details through addDetail. It can also be
 * rebuilt from a ResultQuoteLineIssue node written by getXML.
 */
package ingen.oasis.quotes.awi.tile.monitor.results;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes.awi.tile.monitor.quotes.QuoteData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class ResultQuoteLineIssue {
	
	int nQuoteLineUID;
	String strType;
	String strManufacturerID;
	String strManufacturerDisplayID;
	/**
	 * Taken from the row's part number; ResultQuote.getLineIssues drops entries where this is
	 * blank.
	 */
	String strCatalog;
	
	/**
	 * Keyed by detail text, not issue name, so the same detail recorded under a second issue name
	 * replaces the first.
	 */
	HashMap<String,ResultQuoteLineIssueDetail> hmDetail = new HashMap<String,ResultQuoteLineIssueDetail>();
	
	/**
	 * Results only ever sets this to true, so once one detail on the line matches history the flag
	 * stays true.
	 */
	boolean bHadIssue;
	public void setHadIssue(boolean b) {
		bHadIssue = b;
	}
	public boolean getHadIssue() {
		return bHadIssue;
	}

	public ResultQuoteLineIssue(IQuoteTransactionSetRow row) {
		nQuoteLineUID = row.getLineUID();
		strType = row.getType();
		strManufacturerID = row.getManufacturerID();
		strManufacturerDisplayID = row.getManufacturerDisplayID();
		strCatalog = row.getPartNumber();
	}

	/**
	 * Compares the argument with the stored detail texts.
	 */
	public boolean hadIssue(String str) {
		return hmDetail.containsKey(str);
	}

	public ResultQuoteLineIssue(IXMLNode n) {
		nQuoteLineUID = n.getAttributeIntValue("LineUID");
		strType = n.getAttributeValue("Type");
		strManufacturerID = n.getAttributeValue("ManufacturerID");
		strManufacturerDisplayID = n.getAttributeValue("ManufacturerDisplayID");
		strCatalog = n.getAttributeValue("Catalog");
		bHadIssue = n.getAttributeBooleanValue("HadIssue");
		
		IXMLNode nDetails = n.getNodeAtPath("Details");
		if( nDetails != null && nDetails.getChildren() != null ) {
			for(IXMLNode nDetail : nDetails.getChildren() ) {
				ResultQuoteLineIssueDetail d = new ResultQuoteLineIssueDetail(nDetail);
				// Details are keyed by their node text, the same key addDetail uses.
				hmDetail.put(d.getDetail(), d);
			}
		}
	}

	public void print(QuoteData qd) {
		System.out.println("  " + strType + " (" + strManufacturerDisplayID + ") " + strCatalog);
		// Prints only the detail texts, sorted; issue names are not shown.
		for( String str : norian.util.HashMap.getAndSortKeys(hmDetail) ) {
			System.out.println("   - " + str);
		}
	}

	public void addDetail(String strIssue, String strDetail) {
		hmDetail.put(strDetail,new ResultQuoteLineIssueDetail(strIssue,strDetail));
	}

	public IXMLNode getXML() {
		IXMLNode n = new XMLNode();
		n.setNodeName("ResultQuoteLineIssue");
		n.setAttributeIntValue("LineUID",nQuoteLineUID);
		n.setAttribute("Type",strType);
		n.setAttribute("ManufacturerID",strManufacturerID);
		n.setAttribute("ManufacturerDisplayID",strManufacturerDisplayID);
		n.setAttribute("Catalog",strCatalog);
		
		{
			IXMLNode nDetails = n.addNew();
			nDetails.setNodeName("Details");
			// Follows map order, so details are not sorted in the XML.
			for(ResultQuoteLineIssueDetail d : hmDetail.values() ) {
				nDetails.add(d.getXML());
			}
		}
		return n;
	}

	public int getLineUID() {
		return nQuoteLineUID;
	}

	public String getType() {
		return strType;
	}

	public String getManufacturerID() {
		return strManufacturerID;
	}
	
	public String getManufacturerDisplayID() {
		return strManufacturerDisplayID;
	}

	public String getCatalog() {
		return strCatalog;
	}
	
	/**
	 * Sorted by detail text; each call builds a new list.
	 */
	public List<ResultQuoteLineIssueDetail> getLineIssuesSorted() {
		List<ResultQuoteLineIssueDetail> al = new ArrayList<ResultQuoteLineIssueDetail>();
		for( String str : norian.util.HashMap.getAndSortKeys(hmDetail)) {
			al.add( hmDetail.get(str) );
		}
		return al;
	}

}
