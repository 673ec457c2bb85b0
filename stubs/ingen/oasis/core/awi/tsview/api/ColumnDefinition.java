// Stand-in for the platform class ingen.oasis.core.awi.tsview.api.ColumnDefinition, written from its callers.
package ingen.oasis.core.awi.tsview.api;

import istad.print.Styles;

import java.lang.reflect.Method;
import java.math.BigDecimal;

/**
 * A column of the grid: name, default width and type (Text, Currency, Number, Date, Boolean ...).
 * A column offers a dropdown when a DropdownSource class of the same simple name stands in the
 * sibling package "dropdown" (e.g. ...api.quotes.Catalog -> ...api.dropdown.Catalog).
 */
public abstract class ColumnDefinition
{
	public static final String COLOR_BLANK_PRICE = "#fffba6";
	public static final String COLOR_SHIPMENT_ERROR = "#ffb3b3";
	protected Styles styles = Styles.getInstance();

	public ColumnDefinition()
	{
	}
	public abstract String getName();
	public abstract int getDefaultWidth();
	public abstract String getColumnType();

	/** A color for the cell JSON: java.awt.Color and web colors as "#rrggbb", text as it is. */
	public Object convert(Object o)
	{
		if (o instanceof java.awt.Color) {
			java.awt.Color c = (java.awt.Color) o;
			return String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
		}
		if (o instanceof norian.web.widgets.Color)
			return ((norian.web.widgets.Color) o).getStyleColor();
		return o;
	}
	public boolean isNotZero(BigDecimal bd)
	{
		return bd != null && bd.signum() != 0;
	}
	/** The DropdownSource class name for this column, or null. */
	public String getDropdownClass()
	{
		String strPackage = getClass().getPackageName();
		int n = strPackage.lastIndexOf('.');
		String strClass = (n < 0 ? "" : strPackage.substring(0, n + 1)) + "dropdown." + getClass().getSimpleName();
		try {
			Class<?> c = Class.forName(strClass, false, getClass().getClassLoader());
			return DropdownSource.class.isAssignableFrom(c) ? strClass : null;
		} catch (ClassNotFoundException ex) {
			return null;
		}
	}
	/** True when the column takes values: its class (or a parent below this one) defines setCellValue. */
	public boolean getEditable()
	{
		for (Class<?> c = getClass(); c != null && c != ColumnDefinition.class; c = c.getSuperclass()) {
			if (java.lang.reflect.Modifier.isAbstract(c.getModifiers()))
				continue;
			for (Method m : c.getDeclaredMethods())
				if (m.getName().equals("setCellValue"))
					return true;
		}
		return false;
	}
}
