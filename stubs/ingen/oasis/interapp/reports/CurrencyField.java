// Stand-in for the platform class ingen.oasis.interapp.reports.CurrencyField, written from its callers.
package ingen.oasis.interapp.reports;

import istad.chs.UserContext;
import istad.math.Currency;
import istad.print.Styles;

import java.math.BigDecimal;

/**
 * A report field holding money: getValue gives an istad.math.Currency. Split rows take their share
 * of the amount; filters compare the amount with a "min-max" range or an exact amount.
 */
public abstract class CurrencyField extends TextField {

	public CurrencyField() {
	}

	@Override
	public Object getExampleValue() {
		return new Currency(new BigDecimal("1234.56"));
	}

	static BigDecimal amount(Object o) {
		if (o instanceof Currency)
			return ((Currency) o).getValue();
		if (o instanceof BigDecimal)
			return (BigDecimal) o;
		return o == null ? null : new BigDecimal(o.toString().trim());
	}

	@Override
	public String formatValue(UserContext context, Object oValue) throws Exception {
		BigDecimal bd = amount(oValue);
		return bd == null ? "" : Styles.getInstance().CFormat(bd);
	}

	/** The split's share of the amount. */
	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		BigDecimal bd = amount(oValue);
		return bd == null ? null : new Currency(bd.multiply(BigDecimal.valueOf(split.getPercentage())));
	}

	@Override
	public boolean isInFilter(UserContext context, Object oValue, java.util.ArrayList alValues) {
		BigDecimal bd = amount(oValue);
		if (bd == null)
			return false;
		for (Object o : alValues) {
			String str = o == null ? "" : o.toString().replaceAll("[$,\\s]", "");
			int i = str.indexOf('-', 1);
			try {
				if (i > 0 ? bd.compareTo(new BigDecimal(str.substring(0, i))) >= 0 && bd.compareTo(new BigDecimal(str.substring(i + 1))) <= 0
						: bd.compareTo(new BigDecimal(str)) == 0)
					return true;
			} catch (NumberFormatException ex) {
				// not an amount: no match
			}
		}
		return false;
	}
}
