// Stand-in for the platform interface ingen.oasis.interapp.quotes.IQuoteTotals, written from its callers.
package ingen.oasis.interapp.quotes;

import java.math.BigDecimal;

/** Quote totals per price column (see QuoteColumn_Constants). */
public interface IQuoteTotals {
	BigDecimal getTotalCommission(int nIndex);
	BigDecimal getTotalEarnings(int nIndex);
	BigDecimal getTotalMarkup(int nIndex);
	BigDecimal getTotalNet(int nIndex);
	BigDecimal getTotalOverage(int nIndex);
	BigDecimal getTotalOverageSplit(int nIndex);
	BigDecimal getTotalSellPrice(int nIndex);
	BigDecimal getTotalTerritoryCommission(int nIndex);
	BigDecimal getTotalTerritoryOverageSplit(int nIndex);
}
