// Stand-in for the platform class norian.outputstyles.HumanReadableCurrency, written from its callers.
package norian.outputstyles;

import java.math.BigDecimal;
import java.math.RoundingMode;

// Short money text for tiles: $950, $12.3K, $4.5M, $1.2B (one decimal, trailing .0 dropped).
// Blank or unreadable text reads as $0.
public class HumanReadableCurrency
{
	public String format(String strValue)
	{
		BigDecimal bd = norian.math.BDMath.convertFromDecimalFormat(strValue);
		if (bd == null)
			bd = BigDecimal.ZERO;
		String strSign = bd.signum() < 0 ? "-" : "";
		bd = bd.abs();
		String[] astrUnits = {"", "K", "M", "B", "T"};
		int n = 0;
		while (n < astrUnits.length - 1 && bd.setScale(0, RoundingMode.HALF_UP).compareTo(BigDecimal.valueOf(1000)) >= 0) {
			bd = bd.divide(BigDecimal.valueOf(1000));
			n++;
		}
		bd = bd.setScale(n == 0 ? 0 : 1, RoundingMode.HALF_UP).stripTrailingZeros();
		return strSign + "$" + bd.toPlainString() + astrUnits[n];
	}
}
