// Stand-in for the platform's quote money report fields in ingen.oasis.quotes.grp, written from the callers of the bid board cube.
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTotals;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * A money report field named in a field list (<Field class="ingen.oasis.quotes.grp.QuoteMoneyField"
 * name="SellEarnings"/>): for a quote its total Cost (the net), SellEarnings or L1-L3Earnings; for
 * a row its Cost (cost times quantity).
 */
public class QuoteMoneyField extends CurrencyField
{
	final String strName;

	public QuoteMoneyField(String strName)
	{
		this.strName = strName;
	}

	public String getName()
	{
		return strName;
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (oSource instanceof IQuoteTransactionSetRow) {
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
			if (!strName.equals("Cost") || row.getCost() == null)
				return null;
			return new Currency(row.getCost().multiply(row.isLot() || row.getQuantity() == null ? BigDecimal.ONE : row.getQuantity()));
		}
		IQuoteTotals totals = oSource instanceof IQuoteTransactionSet ? ((IQuoteTransactionSet) oSource).getTotals() : null;
		if (totals == null)
			return null;
		switch (strName) {
			case "Cost": return new Currency(totals.getTotalNet(0));
			case "SellEarnings": return new Currency(totals.getTotalEarnings(0));
			case "L1Earnings": return new Currency(totals.getTotalEarnings(1));
			case "L2Earnings": return new Currency(totals.getTotalEarnings(2));
			case "L3Earnings": return new Currency(totals.getTotalEarnings(3));
		}
		return null;
	}
}
