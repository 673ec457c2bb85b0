// Stand-in for the platform class ingen.oasis.swing.dc.LabeledDateTimeField, written from its callers.
package ingen.oasis.swing.dc;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A caption and a date-and-time field (MM/dd/yyyy hh:mm a) bound to a date column. Text that is
 * not a date is refused: the user is told (unless the factory's popups are off) and the stored
 * value is shown again. A blank field clears a stored date only when nulls are allowed.
 */
public class LabeledDateTimeField extends LabeledTextField
{
	boolean bAllowNull = false;
	final String strFormat;

	public LabeledDateTimeField()
	{
		this("MM/dd/yyyy hh:mm a");
	}

	LabeledDateTimeField(String strFormat)
	{
		this.strFormat = strFormat;
		tf.setColumns(strFormat.length());
	}

	public void setAllowNull(boolean b)
	{
		bAllowNull = b;
	}

	public void setValues()
	{
		setValue(parseDate(dbGet()));
	}

	public void getValues()
	{
		if (!isDataValid())
		{
			if (cf == null || cf.isShowPopups())
				istad.swing.Message.msg(this, "Not a date", "'" + getText() + "' is not a date; use " + strFormat.toLowerCase() + ".");
			setValues();
			return;
		}
		Date d = getDateValue();
		Date dOld = parseDate(dbGet());
		SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
		// changed only as far as the field shows it: a date field keeps a stored time of day
		if (d == null ? dOld != null : dOld == null || !sdf.format(d).equals(sdf.format(dOld)))
			dbSet(formatDBDate(d));
	}

	public boolean isDataValid()
	{
		String str = getText().trim();
		// blank is refused only where it would clear a stored date
		return str.length() == 0 ? bAllowNull || parseDate(dbGet()) == null : parseDate(str) != null;
	}

	public Date getDateValue()
	{
		return parseDate(getText());
	}

	public void setValue(Date d)
	{
		setText(d == null ? "" : new SimpleDateFormat(strFormat).format(d));
	}
}
