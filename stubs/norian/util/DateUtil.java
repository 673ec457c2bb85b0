// Stand-in for the platform class norian.util.DateUtil, written from its callers.
package norian.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

// Date text forms:
//   database standard   yyyy-MM-dd, with time yyyy-MM-dd HH:mm:ss
//   oasis standard      MM/dd/yyyy, with time MM/dd/yyyy hh:mm a
//   human readable      MMM d, yyyy, with time MMM d, yyyy h:mm a
// Parsers answer null for blank or unreadable text.
public class DateUtil
{
	static final String DB_DATE = "yyyy-MM-dd";
	static final String DB_DATETIME = "yyyy-MM-dd HH:mm:ss";
	static final String OASIS_DATE = "MM/dd/yyyy";
	static final String OASIS_DATETIME = "MM/dd/yyyy hh:mm a";
	// The date forms the web API accepts (QuoteTS_V2 lists the same).
	static final String[] DATE_FORMS = {"MM/dd/yyyy", "MM/dd/yy", "yyyy-MM-dd", "MM-dd-yyyy", "MM-dd-yy", "MMddyyyy", "MMddyy", "MMM dd, yyyy"};
	static final String[] DATETIME_FORMS = {"yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd HH:mm", "MM/dd/yyyy hh:mm:ss a", "MM/dd/yyyy hh:mm a", "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy HH:mm", "MMM d, yyyy h:mm a"};

	static String format(String strPattern, Date date)
	{
		return date == null ? "" : new SimpleDateFormat(strPattern, Locale.US).format(date);
	}
	// Strict parse of the whole text with one pattern; null when it does not fit.
	static Date tryParse(String strPattern, String str)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(strPattern, Locale.US);
		sdf.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		Date date = sdf.parse(str, pos);
		if (date == null || pos.getIndex() != str.length())
			return null;
		// A four-digit pattern does not take a two-digit year ("1/2/23" is not the year 23).
		if (strPattern.contains("yyyy") && cal(date).get(Calendar.YEAR) < 1000)
			return null;
		return date;
	}
	// The value read with the first pattern that fits the whole text (strict, see tryParse).
	public static Date parseAny(Object o, String[]... aForms)
	{
		if (o instanceof Date)
			return (Date)o;
		if (o == null || o.toString().trim().length() == 0)
			return null;
		String str = o.toString().trim();
		for (String[] astr : aForms)
			for (String strPattern : astr) {
				Date date = tryParse(strPattern, str);
				if (date != null)
					return date;
			}
		return null;
	}

	public static Date today()
	{
		return getStartOfDay(new Date());
	}
	public static String getDatabaseStandard(Date date)
	{
		return format(DB_DATE, date);
	}
	public static String getDatabaseStandard(Date date, boolean bWithTime)
	{
		return format(bWithTime ? DB_DATETIME : DB_DATE, date);
	}
	public static String getOasisDateStandard(Object o)
	{
		return format(OASIS_DATE, parseAny(o, DATETIME_FORMS, DATE_FORMS));
	}
	public static String getOasisDateTimeStandard(Date date)
	{
		return format(OASIS_DATETIME, date);
	}
	public static String getHumanReadable(Object o)
	{
		return format("MMM d, yyyy", parseAny(o, DATETIME_FORMS, DATE_FORMS));
	}
	public static String getHumanReadableDate(Date date, boolean bWithTime)
	{
		return format(bWithTime ? "MMM d, yyyy h:mm a" : "MMM d, yyyy", date);
	}

	// One pattern; text that does not fit throws.
	public static Date parse(String strPattern, String str) throws ParseException
	{
		return new SimpleDateFormat(strPattern, Locale.US).parse(str);
	}
	// Any of the accepted date forms, or a date with time.
	public static Date parseDate(Object o)
	{
		return parseAny(o, DATE_FORMS, DATETIME_FORMS);
	}
	public static Date parseDateStandard(String str)
	{
		return parseAny(str, new String[] {OASIS_DATE, DB_DATE}, DATE_FORMS);
	}
	public static Date parseDateTime(Object o)
	{
		return parseAny(o, DATETIME_FORMS, DATE_FORMS);
	}
	public static Date parseOasisDateStandard(Object o)
	{
		return parseAny(o, new String[] {OASIS_DATE, OASIS_DATETIME}, DATETIME_FORMS, DATE_FORMS);
	}
	public static Date parseToDatabaseStandard(Object o)
	{
		return parseAny(o, new String[] {DB_DATETIME, DB_DATE}, DATETIME_FORMS, DATE_FORMS);
	}

	static Calendar cal(Date date)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}
	public static Date addDays(Date date, int nDays)
	{
		if (date == null)
			return null;
		Calendar cal = cal(date);
		cal.add(Calendar.DAY_OF_MONTH, nDays);
		return cal.getTime();
	}
	public static Date addMonths(Object o, int nMonths)
	{
		Date date = parseDateTime(o);
		if (date == null)
			return null;
		Calendar cal = cal(date);
		cal.add(Calendar.MONTH, nMonths);
		return cal.getTime();
	}
	public static Date getThisExactDateLastYear(Date date)
	{
		if (date == null)
			return null;
		Calendar cal = cal(date);
		cal.add(Calendar.YEAR, -1);
		return cal.getTime();
	}
	public static Date getStartOfDay(Date date)
	{
		if (date == null)
			return null;
		Calendar cal = cal(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}
	public static Date getEndOfDay(Date date)
	{
		if (date == null)
			return null;
		Calendar cal = cal(date);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);
		return cal.getTime();
	}
	public static boolean isSameDay(Date date1, Object o2)
	{
		Date date2 = parseDateTime(o2);
		if (date1 == null || date2 == null)
			return false;
		return getDatabaseStandard(date1).equals(getDatabaseStandard(date2));
	}
	// Calendar days from date2 to date1: positive when date1 is later. A null date gives 0.
	public static long daysBetweenDates(Object o1, Date date2)
	{
		Date date1 = parseDateTime(o1);
		if (date1 == null || date2 == null)
			return 0;
		java.time.LocalDate ld1 = java.time.LocalDate.parse(getDatabaseStandard(date1));
		java.time.LocalDate ld2 = java.time.LocalDate.parse(getDatabaseStandard(date2));
		return java.time.temporal.ChronoUnit.DAYS.between(ld2, ld1);
	}
	// The two moments lie at most n minutes apart.
	public static boolean withinMinutes(int nMinutes, Date date1, Date date2)
	{
		if (date1 == null || date2 == null)
			return false;
		return Math.abs(date1.getTime() - date2.getTime()) <= nMinutes * 60000L;
	}
	// The end lies no more than n years after the start (and not before it).
	public static boolean withinYears(int nYears, Date dateStart, Date dateEnd)
	{
		if (dateStart == null || dateEnd == null || dateEnd.before(dateStart))
			return false;
		Calendar cal = cal(dateStart);
		cal.add(Calendar.YEAR, nYears);
		return !dateEnd.after(cal.getTime());
	}
}
