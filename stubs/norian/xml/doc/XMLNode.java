// Stand-in for the platform class norian.xml.doc.XMLNode, written from its callers.
package norian.xml.doc;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

import norian.util.DateUtil;

public class XMLNode implements IXMLNode
{
	String strName = "Node";
	String strValue;
	final LinkedHashMap<String, String> hmAttributes = new LinkedHashMap<String, String>();
	final ArrayList<XMLNode> alChildren = new ArrayList<XMLNode>();
	XMLNode nParent;

	public XMLNode()
	{
	}
	public XMLNode(String strName)
	{
		this.strName = strName;
	}

	public String getNodeName()
	{
		return strName;
	}
	public void setNodeName(String strName)
	{
		this.strName = strName;
	}
	// The text held by this element ("" when none).
	public String getNodeValue()
	{
		return strValue == null ? "" : strValue;
	}
	public void setNodeValue(Object value)
	{
		strValue = text(value);
	}
	static String text(Object value)
	{
		if (value == null)
			return null;
		if (value instanceof BigDecimal)
			return ((BigDecimal)value).toPlainString();
		if (value instanceof Date)
			return DateUtil.getDatabaseStandard((Date)value, true);
		return value.toString();
	}

	public String getAttributeValue(String strName)
	{
		return hmAttributes.get(strName);
	}
	public int getAttributeIntValue(String strName)
	{
		return toInt(hmAttributes.get(strName));
	}
	static int toInt(String str)
	{
		BigDecimal bd = norian.math.BDMath.convert(str);
		return bd == null ? -1 : bd.intValue();
	}
	public boolean getAttributeBooleanValue(String strName)
	{
		return norian.util.NString.convertStringToBoolean(hmAttributes.get(strName));
	}
	public BigDecimal getAttributeBigDecimalValue(String strName)
	{
		return norian.math.BDMath.convert(hmAttributes.get(strName));
	}
	public Date getAttributeDateValue(String strName)
	{
		return DateUtil.parseToDatabaseStandard(hmAttributes.get(strName));
	}
	// A null value removes the attribute.
	public void setAttribute(String strName, Object value)
	{
		if (value == null)
			hmAttributes.remove(strName);
		else
			hmAttributes.put(strName, text(value));
	}
	// Null becomes "", and characters XML cannot hold are dropped.
	public void setCleanAttribute(String strName, Object value)
	{
		String str = value == null ? "" : text(value);
		StringBuilder sb = new StringBuilder(str.length());
		for (char c : str.toCharArray())
			if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r')
				if (c != 0xFFFE && c != 0xFFFF)
					sb.append(c);
		hmAttributes.put(strName, sb.toString());
	}
	public void setAttributeIntValue(String strName, int n)
	{
		hmAttributes.put(strName, String.valueOf(n));
	}
	public void setAttributeBooleanValue(String strName, boolean b)
	{
		hmAttributes.put(strName, b ? "true" : "false");
	}
	public void setAttributeBigDecimal(String strName, BigDecimal bd)
	{
		setAttribute(strName, bd);
	}
	public void setAttributeDate(String strName, Date date)
	{
		setAttribute(strName, date);
	}

	// Null when the node has no child elements, as the callers test for.
	public ArrayList<IXMLNode> getChildren()
	{
		return alChildren.isEmpty() ? null : new ArrayList<IXMLNode>(alChildren);
	}
	public IXMLNode addNew()
	{
		XMLNode n = new XMLNode();
		add(n);
		return n;
	}
	// Appends a child element holding the value as its text.
	public void addNew(String strName, Object value)
	{
		XMLNode n = new XMLNode(strName);
		n.setNodeValue(value);
		add(n);
	}
	// Appends the node, taking it away from any former parent.
	public void add(IXMLNode n)
	{
		XMLNode x = (XMLNode)n;
		if (x.nParent != null)
			x.nParent.alChildren.remove(x);
		x.nParent = this;
		alChildren.add(x);
	}
	public void remove(IXMLNode n)
	{
		if (alChildren.remove(n))
			((XMLNode)n).nParent = null;
	}
	public void removeAllChildren()
	{
		for (XMLNode n : alChildren)
			n.nParent = null;
		alChildren.clear();
	}
	public IXMLNode getFirstChildWithAttribute(String strName, String strValue)
	{
		for (XMLNode n : alChildren)
			if (strValue == null ? n.hmAttributes.get(strName) == null && n.hmAttributes.containsKey(strName) : strValue.equals(n.hmAttributes.get(strName)))
				return n;
		return null;
	}

	XMLNode firstChild(String strName)
	{
		for (XMLNode n : alChildren)
			if (n.strName.equals(strName))
				return n;
		return null;
	}
	public IXMLNode getNodeAtPath(String strPath)
	{
		XMLNode n = this;
		for (String strStep : strPath.split("\\.")) {
			n = n.firstChild(strStep);
			if (n == null)
				return null;
		}
		return n;
	}
	// Every node at the path: all children of the last step's name under the first match of
	// the steps before it.
	public ArrayList<IXMLNode> getNodeAtPathAL(String strPath)
	{
		int nDot = strPath.lastIndexOf('.');
		IXMLNode nBase = nDot < 0 ? this : getNodeAtPath(strPath.substring(0, nDot));
		ArrayList<IXMLNode> al = new ArrayList<IXMLNode>();
		if (nBase != null) {
			String strLast = strPath.substring(nDot + 1);
			for (XMLNode n : ((XMLNode)nBase).alChildren)
				if (n.strName.equals(strLast))
					al.add(n);
		}
		return al;
	}
	public String getNodeValueAtPath(String strPath)
	{
		IXMLNode n = getNodeAtPath(strPath);
		return n == null ? null : n.getNodeValue();
	}
	public int getNodeIntValueAtPath(String strPath)
	{
		return toInt(getNodeValueAtPath(strPath));
	}
	public BigDecimal getNodeBigDecimalValueAtPath(String strPath)
	{
		return norian.math.BDMath.convert(getNodeValueAtPath(strPath));
	}

	@Override
	public String toString()
	{
		return DocWriter.getInstance().getString(this);
	}
}
