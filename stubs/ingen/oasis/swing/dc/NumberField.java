// Part of the stand-in for the platform's data controls: the number, currency and percent fields of ControlFactory.
package ingen.oasis.swing.dc;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.JTextField;

/**
 * A text field for a numeric column: shown formatted, stored as plain digits; text that is not a
 * number is refused and the stored value shown again.
 */
class NumberField extends LabeledTextField
{
	final String strFormat;

	NumberField(String strFormat)
	{
		this.strFormat = strFormat;
		tf.setHorizontalAlignment(JTextField.RIGHT);
	}

	public void setValues()
	{
		BigDecimal bd = parse(dbGet());
		setText(bd == null ? "" : new DecimalFormat(strFormat).format(bd));
	}

	public void getValues()
	{
		String str = getText().trim();
		BigDecimal bd = parse(str);
		if (bd == null && str.length() > 0)
		{
			setValues();
			return;
		}
		BigDecimal bdOld = parse(dbGet());
		if (bd == null ? bdOld != null : bdOld == null || bd.compareTo(bdOld) != 0)
			dbSet(bd == null ? null : bd.toPlainString());
	}

	public boolean isDataValid()
	{
		return getText().trim().length() == 0 || parse(getText()) != null;
	}

	static BigDecimal parse(String str)
	{
		if (str == null)
			return null;
		str = str.replaceAll("[$,%\\s]", "");
		if (str.startsWith("(") && str.endsWith(")"))
			str = "-" + str.substring(1, str.length() - 1);
		try
		{
			return str.length() == 0 ? null : new BigDecimal(str);
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
	}
}
