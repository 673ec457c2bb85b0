// Stand-in for the platform class norian.math.BDMath, written from its callers.
package norian.math;

import java.math.BigDecimal;
import java.math.RoundingMode;

// BigDecimal arithmetic for money and quantities. A null operand is "no value": add and
// subtract treat it as zero when the other side has a value (null only when both are null);
// multiply and divide answer null. divide never throws: a zero or missing divisor gives null.
// Rounding is half-up at the scale given. Comparisons treat null as zero.
public class BDMath
{
	public static final BigDecimal ONE_HUNDRED = new BigDecimal(100);

	public static BigDecimal add(BigDecimal bd1, BigDecimal bd2)
	{
		if (bd1 == null)
			return bd2;
		if (bd2 == null)
			return bd1;
		return bd1.add(bd2);
	}
	public static BigDecimal add(BigDecimal bd1, BigDecimal bd2, BigDecimal bd3)
	{
		return add(add(bd1, bd2), bd3);
	}
	public static BigDecimal add(BigDecimal bd1, BigDecimal bd2, BigDecimal bd3, BigDecimal bd4)
	{
		return add(add(bd1, bd2), add(bd3, bd4));
	}
	public static BigDecimal subtract(BigDecimal bd1, BigDecimal bd2)
	{
		if (bd2 == null)
			return bd1;
		if (bd1 == null)
			return bd2.negate();
		return bd1.subtract(bd2);
	}
	public static BigDecimal multiply(BigDecimal bd1, BigDecimal bd2)
	{
		if (bd1 == null || bd2 == null)
			return null;
		return bd1.multiply(bd2);
	}
	public static BigDecimal multiply(BigDecimal bd1, BigDecimal bd2, int nScale)
	{
		return round(multiply(bd1, bd2), nScale);
	}
	// bd1 / o2 at nScale places; null when either is missing or the divisor is zero.
	public static BigDecimal divide(BigDecimal bd1, Object o2, int nScale)
	{
		BigDecimal bd2 = o2 instanceof BigDecimal ? (BigDecimal)o2 : convert(o2);
		if (bd1 == null || bd2 == null || bd2.signum() == 0)
			return null;
		return bd1.divide(bd2, nScale, RoundingMode.HALF_UP);
	}
	static BigDecimal round(BigDecimal bd, int nScale)
	{
		return bd == null ? null : bd.setScale(nScale, RoundingMode.HALF_UP);
	}

	static int cmp(Object o1, Object o2)
	{
		BigDecimal bd1 = o1 instanceof BigDecimal ? (BigDecimal)o1 : convert(o1);
		BigDecimal bd2 = o2 instanceof BigDecimal ? (BigDecimal)o2 : convert(o2);
		return (bd1 == null ? BigDecimal.ZERO : bd1).compareTo(bd2 == null ? BigDecimal.ZERO : bd2);
	}
	public static boolean equal(BigDecimal bd1, BigDecimal bd2)
	{
		return cmp(bd1, bd2) == 0;
	}
	public static boolean notEqual(BigDecimal bd1, BigDecimal bd2)
	{
		return cmp(bd1, bd2) != 0;
	}
	public static boolean greaterThan(Object o1, BigDecimal bd2)
	{
		return cmp(o1, bd2) > 0;
	}
	public static boolean greaterThanEqual(BigDecimal bd1, Object o2)
	{
		return cmp(bd1, o2) >= 0;
	}
	public static boolean lessThanEqual(BigDecimal bd1, BigDecimal bd2)
	{
		return cmp(bd1, bd2) <= 0;
	}
	public static boolean isZero(BigDecimal bd)
	{
		return bd == null || bd.signum() == 0;
	}

	// A number from a value or its text; "$", "," and spaces are ignored, "(12)" is -12.
	// Blank or unreadable text gives null.
	public static BigDecimal convert(Object o)
	{
		if (o == null)
			return null;
		if (o instanceof BigDecimal)
			return (BigDecimal)o;
		if (o instanceof java.lang.Integer || o instanceof Long || o instanceof Short || o instanceof Byte)
			return BigDecimal.valueOf(((Number)o).longValue());
		if (o instanceof Number)
			return new BigDecimal(o.toString());
		String str = o.toString().trim().replace("$", "").replace(",", "").replace(" ", "");
		boolean bNeg = str.startsWith("(") && str.endsWith(")");
		if (bNeg)
			str = str.substring(1, str.length() - 1);
		if (str.startsWith("+"))
			str = str.substring(1);
		if (str.length() == 0)
			return null;
		try {
			BigDecimal bd = new BigDecimal(str);
			return bNeg ? bd.negate() : bd;
		} catch (NumberFormatException ex) {
			return null;
		}
	}
	// Text as shown by the formats ("$1,234.50", "12.5%"); the percent sign is dropped, the
	// number kept as written.
	public static BigDecimal convertFromDecimalFormat(Object o)
	{
		return convert(o == null ? null : o.toString().replace("%", ""));
	}
	// A fraction as a percent: 0.125 gives 12.500.
	public static BigDecimal convertDecimalToPercent(Object o)
	{
		BigDecimal bd = convertFromDecimalFormat(o);
		return bd == null ? null : bd.multiply(ONE_HUNDRED);
	}
}
