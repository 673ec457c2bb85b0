// Stand-in for the platform class istad.math.BDMath, written from its callers.
package istad.math;

import java.math.BigDecimal;
import java.math.RoundingMode;

// The older BigDecimal helpers; same rules as norian.math.BDMath (null is "no value", divide by
// zero gives null, half-up rounding, comparisons treat null as zero).
public class BDMath
{
	public static BigDecimal add(BigDecimal bd1, BigDecimal bd2)
	{
		return norian.math.BDMath.add(bd1, bd2);
	}
	// Sum rounded to nScale places.
	public static BigDecimal add(BigDecimal bd1, BigDecimal bd2, int nScale)
	{
		BigDecimal bd = add(bd1, bd2);
		return bd == null ? null : bd.setScale(nScale, RoundingMode.HALF_UP);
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
		return norian.math.BDMath.subtract(bd1, bd2);
	}
	public static BigDecimal subtract(BigDecimal bd1, BigDecimal bd2, BigDecimal bd3)
	{
		return subtract(subtract(bd1, bd2), bd3);
	}
	public static BigDecimal multiply(BigDecimal bd1, BigDecimal bd2)
	{
		return norian.math.BDMath.multiply(bd1, bd2);
	}
	public static BigDecimal multiply(BigDecimal bd1, BigDecimal bd2, int nScale)
	{
		return norian.math.BDMath.multiply(bd1, bd2, nScale);
	}
	public static BigDecimal divide(BigDecimal bd1, Object o2, int nScale)
	{
		return norian.math.BDMath.divide(bd1, o2, nScale);
	}
	public static BigDecimal convert(Object o)
	{
		return norian.math.BDMath.convert(o);
	}

	static int cmp(Object o1, Object o2)
	{
		BigDecimal bd1 = convert(o1), bd2 = convert(o2);
		return (bd1 == null ? BigDecimal.ZERO : bd1).compareTo(bd2 == null ? BigDecimal.ZERO : bd2);
	}
	public static boolean equal(BigDecimal bd1, Object o2)
	{
		return cmp(bd1, o2) == 0;
	}
	public static boolean notEqual(BigDecimal bd1, BigDecimal bd2)
	{
		return cmp(bd1, bd2) != 0;
	}
	// Compared after rounding both to nScale places, so 0.001 and 0 are equal at 2.
	public static boolean notEqual(BigDecimal bd1, BigDecimal bd2, int nScale)
	{
		BigDecimal a = bd1 == null ? BigDecimal.ZERO : bd1.setScale(nScale, RoundingMode.HALF_UP);
		BigDecimal b = bd2 == null ? BigDecimal.ZERO : bd2.setScale(nScale, RoundingMode.HALF_UP);
		return a.compareTo(b) != 0;
	}
	public static boolean greaterThan(Object o1, BigDecimal bd2)
	{
		return cmp(o1, bd2) > 0;
	}
	public static boolean greaterThanEqual(BigDecimal bd1, BigDecimal bd2)
	{
		return cmp(bd1, bd2) >= 0;
	}
	public static boolean lessThan(Object o1, Object o2)
	{
		return cmp(o1, o2) < 0;
	}
	public static boolean lessThanEqual(BigDecimal bd1, BigDecimal bd2)
	{
		return cmp(bd1, bd2) <= 0;
	}
	public static boolean isZero(Object o)
	{
		return cmp(o, null) == 0;
	}
}
