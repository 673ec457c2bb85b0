package norian.math;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

// Money arithmetic the quote totals rest on: rounding, division without exceptions, nulls.
class BDMathTest
{
	static BigDecimal bd(String str)
	{
		return new BigDecimal(str);
	}

	@Test
	void divideRoundsHalfUpAndNeverThrows()
	{
		assertEquals(bd("33.33"), BDMath.divide(bd("100.00"), bd("3"), 2));
		assertEquals(bd("0.67"), BDMath.divide(bd("2"), bd("3"), 2));
		assertEquals(bd("0.13"), BDMath.divide(bd("0.125"), BigDecimal.ONE, 2));
		assertNull(BDMath.divide(bd("5"), BigDecimal.ZERO, 2));
		assertNull(BDMath.divide(bd("5"), null, 2));
		assertNull(istad.math.BDMath.divide(null, bd("4"), 2));
	}

	@Test
	void nullIsNoValue()
	{
		assertEquals(bd("5"), BDMath.add(null, bd("5")));
		assertNull(BDMath.add(null, null));
		assertNull(BDMath.multiply(null, bd("5")));
		assertEquals(bd("-5"), BDMath.subtract(null, bd("5")));
		assertEquals(bd("12.35"), istad.math.BDMath.multiply(bd("4.94"), bd("2.5"), 2));
		assertEquals(bd("3.00"), istad.math.BDMath.add(bd("1.004"), bd("1.995"), 2));
	}

	@Test
	void comparisons()
	{
		assertFalse(istad.math.BDMath.notEqual(bd("0.001"), null, 2));
		assertTrue(istad.math.BDMath.notEqual(bd("0.001"), null));
		assertTrue(BDMath.equal(bd("1.0"), bd("1.00")));
		assertTrue(istad.math.BDMath.isZero(null));
		assertTrue(BDMath.greaterThan("1,200.50", bd("1200")));
	}

	@Test
	void textAndHalfSteps()
	{
		assertEquals(bd("-1234.50"), BDMath.convert("($1,234.50)"));
		assertNull(BDMath.convert("abc"));
		assertEquals(bd("12.5"), BDMath.convertFromDecimalFormat("12.5%"));
		assertEquals(bd("12.5"), istad.math.Math.round5(bd("12.25"), true));
		assertEquals(bd("12.0"), istad.math.Math.round5(bd("12.2"), true));
		assertEquals(bd("12.5"), istad.math.Math.round5(bd("12.1"), false));
	}
}
