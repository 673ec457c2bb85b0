// Stand-in for the platform class norian.iui.otable.converter.Currency, written from its callers.
package norian.iui.otable.converter;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Column converter for money cells ($#,##0.00); tables name it as a column's class.
 */
public class Currency
{
	public String convert(Object o)
	{
		if (o == null)
			return "";
		try
		{
			BigDecimal bd = o instanceof BigDecimal ? (BigDecimal) o : new BigDecimal(o.toString().replaceAll("[$,\\s]", ""));
			return new DecimalFormat("$#,##0.00;($#,##0.00)").format(bd);
		}
		catch (NumberFormatException ex)
		{
			return o.toString();
		}
	}
}
