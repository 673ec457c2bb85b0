// Stand-in for the platform interface ingen.oasis.interapp.plu.ICheckResult, written from its callers.
package ingen.oasis.interapp.plu;

import java.awt.Color;
import java.math.BigDecimal;

/** How a line's part and prices compare with the price list. Messages are null when all is well. */
public interface ICheckResult {
	boolean exists();
	String getItemMessage();
	Color getItemMessageColor();
	boolean hasCostGuidance();
	String getCostMessage(BigDecimal bdCost);
	boolean hasSellGuidance();
	String getSellMessage(BigDecimal bdSell);
	Color getPriceMessageColor();
	String getPricingDateMessage();
	Color getPricingDateMessageColor();
	Color getAllGoodColor();
}
