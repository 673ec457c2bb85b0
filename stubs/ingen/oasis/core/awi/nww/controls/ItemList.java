// Part of the stand-in for the platform package ingen.oasis.core.awi.nww.controls: a control repeated per item.
package ingen.oasis.core.awi.nww.controls;

import java.io.IOException;
import java.io.Writer;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import norian.util.Debug;
import norian.web.jssp.JSSP;
import norian.web.widgets.PageContext;

/**
 * A check (layout type "checks"), page link (type "links") or output button (type "output") shown
 * once per item. The items are the lines the control's body makes as a JSSP template (variables
 * cd, context), each "key|caption". A check item is the source value named by its key (Boolean);
 * a link item opens the page ID key; an output item posts "name|key", and the host makes the
 * output for the page's URI plus ":" + key.
 */
public class ItemList extends Field
{
	final Map<String, String> hmItems = new LinkedHashMap<>();
	final Map<String, Boolean> hmChecked = new LinkedHashMap<>();

	public ItemList(String strType)
	{
		super(strType);
	}
	/** The current items' keys (worked out again from the template). */
	public List<String> getKeys()
	{
		items();
		return new ArrayList<>(hmItems.keySet());
	}
	void items()
	{
		hmItems.clear();
		if (node == null || node.getNodeValue() == null || cd == null)
			return;
		try {
			JSSP jssp = new JSSP(node.getNodeValue());
			jssp.setVariable("cd", cd);
			jssp.setVariable("context", cr == null ? null : cr.getUserContext());
			for (String str : jssp.process().split("\n")) {
				int n = str.indexOf('|');
				if (!str.isBlank())
					hmItems.put((n < 0 ? str : str.substring(0, n)).trim(), n < 0 ? str.trim() : str.substring(n + 1).trim());
			}
		} catch (RuntimeException ex) {
			Debug.getInstance().log("Items of " + getName() + ": " + ex.getMessage());
		}
	}
	@Override
	public void setValues() throws Exception
	{
		items();
		hmChecked.clear();
		if (strType.equals("checks"))
			for (String strKey : hmItems.keySet())
				hmChecked.put(strKey, Boolean.TRUE.equals(cd.getValue(strKey, nRow)));
	}
	@Override
	public void post(PageContext pc)
	{
		for (String strKey : hmChecked.keySet()) {
			String str = pc.getParameter(strKey);
			if (str != null)
				hmChecked.put(strKey, str.equals("Y"));
		}
	}
	@Override
	public void getValues() throws Exception
	{
		if (cd != null && bEditable)
			for (Map.Entry<String, Boolean> e : hmChecked.entrySet())
				cd.setValue(e.getKey(), nRow, e.getValue());
	}
	@Override
	public String getStringValue()
	{
		return String.join(";", hmChecked.entrySet().stream().filter(e -> e.getValue()).map(e -> e.getKey()).toList());
	}
	@Override
	public void write(PageContext pc, Writer w) throws IOException
	{
		w.write("<fieldset class=\"control " + escape(strType) + "\"><legend>" + escape(strCaption) + "</legend>\n");
		for (Map.Entry<String, String> e : hmItems.entrySet()) {
			String strKey = escape(e.getKey());
			if (strType.equals("checks"))
				w.write("<div><label><input type=\"hidden\" name=\"" + strKey + "\" value=\"N\"><input type=\"checkbox\" name=\"" + strKey + "\" value=\"Y\"" + (Boolean.TRUE.equals(hmChecked.get(e.getKey())) ? " checked" : "") + (bEditable ? "" : " disabled") + "> " + escape(e.getValue()) + "</label></div>\n");
			else if (strType.equals("links"))
				w.write("<div><a href=\"/UI?PageID=" + escape(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)) + "\">" + escape(e.getValue()) + "</a></div>\n");
			else
				w.write("<div><button type=\"submit\" name=\"output\" value=\"" + escape(getName()) + "|" + strKey + "\">" + escape(e.getValue()) + "</button></div>\n");
		}
		w.write("</fieldset>\n");
	}
}
