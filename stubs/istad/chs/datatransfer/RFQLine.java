// Stand-in for the platform class istad.chs.datatransfer.RFQLine, written from its callers.
package istad.chs.datatransfer;

import java.math.BigDecimal;

import org.w3c.dom.Element;

/**
 * One line of an RFQ response: LineType "" a part, "L" a lot, "N" a note; Rejected holds the
 * manufacturer's reason when it will not quote the line.
 */
public class RFQLine {

	final Element e;

	RFQLine(Element e) {
		this.e = e;
	}

	private String text(String strName) {
		return e.hasAttribute(strName) ? e.getAttribute(strName) : null;
	}

	private BigDecimal number(String strName) {
		return AttachmentEnvelope.decimalOf(text(strName));
	}

	public BigDecimal getLineNumber() { return number("Number"); }
	public String getLineType() { return text("Type"); }
	public String getFixtureType() { return text("FixtureType"); }
	public String getBrandID() { return text("BrandID"); }
	public String getPartNumber() { return text("PartNumber"); }
	public String getDescription() { return text("Description"); }
	public String getLineNote() { return text("Note"); }
	public String getRejected() { return text("Rejected"); }
	public BigDecimal getQuantity() { return number("Quantity"); }
	public BigDecimal getSellPrice() { return number("SellPrice"); }
	public BigDecimal getOBasePrice() { return number("OBasePrice"); }
	public BigDecimal getOBaseCommission() { return number("OBaseCommission"); }
	public BigDecimal getCommissionPercent() { return number("CommissionPercent"); }
	public BigDecimal getOveragePercent() { return number("OveragePercent"); }

	boolean isPriced() {
		return getQuantity() != null && getSellPrice() != null && (getRejected() == null || getRejected().trim().isEmpty()) && !"N".equals(getLineType());
	}

	/** Quantity times sell price (a lot counts once); null when not priced. */
	BigDecimal getTotalPrice() {
		if (!isPriced())
			return null;
		return "L".equals(getLineType()) ? getSellPrice() : getSellPrice().multiply(getQuantity());
	}

	/** Commission percent of the total, paid on the overageable price when the sell price is above it. */
	BigDecimal getTotalCommission() {
		BigDecimal bdTotal = getTotalPrice();
		if (bdTotal == null)
			return null;
		BigDecimal bdO = getOBasePrice();
		if (bdO != null && bdO.signum() > 0 && getSellPrice().compareTo(bdO) > 0 && getOBaseCommission() != null)
			return bdTotal.multiply(bdO).divide(getSellPrice(), 6, java.math.RoundingMode.HALF_UP).multiply(getOBaseCommission()).movePointLeft(2);
		return getCommissionPercent() == null ? null : bdTotal.multiply(getCommissionPercent()).movePointLeft(2);
	}

	/** The agency's share (OveragePercent) of what the sell price is over the overageable price. */
	BigDecimal getTotalOverageSplit() {
		BigDecimal bdO = getOBasePrice();
		if (!isPriced() || bdO == null || bdO.signum() <= 0 || getSellPrice().compareTo(bdO) <= 0 || getOveragePercent() == null)
			return null;
		BigDecimal bdQty = "L".equals(getLineType()) ? BigDecimal.ONE : getQuantity();
		return getSellPrice().subtract(bdO).multiply(bdQty).multiply(getOveragePercent()).movePointLeft(2);
	}
}
