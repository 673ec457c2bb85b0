// Stand-in for the platform interface ingen.oasis.o2o.IRFQLine, written from its callers.
package ingen.oasis.o2o;

import java.math.BigDecimal;

public interface IRFQLine
{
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
	BigDecimal getTargetPrice();
	void setTargetPrice(BigDecimal bd);
}
