/*
 * Pairs one issue name with one detail text for a quote line. getXML stores the detail as the
 * node's text and the issue name as an attribute, and the XML constructor reads them back the same
 * way.
 */
package ingen.oasis.quotes.awi.tile.monitor.results;

import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class ResultQuoteLineIssueDetail  {
	
	String strIssue;
	String strDetail;
	
	public ResultQuoteLineIssueDetail(String strIssue, String strDetail) {
		this.strIssue = strIssue;
		this.strDetail = strDetail;
	}

	public ResultQuoteLineIssueDetail(IXMLNode nDetail) {
		strIssue = nDetail.getAttributeValue("Issue");
		strDetail = nDetail.getNodeValue();
	}

	/**
	 * Gives "-" when no issue name was stored, for example for a Detail node without an Issue
	 * attribute.
	 */
	public String getIssue() {
		return strIssue == null ? "-" : strIssue;
	}
	
	public String getDetail() {
		return strDetail;
	}

	public IXMLNode getXML() {
		IXMLNode nDetail = new XMLNode();
		nDetail.setNodeName("Detail");
		nDetail.setNodeValue(strDetail);
		nDetail.setAttribute("Issue",strIssue);
		return nDetail;
	}
	
}
