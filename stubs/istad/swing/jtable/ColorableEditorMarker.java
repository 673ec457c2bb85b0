// Stand-in for the platform class istad.swing.jtable.ColorableEditorMarker, written from its callers.
package istad.swing.jtable;

import java.awt.Color;

/**
 * A cell value wrapped with how to draw it: background and text colours and a tool tip. The
 * table's renderers unwrap it (wrappers may nest) and show the inner value.
 */
public class ColorableEditorMarker
{
	Object value;
	Color colorBG, colorFG;
	String strToolTip;

	public ColorableEditorMarker()
	{
	}

	public ColorableEditorMarker(Object value)
	{
		this.value = value;
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}

	/** Background colour; null keeps the table's. */
	public void setRendererBG(Color color)
	{
		colorBG = color;
	}

	public Color getRendererBG()
	{
		return colorBG;
	}

	/** Text colour; null keeps the table's. */
	public void setRendererFG(Color color)
	{
		colorFG = color;
	}

	public Color getRendererFG()
	{
		return colorFG;
	}

	public void setToolTipText(String str)
	{
		strToolTip = str;
	}

	public String getToolTipText()
	{
		return strToolTip;
	}

	public String toString()
	{
		return value == null ? "" : value.toString();
	}
}
