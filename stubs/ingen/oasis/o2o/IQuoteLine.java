// Stand-in for the platform interface ingen.oasis.o2o.IQuoteLine, written from its callers.
package ingen.oasis.o2o;

import java.math.BigDecimal;

public interface IQuoteLine extends IExchangeLine
{
	String getQuoteLineCode();
	BigDecimal getSellPrice();
	void setSellPrice(BigDecimal bd);
	BigDecimal getSellCommissionRate();
	void setSellCommissionRate(BigDecimal bd);
	BigDecimal getOverageablePrice();
	void setOverageablePrice(BigDecimal bd);
	BigDecimal getOverageableCommissionRate();
	void setOverageableCommissionRate(BigDecimal bd);
	BigDecimal getOverageableSplit();
	void setOverageableSplit(BigDecimal bd);
	String getBuildAttributes();
	String getLeadTime();
	String getMyLineQuoteNumber();
	BigDecimal getBuyPrice();
}
