// Stand-in for the platform class norian.math.Integer, written from its callers.
package norian.math;

public class Integer
{
	// The whole number in a value or its text ("12", " 12 ", "12.0", "1,200"); blank or
	// unreadable gives 0.
	public static int parse(Object o)
	{
		if (o instanceof Number)
			return ((Number)o).intValue();
		java.math.BigDecimal bd = BDMath.convert(o);
		return bd == null ? 0 : bd.intValue();
	}
}
