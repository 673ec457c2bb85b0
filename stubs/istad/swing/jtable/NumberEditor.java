// Stand-in for the platform class istad.swing.jtable.NumberEditor, written from its callers.
package istad.swing.jtable;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.SwingConstants;

/**
 * Editor and renderer for number cells: right-aligned, shown with digit grouping; text that is
 * not a number is shown as it is.
 */
public class NumberEditor extends TextEditor
{
	final String strFormat;

	public NumberEditor()
	{
		this("#,##0.####");
	}

	NumberEditor(String strFormat)
	{
		this.strFormat = strFormat;
		nAlign = SwingConstants.RIGHT;
	}

	protected String format(Object value)
	{
		BigDecimal bd = number(value);
		return bd == null ? super.format(value) : new DecimalFormat(strFormat).format(bd);
	}

	protected String editText(Object value)
	{
		BigDecimal bd = number(value);
		return bd == null ? super.format(value) : bd.toPlainString();
	}
}
