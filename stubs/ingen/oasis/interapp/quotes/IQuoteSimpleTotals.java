// Stand-in for the platform interface ingen.oasis.interapp.quotes.IQuoteSimpleTotals, written from its callers.
package ingen.oasis.interapp.quotes;

import java.math.BigDecimal;

/** The totals of one customer's quote. */
public interface IQuoteSimpleTotals {
	BigDecimal getTotalCommission();
	BigDecimal getTotalMarkup();
	BigDecimal getTotalOverageSplit();
	BigDecimal getTotalSellPrice();
}
