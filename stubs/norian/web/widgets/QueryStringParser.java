// Stand-in for the platform class norian.web.widgets.QueryStringParser, written from its callers.
package norian.web.widgets;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads name=value pairs from a URI such as "quote:5:12&Manufacturer=ACME" or
 * "Page?a=1&b=2". Values stay as given (not URL-decoded); a missing name gives null.
 */
public class QueryStringParser
{
	final Map<String, String> hm = new LinkedHashMap<>();

	public QueryStringParser(String strURI)
	{
		if (strURI == null)
			return;
		for (String str : strURI.split("[?&]")) {
			int n = str.indexOf('=');
			if (n > 0)
				hm.put(str.substring(0, n), str.substring(n + 1));
		}
	}
	public String getValue(String strName)
	{
		return hm.get(strName);
	}
}
