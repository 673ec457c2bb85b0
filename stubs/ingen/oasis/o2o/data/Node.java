// Stand-in for the platform's O2O element base in ingen.oasis.o2o.data, written from the callers of the O2O documents.
package ingen.oasis.o2o.data;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * One element of an O2O document: named text values and child elements, in the order set.
 * Values are written as child elements holding text, children as nested elements.
 */
public class Node
{
	static final String	DATE_FORMAT	= "yyyy-MM-dd'T'HH:mm:ss";

	String				strTag;
	boolean				bAttached	= false;
	final LinkedHashMap<String, String>	hmValues	= new LinkedHashMap<String, String>();
	final ArrayList<Node>	alChildren	= new ArrayList<Node>();

	protected Node(String strTag)
	{
		this.strTag = strTag;
	}

	public String getTag()
	{
		return strTag;
	}

	static String str(Object o)
	{
		return o == null ? null : o.toString();
	}

	protected String get(String strName)
	{
		return hmValues.get(strName);
	}

	/** null removes the value; dates and numbers are written in a fixed plain form. */
	protected void set(String strName, Object o)
	{
		String str;
		if (o == null)
			str = null;
		else if (o instanceof Date)
			str = new SimpleDateFormat(DATE_FORMAT).format((Date) o);
		else if (o instanceof BigDecimal)
			str = ((BigDecimal) o).toPlainString();
		else
			str = o.toString();
		if (str == null)
			hmValues.remove(strName);
		else
			hmValues.put(strName, str);
	}

	protected BigDecimal getBD(String strName)
	{
		String str = get(strName);
		if (str == null || str.trim().length() == 0)
			return null;
		try
		{
			return new BigDecimal(str.trim());
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
	}

	protected Date getDate(String strName)
	{
		String str = get(strName);
		if (str == null || str.trim().length() == 0)
			return null;
		for (String strFormat : new String[] { DATE_FORMAT, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" })
		{
			try
			{
				return new SimpleDateFormat(strFormat).parse(str.trim());
			}
			catch (ParseException ex)
			{
			}
		}
		return null;
	}

	/** Adds node under the given tag; a node already placed elsewhere is copied. */
	@SuppressWarnings("unchecked")
	protected <T extends Node> T add(String strChildTag, T node)
	{
		if (node.bAttached && !node.strTag.equals(strChildTag))
			node = (T) node.copy(strChildTag);
		node.strTag = strChildTag;
		node.bAttached = true;
		alChildren.add(node);
		return node;
	}

	/** Replaces the children of that tag with node (or removes them for null). */
	protected void setChild(String strChildTag, Node node)
	{
		alChildren.removeIf(n -> n.strTag.equals(strChildTag));
		if (node != null)
			add(strChildTag, node);
	}

	protected Node getChild(String strTag)
	{
		for (Node n : alChildren)
			if (n.strTag.equals(strTag))
				return n;
		return null;
	}

	@SuppressWarnings("unchecked")
	protected <T> ArrayList<T> getChildren(String strTag)
	{
		ArrayList<T> al = new ArrayList<T>();
		for (Node n : alChildren)
			if (n.strTag.equals(strTag))
				al.add((T) n);
		return al;
	}

	/** A copy of this element (same class) under another tag, for a party placed twice. */
	Node copy(String strNewTag)
	{
		Node node;
		try
		{
			node = getClass().getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException ex)
		{
			node = new Node(strNewTag);
		}
		node.strTag = strNewTag;
		node.hmValues.putAll(hmValues);
		for (Node n : alChildren)
			node.add(n.strTag, n.copy(n.strTag));
		return node;
	}

	/** The element class for a child tag, or null when the tag holds a plain value. */
	protected Node newChild(String strChildTag)
	{
		return null;
	}

	void write(org.w3c.dom.Document doc, Element e)
	{
		for (Map.Entry<String, String> me : hmValues.entrySet())
		{
			Element eValue = doc.createElement(me.getKey());
			eValue.setTextContent(me.getValue());
			e.appendChild(eValue);
		}
		for (Node n : alChildren)
		{
			Element eChild = doc.createElement(n.strTag);
			n.write(doc, eChild);
			e.appendChild(eChild);
		}
	}

	void read(Element e)
	{
		for (org.w3c.dom.Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element)
			{
				Element eChild = (Element) n;
				Node node = newChild(eChild.getTagName());
				if (node != null)
				{
					node.read(eChild);
					add(eChild.getTagName(), node);
				}
				else
					hmValues.put(eChild.getTagName(), eChild.getTextContent());
			}
		}
	}
}
