// Stand-in for the platform class istad.swing.LabeledCurrencyField, written from its callers.
package istad.swing;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.JTextField;

/**
 * A caption and a money field; text like "$1,234.50" or "(12)" reads as a number.
 */
public class LabeledCurrencyField extends LabeledField
{
	public LabeledCurrencyField()
	{
		tf.setHorizontalAlignment(JTextField.RIGHT);
	}

	public void setValue(String str)
	{
		BigDecimal bd = parse(str);
		super.setValue(bd == null ? str : format(bd));
	}

	public void setValue(Object o)
	{
		if (o instanceof BigDecimal)
			super.setValue(format((BigDecimal) o));
		else
			setValue(o == null ? null : o.toString());
	}

	String format(BigDecimal bd)
	{
		return new DecimalFormat("#,##0.00;(#,##0.00)").format(bd);
	}

	/** The number shown, or null when the field is blank or not a number. */
	public BigDecimal getBigDecimalValue()
	{
		return parse(getValue());
	}

	static BigDecimal parse(String str)
	{
		if (str == null)
			return null;
		String s = str.replaceAll("[$,%\\s]", "");
		if (s.startsWith("(") && s.endsWith(")"))
			s = "-" + s.substring(1, s.length() - 1);
		try
		{
			return s.length() == 0 ? null : new BigDecimal(s);
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
	}
}
