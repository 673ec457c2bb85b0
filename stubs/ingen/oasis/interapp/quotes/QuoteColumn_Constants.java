// Stand-in for the platform interface ingen.oasis.interapp.quotes.QuoteColumn_Constants, written from its callers.
package ingen.oasis.interapp.quotes;

/**
 * Quote price columns as the totals code numbers them: 0 sell, 1-3 levels, -3 base, -4 overageable
 * base, and the ones named here (values as QuoteTotalizer's and old.Totals' switches use them).
 */
public interface QuoteColumn_Constants {
	int COLUMN_MFG_TARGET = -1;
	int COLUMN_COST = -2;
	int COLUMN_BOOK = -5;
	int COLUMN_LANDED_COST = -6;
}
