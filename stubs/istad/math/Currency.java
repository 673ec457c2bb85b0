// Stand-in for the platform class istad.math.Currency, written from its callers.
package istad.math;

import java.math.BigDecimal;

// A money amount, as table totals and report fields hand it out.
public class Currency
{
	BigDecimal bdValue;

	public Currency()
	{
		this(BigDecimal.ZERO);
	}
	public Currency(BigDecimal bdValue)
	{
		this.bdValue = bdValue == null ? BigDecimal.ZERO : bdValue;
	}
	public BigDecimal getValue()
	{
		return bdValue;
	}
	@Override
	public String toString()
	{
		return istad.print.Styles.getInstance().CFormat(bdValue);
	}
}
