// Stand-in for the platform class istad.math.Constants, written from its callers.
package istad.math;

import java.math.BigDecimal;

public class Constants
{
	public static final BigDecimal bd0 = BigDecimal.ZERO;
	public static final BigDecimal bd1 = BigDecimal.ONE;
	public static final BigDecimal bd100 = new BigDecimal(100);
	// One per hundred (0.01): times a percent gives the fraction.
	public static final BigDecimal bdP100 = new BigDecimal("0.01");
}
