// Stand-in for the platform class istad.swing.jtable.DateEditor, written from its callers.
package istad.swing.jtable;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Editor and renderer for date cells (MM/dd/yyyy); a stored date text (yyyy-MM-dd ...) is shown
 * the same way.
 */
public class DateEditor extends TextEditor
{
	final String strFormat;

	public DateEditor()
	{
		this("MM/dd/yyyy");
	}

	DateEditor(String strFormat)
	{
		this.strFormat = strFormat;
	}

	protected String format(Object value)
	{
		Date d = value instanceof Date ? (Date) value : null;
		if (d == null && value instanceof String && ((String) value).matches("\\d{4}-\\d{2}-\\d{2}.*"))
		{
			String str = ((String) value).replaceFirst("\\.\\d+$", "");
			d = new SimpleDateFormat(str.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(str, new ParsePosition(0));
		}
		return d == null ? super.format(value) : new SimpleDateFormat(strFormat).format(d);
	}
}
