// Stand-in for the platform class norian.web.widgets.Component, written from its callers.
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;

/** A piece of an HTML page: it has a name, sits in a parent and writes its own markup. */
public abstract class Component
{
	String strName;
	Component parent;

	public Component()
	{
	}
	public String getName()
	{
		return strName;
	}
	public void setName(String strName)
	{
		this.strName = strName;
	}
	public Component getParent()
	{
		return parent;
	}
	public void setParent(Component parent)
	{
		this.parent = parent;
	}
	public abstract void write(PageContext pc, Writer writer) throws IOException;

	/** Escapes text for HTML element content and attribute values. */
	public static String escape(Object o)
	{
		return o == null ? "" : norian.util.NString.escapeChars(o.toString());
	}
}
