// Stand-in for the platform interface ingen.oasis.o2o.IQuote, written from its callers.
package ingen.oasis.o2o;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A priced quote sent to a customer or received as an RFQ response.
 */
public interface IQuote extends IExchangeDocument
{
	Date getDocumentDate();
	void setDocumentDate(Object o);
	Date getExpirationDate();
	void setExpirationDate(Object o);
	void setYourQuoteDBID(String str);
	void setYourQuoteID(BigDecimal bd);
	void addProjectNameAlias(String str);
	void setTerms(Object o);
	BigDecimal getTotalSellPrice();
	BigDecimal getTotalSellEarnings();
	IQuoteLine addLine();
	IQuoteLine[] getLines();
}
