// Stand-in for the platform's common part of the O2O line interfaces, written from their callers.
package ingen.oasis.o2o;

import java.math.BigDecimal;

/**
 * Fields every line of a quote-like document carries (quote, breakout, RFQ, spec registration).
 */
public interface IExchangeLine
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
}
