// Stand-in for the platform class norian.web.widgets.Page, written from its callers.
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * A whole HTML page: a title, its components in order and the scripts its onload handler runs.
 */
public class Page
{
	String strTitle;
	final List<Component> alComponents = new ArrayList<>();
	final List<IScript> alOnLoad = new ArrayList<>();

	public Page(String strTitle)
	{
		this.strTitle = strTitle;
	}
	public String getTitle()
	{
		return strTitle;
	}
	public void add(Component c)
	{
		alComponents.add(c);
	}
	public void addOnLoad(IScript script)
	{
		if (script != null)
			alOnLoad.add(script);
	}
	public List<IScript> getOnLoad()
	{
		return alOnLoad;
	}
	public void write(PageContext pc, Writer w) throws IOException
	{
		w.write("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + Component.escape(strTitle) + "</title>");
		if (!alOnLoad.isEmpty()) {
			w.write("<script>window.addEventListener('load', function() {\n");
			for (IScript s : alOnLoad)
				w.write(s.getScript() + ";\n");
			w.write("});</script>");
		}
		w.write("</head>\n<body>\n");
		for (Component c : alComponents)
			c.write(pc, w);
		w.write("\n</body></html>\n");
	}
}
