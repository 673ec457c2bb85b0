// Stand-in for the platform interface ingen.oasis.o2o.IQuoteBreakoutLine, written from its callers.
package ingen.oasis.o2o;

import java.math.BigDecimal;

public interface IQuoteBreakoutLine extends IExchangeLine
{
	String getQuoteLineCode();
	BigDecimal getSellPrice();
	void setSellPrice(BigDecimal bd);
	BigDecimal getSellCommissionRate();
	BigDecimal getOverageablePrice();
	BigDecimal getOverageableCommissionRate();
	BigDecimal getOverageableSplit();
}
