// Stand-in for the platform class istad.util.Date, written from its callers.
package istad.util;

public class Date
{
	// Orders two dates; null comes before any date, two nulls are equal.
	public static int compareTo(Object o1, Object o2)
	{
		java.util.Date d1 = norian.util.DateUtil.parseDateTime(o1);
		java.util.Date d2 = norian.util.DateUtil.parseDateTime(o2);
		if (d1 == null)
			return d2 == null ? 0 : -1;
		if (d2 == null)
			return 1;
		return d1.compareTo(d2);
	}
}
