// Stand-in for the platform class ingen.oasis.core.awi.nww.controls.DateField, written from its callers.
package ingen.oasis.core.awi.nww.controls;

import java.util.Date;

/** A captioned date (layout type "date"). */
public class DateField extends Field
{
	static final String[] FORMATS = { "MM/dd/yyyy HH:mm", "M/d/yy", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd", "MM-dd-yy", "MMddyy", "MMM dd, yyyy" };

	public DateField()
	{
		super("date");
	}
	/**
	 * A Date stays as it is; text is read in the forms of FORMATS (MM/dd/yyyy, yyyy-MM-dd, MMddyy ...; a
	 * 2-digit year falls in the 80 years back to 20 ahead). Blank or unreadable text gives null.
	 */
	public static Date parseDate(Object o)
	{
		return norian.util.DateUtil.parseAny(o, FORMATS);
	}
}
