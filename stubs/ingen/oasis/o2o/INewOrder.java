// Stand-in for the platform interface ingen.oasis.o2o.INewOrder, written from its callers.
package ingen.oasis.o2o;

import java.math.BigDecimal;

/**
 * An order placed against one of our quotes.
 */
public interface INewOrder extends IDocument
{
	String getYourQuoteDBID();
	BigDecimal getYourQuoteID();
	String getProjectName();
	String getLocationCity();
	String getLocationState();
}
