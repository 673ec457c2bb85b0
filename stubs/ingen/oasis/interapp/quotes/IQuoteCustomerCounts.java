// Stand-in for the platform interface ingen.oasis.interapp.quotes.IQuoteCustomerCounts, written from its callers.
package ingen.oasis.interapp.quotes;

import istad.chs.data._CHSC_QUOTELINE;

import java.math.BigDecimal;

/** Per-line quantities one customer is quoted (where they differ from the line's base quantity). */
public interface IQuoteCustomerCounts {
	BigDecimal getCount(_CHSC_QUOTELINE line);
	boolean isEmptyCountSet();
	void setCount(_CHSC_QUOTELINE line, BigDecimal bd);
	void setCounts(IQuoteCustomerCounts iqcc);
	void zapCounts();
}
