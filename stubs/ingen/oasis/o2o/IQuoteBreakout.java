// Stand-in for the platform interface ingen.oasis.o2o.IQuoteBreakout, written from its callers.
package ingen.oasis.o2o;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A quote split into one section per manufacturer.
 */
public interface IQuoteBreakout extends IExchangeDocument
{
	Date getExpirationDate();
	void setExpirationDate(Object o);
	void setTerms(Object o);
	BigDecimal getTotalSellPrice();
	BigDecimal getTotalSellEarnings();
	IQuoteBreakoutManufacturer addManufacturer(IParty party);
	IQuoteBreakoutManufacturer[] getManufacturers();
}
