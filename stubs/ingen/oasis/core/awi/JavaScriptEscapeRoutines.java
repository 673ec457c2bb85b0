// Stand-in for the platform class ingen.oasis.core.awi.JavaScriptEscapeRoutines, written from its callers.
package ingen.oasis.core.awi;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/** Escaping helpers for page scripts and markup. */
public class JavaScriptEscapeRoutines
{
	static final JavaScriptEscapeRoutines instance = new JavaScriptEscapeRoutines();

	public static JavaScriptEscapeRoutines getInstance()
	{
		return instance;
	}
	/** Text made safe inside an XML/HTML attribute value; null gives "". */
	public String toXMLAttribute(String str)
	{
		return norian.web.widgets.Component.escape(str);
	}
	/** Decodes %xx and '+'; null gives null, malformed text is returned as it is. */
	public String url_decode(Object o)
	{
		if (o == null)
			return null;
		try {
			return URLDecoder.decode(o.toString(), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException ex) {
			return o.toString();
		}
	}
}
