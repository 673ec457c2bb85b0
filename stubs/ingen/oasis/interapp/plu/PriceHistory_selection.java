// Stand-in for the platform class ingen.oasis.interapp.plu.PriceHistory_selection, written from its callers.
package ingen.oasis.interapp.plu;

import java.math.BigDecimal;

/** One earlier quoting of a part picked from the price history; getCellValue is the figure clicked. */
public class PriceHistory_selection {
	private final String strPart;
	private final BigDecimal bdCost, bdPrice, bdCommission;
	private final Object cellValue;

	public PriceHistory_selection(String strPart, BigDecimal bdCost, BigDecimal bdPrice, BigDecimal bdCommission, Object cellValue) {
		this.strPart = strPart;
		this.bdCost = bdCost;
		this.bdPrice = bdPrice;
		this.bdCommission = bdCommission;
		this.cellValue = cellValue;
	}

	public String getPart() { return strPart; }
	public BigDecimal getCost() { return bdCost; }
	public BigDecimal getPrice() { return bdPrice; }
	public BigDecimal getCommission() { return bdCommission; }
	public Object getCellValue() { return cellValue; }
}
