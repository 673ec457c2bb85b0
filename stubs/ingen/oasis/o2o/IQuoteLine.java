// Stand-in for the platform interface ingen.oasis.o2o.IQuoteLine, written from its callers.
package ingen.oasis.o2o;

import java.math.BigDecimal;

public interface IQuoteLine
{
	String getQuoteLineCode();
	void setQuoteLineCode(String str);
	void setMyLineUID(BigDecimal bd);
	BigDecimal getQuantity();
	void setQuantity(BigDecimal bd);
	String getFixtureType();
	void setFixtureType(String str);
	String getMyManufacturerID();
	void setMyManufacturerID(String str);
	String getCatalogNumber();
	void setCatalogNumber(String str);
	String getDescription();
	void setDescription(String str);
	String getNotes();
	void setNotes(String str);
	void setUnitQuantityCount(BigDecimal bd);
	void setPartQuantity(Object o);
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
