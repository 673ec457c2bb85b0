// Stand-in for the platform class istad.swing.LabeledDateField, written from its callers.
package istad.swing;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A caption and a date field (MM/dd/yyyy). A blank field means no date when nulls are allowed;
 * text that is not a date is marked in red.
 */
public class LabeledDateField extends LabeledField
{
	static final String[] astrFormats = { "MM/dd/yyyy", "MM/dd/yy", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };
	boolean bAllowNull = false;

	public LabeledDateField()
	{
		tf.setColumns(10);
		tf.addCaretListener(e -> tf.setForeground(isValidDate() ? java.awt.Color.black : java.awt.Color.red));
	}

	public void setAllowNull(boolean b)
	{
		bAllowNull = b;
	}

	public void setValue(Object o)
	{
		if (o instanceof Date)
			super.setValue(new SimpleDateFormat(astrFormats[0]).format((Date) o));
		else
			setValue(o == null ? null : o.toString());
	}

	public void setValue(String str)
	{
		Date d = parse(str);
		super.setValue(d == null ? str : new SimpleDateFormat(astrFormats[0]).format(d));
	}

	/** The date shown; null when blank or not a date. */
	public Date getDateValue()
	{
		return parse(getValue());
	}

	public boolean isValidDate()
	{
		String str = getValue().trim();
		return str.length() == 0 ? bAllowNull : parse(str) != null;
	}

	static Date parse(String str)
	{
		return norian.util.DateUtil.parseAny(str, astrFormats);
	}
}
