// Stand-in for the platform class norian.xml.HashMap, written from its callers.
package norian.xml;

import java.util.LinkedHashMap;
import java.util.Map;

import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

// A string map as XML: <Map><Entry key="name">value</Entry>...</Map>.
public class HashMap
{
	public static String getXML(Map<String, String> map)
	{
		XMLNode nRoot = new XMLNode("Map");
		for (Map.Entry<String, String> e : map.entrySet()) {
			IXMLNode n = nRoot.addNew();
			n.setNodeName("Entry");
			n.setAttribute("key", e.getKey());
			n.setNodeValue(e.getValue());
		}
		return DocWriter.getInstance().getString(nRoot);
	}
	// Blank text gives an empty map; malformed XML throws IllegalArgumentException.
	public static Map<String, String> getMapFromXml(String strXML)
	{
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		IXMLNode nRoot = DocReader.getInstance().parse(strXML, false);
		if (nRoot != null && nRoot.getChildren() != null)
			for (IXMLNode n : nRoot.getChildren())
				if (n.getAttributeValue("key") != null)
					map.put(n.getAttributeValue("key"), n.getNodeValue());
		return map;
	}
}
