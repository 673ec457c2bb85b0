// Stand-in for the platform class istad.print.Styles, written from its callers.
package istad.print;

import istad.math.Constants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;

import norian.math.BDMath;
import norian.util.DateUtil;

// Display formats (US):
//   CFormat    $1,234.56 (whole dollars with the flag)   CFormat4  $1.2345 (2 to 4 places)
//   NFormat    1,234.5 (up to 4 places)
//   PFormat    a fraction as a whole percent, 0.125 gives 13%;   P2Format  12.50%
//   ...100     the value is already a percent: PFormat100(12.5) gives 13%, P2Format100 12.50%
//   (a, b)     a as a share of b
//   DFormat    MM/dd/yyyy   SDFormat MM/dd/yy   DFormatTime MM/dd/yyyy h:mm a
//   DTFormat   MM/dd/yyyy hh:mm:ss a
// A missing or unreadable value formats as "".
public class Styles
{
	static final Styles instance = new Styles();

	public static Styles getInstance()
	{
		return instance;
	}

	static String fmt(String strPattern, Object o)
	{
		BigDecimal bd = BDMath.convertFromDecimalFormat(o);
		if (bd == null)
			return "";
		DecimalFormat df = new DecimalFormat(strPattern, DecimalFormatSymbols.getInstance(Locale.US));
		df.setRoundingMode(RoundingMode.HALF_UP);
		return df.format(bd);
	}
	static String pct(String strPattern, BigDecimal bd, BigDecimal bdScale)
	{
		return bd == null ? "" : fmt(strPattern, bd.multiply(bdScale));
	}
	static BigDecimal share(Object o1, Object o2)
	{
		BigDecimal bd1 = BDMath.convertFromDecimalFormat(o1), bd2 = BDMath.convertFromDecimalFormat(o2);
		if (bd1 == null || bd2 == null || bd2.signum() == 0)
			return BigDecimal.ZERO;
		return bd1.divide(bd2, 10, RoundingMode.HALF_UP);
	}

	public String CFormat(Object o)
	{
		return fmt("$#,##0.00;-$#,##0.00", o);
	}
	public String CFormat(BigDecimal bd, boolean bWholeDollars)
	{
		return bWholeDollars ? fmt("$#,##0;-$#,##0", bd) : CFormat(bd);
	}
	public String CFormat4(Object o)
	{
		return fmt("$#,##0.00##;-$#,##0.00##", o);
	}
	public String NFormat(Object o)
	{
		return fmt("#,##0.####", o);
	}
	public String PFormat(BigDecimal bd)
	{
		return pct("#,##0%", bd, BigDecimal.ONE);
	}
	public String PFormat(Object o1, Object o2)
	{
		return PFormat(share(o1, o2));
	}
	public String PFormat100(Object o)
	{
		return pct("#,##0%", BDMath.convertFromDecimalFormat(o), Constants.bdP100);
	}
	public String P2Format(BigDecimal bd)
	{
		return pct("#,##0.00%", bd, BigDecimal.ONE);
	}
	public String P2Format(double d)
	{
		return P2Format(new BigDecimal(Double.toString(d)));
	}
	public String P2Format(Object o1, Object o2)
	{
		return P2Format(share(o1, o2));
	}
	public String P2Format100(Object o)
	{
		return pct("#,##0.00%", BDMath.convertFromDecimalFormat(o), Constants.bdP100);
	}

	static String date(String strPattern, Object o)
	{
		Date date = o instanceof Date ? (Date)o : DateUtil.parseDateTime(o);
		return date == null ? "" : new java.text.SimpleDateFormat(strPattern, Locale.US).format(date);
	}
	public String DFormat(Object o)
	{
		return date("MM/dd/yyyy", o);
	}
	public String SDFormat(Date date)
	{
		return date("MM/dd/yy", date);
	}
	public String DFormatTime(Object o)
	{
		return date("MM/dd/yyyy h:mm a", o);
	}
	public String DTFormat(Object o)
	{
		return date("MM/dd/yyyy hh:mm:ss a", o);
	}
	// Reads what DFormat writes, or any date form DateUtil reads; null when unreadable.
	public Date DParse(String str)
	{
		return DateUtil.parseDateTime(str);
	}
}
