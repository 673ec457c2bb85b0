// Stand-in for the platform class norian.xml.doc.DocReader, written from its callers.
package norian.xml.doc;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.InputSource;

// Reads XML with the JDK's DOM parser into XMLNode trees.
public class DocReader
{
	static final DocReader instance = new DocReader();

	public static DocReader getInstance()
	{
		return instance;
	}
	// Source: XML text (String), a Reader, an InputStream or a File. Blank text gives null;
	// malformed XML throws IllegalArgumentException. With bTrim, element text is trimmed.
	public IXMLNode parse(Object source, boolean bTrim)
	{
		InputSource is;
		if (source == null)
			return null;
		if (source instanceof String) {
			if (((String)source).trim().length() == 0)
				return null;
			is = new InputSource(new StringReader((String)source));
		} else if (source instanceof Reader)
			is = new InputSource((Reader)source);
		else if (source instanceof InputStream)
			is = new InputSource((InputStream)source);
		else if (source instanceof File)
			is = new InputSource(((File)source).toURI().toString());
		else
			throw new IllegalArgumentException("Cannot read XML from " + source.getClass().getName());
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setExpandEntityReferences(false);
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			db.setErrorHandler(null);
			return convert(db.parse(is).getDocumentElement(), bTrim);
		} catch (Exception ex) {
			throw new IllegalArgumentException("XML not readable: " + ex.getMessage(), ex);
		}
	}
	static XMLNode convert(Element e, boolean bTrim)
	{
		XMLNode n = new XMLNode(e.getTagName());
		NamedNodeMap nm = e.getAttributes();
		for (int i = 0; i < nm.getLength(); i++)
			n.hmAttributes.put(nm.item(i).getNodeName(), nm.item(i).getNodeValue());
		StringBuilder sb = new StringBuilder();
		for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c.getNodeType() == Node.ELEMENT_NODE)
				n.add(convert((Element)c, bTrim));
			else if (c.getNodeType() == Node.TEXT_NODE || c.getNodeType() == Node.CDATA_SECTION_NODE)
				sb.append(c.getNodeValue());
		}
		String str = sb.toString();
		// Whitespace between child elements is layout, not a value.
		if (bTrim || (n.alChildren.size() > 0 && str.trim().length() == 0))
			str = str.trim();
		n.strValue = str.length() == 0 ? null : str;
		return n;
	}
}
