// Stand-in for the platform class ingen.oasis.interapp.plu.Part, written from its callers.
package ingen.oasis.interapp.plu;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One item of a manufacturer's price list (a CHSC_MANUFACTURERPARTSLISTDATA row). Each getter
 * reads the row's column of the same name (getQPrice reads QPrice); price level n reads Price<n>,
 * Commission<n>, Cost<n>, OverageSplit<n> and Quote<n>. Without QPrice the Q values are those of
 * level QPriceLevel (default 1); without BookPrice the book is level 1; without BasePrice the base
 * is the Q price; without QCost the Q cost is Cost.
 * Level hints: -5 base, -4 overageable, -3 the Q level (QPriceLevel), 1-14 a price level.
 * Commissions are percentages.
 */
public class Part {
	private final String strManufacturerID;
	private final String strPartNumber;
	private final DBObject data;
	private int nLevelHint = -3;

	public Part(String strManufacturerID, String strPartNumber, DBObject data) {
		this.strManufacturerID = strManufacturerID;
		this.strPartNumber = strPartNumber;
		this.data = data;
	}

	String text(String strCol) {
		if (data == null)
			return null;
		String str = data.get(strCol);
		return str == null || str.trim().isEmpty() ? null : str.trim();
	}

	BigDecimal number(String strCol) {
		String str = text(strCol);
		try {
			return str == null ? null : new BigDecimal(str);
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	static BigDecimal or(BigDecimal a, BigDecimal b) {
		return a != null ? a : b;
	}

	static int level(Object o) {
		if (o instanceof Number)
			return ((Number) o).intValue();
		return o == null ? 0 : Integer.parseInt(o.toString().trim());
	}

	public String getManufacturerID() { return strManufacturerID; }
	public String getPartNumber() { return strPartNumber; }
	public String getDescription() { return text("Description"); }
	public String getType() { return text("Type"); }
	public String getAdderCodes() { return text("AdderCodes"); }
	public String getBuildAttributes() { return text("BuildAttributes"); }
	public String getLeadTime() { return text("LeadTime"); }
	public String getPartQuantity() { return text("PartQuantity"); }
	public String getUnitQuantity() { return text("UnitQuantity"); }
	public BigDecimal getStandardCarton() { return number("StandardCarton"); }
	public BigDecimal getUnitWeight() { return number("UnitWeight"); }
	public BigDecimal getWorkHourEstimate() { return number("WorkHourEstimate"); }
	public String getStock() { return text("Stock"); }
	public String getUPC() { return text("UPC"); }
	public String getSubstitutionNotes() { return text("SubstitutionNotes"); }
	public String getMFGBrand() { return text("MFGBrand"); }
	public String getMFGPart() { return text("MFGPart"); }

	public BigDecimal getCost() { return number("Cost"); }
	public BigDecimal getBookPrice() { return or(number("BookPrice"), getPriceAtLevel(1)); }
	public BigDecimal getBasePrice() { return or(number("BasePrice"), getQPrice()); }
	public BigDecimal getBaseCommission() { return or(number("BaseCommission"), getQCommission()); }
	public BigDecimal getBaseOverageSplit() { return number("BaseOverageSplit"); }
	public String getBaseQuote() { return text("BaseQuote"); }
	public BigDecimal getQPrice() { return or(number("QPrice"), getPriceAtLevel(getQPriceLevel())); }
	public BigDecimal getQCommission() { return or(number("QCommission"), getCommissionAtLevel(getQPriceLevel())); }
	public BigDecimal getQCost() { return or(number("QCost"), getCost()); }
	public String getQQuote() { return text("QQuote"); }
	public int getQPriceLevel() { BigDecimal bd = number("QPriceLevel"); return bd == null ? 1 : bd.intValue(); }
	public BigDecimal getOPrice() { return number("OPrice"); }
	public BigDecimal getOCommission() { return number("OCommission"); }
	public BigDecimal getOverageablePrice() { return number("OverageablePrice"); }
	public BigDecimal getOverageableCommission() { return number("OverageableCommission"); }
	public BigDecimal getOverageSplit() { return number("OverageSplit"); }
	/** The overage split at the hinted level, else the part's own. */
	public BigDecimal getFinalOverageSplit() {
		BigDecimal bd = nLevelHint > 0 ? getOverageSplitAtLevel(nLevelHint) : null;
		return bd != null ? bd : getOverageSplit();
	}
	public BigDecimal getExceptionPrice() { return number("ExceptionPrice"); }
	public BigDecimal getExceptionCost() { return number("ExceptionCost"); }
	public BigDecimal getExceptionCommission() { return number("ExceptionCommission"); }
	/** The floor of the price/commission curve (see getCommission). */
	public BigDecimal getAALPrice() { return number("AALPrice"); }
	public BigDecimal getAALCommission() { return number("AALCommission"); }

	/** The last day the pricing holds; without an end date (or a readable one) it never expires. */
	public Date getEffectiveEnd() {
		String str = text("EffectiveEnd");
		try {
			if (str != null)
				return new SimpleDateFormat(str.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(str);
		} catch (ParseException ex) {
		}
		return new Date(253402214400000L); // 9999-12-31
	}

	/** Past its effective end on the database clock. */
	public boolean isOutOfDate(Connection conn) {
		Date date = getEffectiveEnd();
		return date != null && date.before(DBObject.getDBTime(conn));
	}

	public BigDecimal getPriceAtLevel(Object nLevel) { return number("Price" + level(nLevel)); }
	public BigDecimal getCommissionAtLevel(Object nLevel) { return number("Commission" + level(nLevel)); }
	public BigDecimal getCostAtLevel(Object nLevel) { return number("Cost" + level(nLevel)); }
	public BigDecimal getOverageSplitAtLevel(Object nLevel) { return number("OverageSplit" + level(nLevel)); }
	public String getQuoteAtLevel(Object nLevel) { return text("Quote" + level(nLevel)); }

	public int getLevelHint() { return nLevelHint; }
	public void setLevelHint(int n) { nLevelHint = n; }

	/** True when the part carries a price/commission curve, from the Q point down to the AAL floor. */
	public boolean canInfer() {
		return getAALPrice() != null && getAALCommission() != null && getQPrice() != null && getQCommission() != null
				&& getQPrice().compareTo(getAALPrice()) != 0;
	}

	/** The commission that goes with a sell price on the curve (straight line, held at its ends). */
	public BigDecimal getCommission(BigDecimal bdPrice) {
		if (!canInfer() || bdPrice == null)
			return getQCommission();
		return between(bdPrice, getAALPrice(), getQPrice(), getAALCommission(), getQCommission());
	}

	/** The sell price that goes with a commission on the curve. */
	public BigDecimal getPrice(BigDecimal bdCommission) {
		if (!canInfer() || bdCommission == null || getQCommission().compareTo(getAALCommission()) == 0)
			return getQPrice();
		return between(bdCommission, getAALCommission(), getQCommission(), getAALPrice(), getQPrice());
	}

	static BigDecimal between(BigDecimal x, BigDecimal x0, BigDecimal x1, BigDecimal y0, BigDecimal y1) {
		BigDecimal lo = x0.min(x1), hi = x0.max(x1);
		BigDecimal xc = x.max(lo).min(hi);
		return y0.add(y1.subtract(y0).multiply(xc.subtract(x0)).divide(x1.subtract(x0), 6, RoundingMode.HALF_UP));
	}
}
