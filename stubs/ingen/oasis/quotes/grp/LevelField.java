// Stand-in for the platform's price level report field base in ingen.oasis.quotes.grp, written from the callers of Sell and Level1-3.
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTotals;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * The money a quote (its total) or one of its rows (price times quantity) is worth at one price
 * column: 0 sell, 1 to 3 the quote levels. A kit's parts count per kit; a lot counts once.
 */
public abstract class LevelField extends CurrencyField
{
	final int		nLevel;
	final String	strName;

	protected LevelField(int nLevel, String strName)
	{
		this.nLevel = nLevel;
		this.strName = strName;
	}

	public String getName()
	{
		return strName;
	}

	@Override
	public String getDescription()
	{
		return nLevel == 0 ? "Sell price" : "Quote level " + nLevel + " price";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (oSource instanceof IQuoteTransactionSet)
		{
			IQuoteTotals totals = ((IQuoteTransactionSet) oSource).getTotals();
			return totals == null ? null : new Currency(totals.getTotalSellPrice(nLevel));
		}
		if (oSource instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
			BigDecimal bdPrice = row.getSellForLevel(nLevel);
			if (bdPrice == null)
				return null;
			BigDecimal bdQuantity = row.isLot() ? BigDecimal.ONE : row.getQuantity();
			if (bdQuantity == null)
				bdQuantity = BigDecimal.ZERO;
			if ((row.isAcc() || row.isKitComponentOrLamp(true)) && row.getKit() != null && row.getKit().getQuantity() != null)
				bdQuantity = bdQuantity.multiply(row.getKit().getQuantity());
			return new Currency(bdPrice.multiply(bdQuantity));
		}
		return null;
	}
}
