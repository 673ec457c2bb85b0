// Stand-in for the platform class istad.math.Math, written from its callers.
package istad.math;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Math
{
	// Rounds to a multiple of 0.5 (one decimal place kept). With bRoundHalfUp to the nearest
	// half, a tie going up (12.25 gives 12.5, 12.2 gives 12.0); without it always away from zero,
	// like MathInstruction's other roundings (12.1 gives 12.5).
	public static BigDecimal round5(BigDecimal bd, boolean bRoundHalfUp)
	{
		if (bd == null)
			return null;
		BigDecimal bdTwice = bd.multiply(BigDecimal.valueOf(2)).setScale(0, bRoundHalfUp ? RoundingMode.HALF_UP : RoundingMode.UP);
		return bdTwice.divide(BigDecimal.valueOf(2)).setScale(1, RoundingMode.UNNECESSARY);
	}
}
