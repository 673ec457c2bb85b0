// Stand-in for the platform interface norian.xml.doc.IXMLNode, written from its callers.
package norian.xml.doc;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

// An XML element: name, attributes, text value and child elements. Paths name child elements
// joined by '.', e.g. "Quotes.Quote"; each step takes the first child of that name.
// Missing things read as: attribute or path text null, int -1, BigDecimal/Date null.
public interface IXMLNode
{
	String getNodeName();
	void setNodeName(String strName);
	String getNodeValue();
	void setNodeValue(Object value);

	String getAttributeValue(String strName);
	int getAttributeIntValue(String strName);
	boolean getAttributeBooleanValue(String strName);
	BigDecimal getAttributeBigDecimalValue(String strName);
	Date getAttributeDateValue(String strName);
	void setAttribute(String strName, Object value);
	void setCleanAttribute(String strName, Object value);
	void setAttributeIntValue(String strName, int n);
	void setAttributeBooleanValue(String strName, boolean b);
	void setAttributeBigDecimal(String strName, BigDecimal bd);
	void setAttributeDate(String strName, Date date);

	// A copy: removing children while going through it is safe.
	ArrayList<IXMLNode> getChildren();
	IXMLNode addNew();
	void addNew(String strName, Object value);
	void add(IXMLNode n);
	void remove(IXMLNode n);
	void removeAllChildren();
	IXMLNode getFirstChildWithAttribute(String strName, String strValue);

	IXMLNode getNodeAtPath(String strPath);
	ArrayList<IXMLNode> getNodeAtPathAL(String strPath);
	String getNodeValueAtPath(String strPath);
	int getNodeIntValueAtPath(String strPath);
	BigDecimal getNodeBigDecimalValueAtPath(String strPath);
}
