// Stand-in for the platform class norian.web.widgets.PageContext, written from its callers.
package norian.web.widgets;

import java.util.LinkedHashMap;
import java.util.Map;

/** One request for a page: its URI and the posted (or query) parameters. */
public class PageContext
{
	final String strURI;
	final Map<String, String> hmParameters;

	public PageContext(String strURI, Map<String, String> hmParameters)
	{
		this.strURI = strURI;
		this.hmParameters = hmParameters == null ? new LinkedHashMap<>() : hmParameters;
	}
	public String getURI()
	{
		return strURI;
	}
	public String getParameter(String strName)
	{
		return hmParameters.get(strName);
	}
}
