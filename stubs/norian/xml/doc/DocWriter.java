// Stand-in for the platform class norian.xml.doc.DocWriter, written from its callers.
package norian.xml.doc;

import java.util.Map;

// Writes an XMLNode tree as XML text, without an XML declaration, so the text can be embedded
// in another document (callers wrap stored parts as "<P>" + text + "</P>"). The text ends with a
// line break, which callers that cut a wrapper off ("<P>" and "</P>\n") count on.
public class DocWriter
{
	static final DocWriter instance = new DocWriter();

	public static DocWriter getInstance()
	{
		return instance;
	}
	public String getString(IXMLNode n)
	{
		StringBuilder sb = new StringBuilder();
		if (n != null)
			write(sb, (XMLNode)n).append('\n');
		return sb.toString();
	}
	static StringBuilder write(StringBuilder sb, XMLNode n)
	{
		sb.append('<').append(n.strName);
		for (Map.Entry<String, String> e : n.hmAttributes.entrySet())
			sb.append(' ').append(e.getKey()).append("=\"").append(escape(e.getValue(), true)).append('"');
		if (n.alChildren.isEmpty() && (n.strValue == null || n.strValue.length() == 0)) {
			return sb.append("/>");
		}
		sb.append('>');
		if (n.strValue != null)
			sb.append(escape(n.strValue, false));
		for (XMLNode c : n.alChildren)
			write(sb, c);
		return sb.append("</").append(n.strName).append('>');
	}
	static String escape(String str, boolean bAttribute)
	{
		StringBuilder sb = new StringBuilder(str.length());
		for (char c : str.toCharArray()) {
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append(bAttribute ? "&quot;" : "\""); break;
				case '\n': sb.append(bAttribute ? "&#10;" : "\n"); break;
				case '\r': sb.append("&#13;"); break;
				case '\t': sb.append(bAttribute ? "&#9;" : "\t"); break;
				default:
					if (c >= 0x20)
						sb.append(c);
			}
		}
		return sb.toString();
	}
}
