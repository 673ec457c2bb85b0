// Stand-in for the platform class istad.chs.orders.CHSC_POLINE, written from its callers.
package istad.chs.orders;

import istad.math.Constants;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One line of a PO, numbered by LineUID within it; ParentLineUID is the quote line (or the resale
 * order's line) it comes from, SplitLineUID the line it was split from. QuantityCode tells the
 * kind: L lot, V overage, N note, I internal note, C charge, R rebate, D drawings; else a part.
 * Prices are per unit; lot and overage lines count as one unit. The customer pays net plus
 * markup; the agency earns the commission (percent of net), its overage share (percent of
 * overage) and the markup. LineAction: 0 none, 1 changed, 2 cancelled.
 */
public class CHSC_POLINE extends DBObject {

	static final String[] COLS = { "DBID", "POID", "LineUID", "LineNumber", "ParentLineUID", "SplitLineUID", "Revision",
			"LastUpdateRevision", "LineAction", "QuantityCode", "Quantity", "Released", "ReleasedDate", "EstimatedDate", "FixtureType",
			"ManufacturerID", "PartNumber", "Description", "MFGQuote", "LineNote", "LineINote", "Finish", "Voltage", "WLamp",
			"UnitQuantity", "BuildAttributes", "MFGPrice", "BuyPrice", "NetPrice", "Markup", "Commission", "CommissionPD", "Overage",
			"OveragePercent" };

	CHSC_PO po;

	public CHSC_POLINE() {
	}

	/** A new line of the PO, in its current revision. */
	CHSC_POLINE(CHSC_PO po, int nLineUID) {
		this.po = po;
		put("DBID", po.getDBID());
		put("POID", po.getPOID());
		put("LineUID", nLineUID);
		put("Revision", po.getRevision());
		put("LastUpdateRevision", po.getRevision());
		put("LineAction", 0);
	}

	@Override
	public String getTableName() {
		return "CHSC_POLINE";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "DBID", "POID", "LineUID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	private static String t(Object o) {
		return o == null ? null : o.toString();
	}

	private BigDecimal bd(String strCol) {
		BigDecimal bd = getBigDecimal(strCol);
		return bd == null ? BigDecimal.ZERO : bd;
	}

	public CHSC_PO getPO() { return po; }
	public String getDBID() { return getString("DBID"); }
	public int getPOID() { return getInt("POID"); }
	public int getLineUID() { return getInt("LineUID"); }
	public int getLineNumber() { return getInt("LineNumber"); }
	public int getParentLineUID() { return getInt("ParentLineUID"); }
	public void setParentLineUID(Object o) { put("ParentLineUID", convert(o, Integer.class)); }
	public int getSplitLineUID() { return getInt("SplitLineUID"); }
	public int getRevision() { return getInt("Revision"); }
	public int getLastUpdateRevision() { return getInt("LastUpdateRevision"); }
	public int getLineAction() { return getInt("LineAction"); }
	public String getQuantityCode() { return getString("QuantityCode"); }
	public void setQuantityCode(String str) { put("QuantityCode", str); }
	public int getQuantity() { return getInt("Quantity"); }
	public int getReleased() { return getInt("Released"); }
	public Date getReleasedDate() { return getDate("ReleasedDate"); }
	public Date getEstimatedDate() { return getDate("EstimatedDate"); }
	public String getFixtureType() { return getString("FixtureType"); }
	public void setFixtureType(String str) { put("FixtureType", str); }
	public String getManufacturerID() { return getString("ManufacturerID"); }
	public void setManufacturerID(String str) { put("ManufacturerID", str); }
	public String getPartNumber() { return getString("PartNumber"); }
	public void setPartNumber(String str) { put("PartNumber", str); }
	public String getDescription() { return getString("Description"); }
	public void setDescription(String str) { put("Description", str); }
	public String getMFGQuote() { return getString("MFGQuote"); }
	public void setMFGQuote(String str) { put("MFGQuote", str); }
	public String getLineNote() { return getString("LineNote"); }
	public void setLineNote(String str) { put("LineNote", str); }
	public String getLineINote() { return getString("LineINote"); }
	public void setLineINote(Object o) { put("LineINote", t(o)); }
	public void setFinish(Object o) { put("Finish", t(o)); }
	public String getVoltage() { return getString("Voltage"); }
	public void setVoltage(Object o) { put("Voltage", t(o)); }
	public String getWLamp() { return getString("WLamp"); }
	public String getUnitQuantity() { return getString("UnitQuantity"); }
	public void setUnitQuantity(Object o) { put("UnitQuantity", t(o)); }
	public void setBuildAttributes(String str) { put("BuildAttributes", str); }
	public void setMFGPrice(BigDecimal bd) { put("MFGPrice", bd); }
	public void setBuyPrice(BigDecimal bd) { put("BuyPrice", bd); }
	public BigDecimal getNetPrice() { return bd("NetPrice"); }
	public void setNetPrice(BigDecimal bd) { put("NetPrice", bd); }
	public BigDecimal getMarkup() { return bd("Markup"); }
	public void setMarkup(Object o) { put("Markup", convert(o, BigDecimal.class)); }
	public void setCommission(BigDecimal bd) { put("Commission", bd); }
	public void setCommissionPD(String str) { put("CommissionPD", str); }
	public BigDecimal getOverage() { return bd("Overage"); }
	public void setOverage(BigDecimal bd) { put("Overage", bd); }
	public BigDecimal getOveragePercent() { return bd("OveragePercent"); }
	public void setOveragePercent(Object o) { put("OveragePercent", convert(o, BigDecimal.class)); }

	/** The unit price to the customer: net plus markup. */
	public BigDecimal getSellPrice() { return getNetPrice().add(getMarkup()); }

	/** Sets the quantity; the released quantity never exceeds it. */
	public void setQuantity(int n) {
		put("Quantity", n);
		if (getReleased() > n)
			setReleasedForce(n);
	}

	public void setQuantityForce(int n) { put("Quantity", n); }

	/** Releases a quantity (at most the line's quantity) and stamps the release date. */
	public void setReleased(Object o) {
		setReleasedForce(Math.min((Integer) convert(o, int.class), getQuantity()));
	}

	public void setReleasedForce(int n) {
		if (n != getReleased())
			put("ReleasedDate", n > 0 ? new Date() : null);
		put("Released", n);
	}

	/** Index of this line in its PO. */
	public int getLineOffset() {
		for (int n = 0; po != null && n < po.getRowCount(); n++)
			if (po.getLine(n) == this)
				return n;
		return -1;
	}

	private boolean code(String str) { return str.equalsIgnoreCase(getQuantityCode()); }
	public boolean isLot() { return code("L"); }
	public boolean isOverage() { return code("V"); }
	public boolean isNote() { return code("N"); }
	public boolean isINote() { return code("I"); }
	public boolean isCharge() { return code("C"); }
	public boolean isRebate() { return code("R"); }
	public boolean isDrawings() { return code("D"); }
	public boolean isPart() { return !isLot() && !isOverage() && !isNote() && !isINote() && !isCharge() && !isRebate() && !isDrawings(); }
	public boolean isCancelled() { return getLineAction() == 2; }
	public boolean isChange() { return getLineAction() == 1; }
	public boolean isSplit() { return getSplitLineUID() > 0; }

	/** No part, description or note. */
	public boolean isBlank() {
		for (String str : new String[] { getPartNumber(), getDescription(), getLineNote(), getLineINote() })
			if (str != null && str.trim().length() > 0)
				return false;
		return true;
	}

	/** Other lines of the PO were split from this one. */
	public boolean wasSplit() {
		for (int n = 0; po != null && n < po.getRowCount(); n++)
			if (po.getLine(n).getSplitLineUID() == getLineUID())
				return true;
		return false;
	}

	/** A line that counts in totals: not cancelled, not a note. */
	boolean isActive() {
		return !isCancelled() && !isNote() && !isINote();
	}

	//--------------------------------- totals ---------------------------------------------------

	private BigDecimal units(BigDecimal bdUnit) {
		return bdUnit.multiply(BigDecimal.valueOf(isLot() || isOverage() ? 1 : getQuantity()));
	}

	private static BigDecimal percent(BigDecimal bd, BigDecimal bdPercent) {
		return bd.multiply(bdPercent).divide(Constants.bd100, 2, BigDecimal.ROUND_HALF_UP);
	}

	public BigDecimal getTotalSellPrice() { return units(getSellPrice()); }
	public BigDecimal getTotalNetPrice() { return units(getNetPrice()); }
	public BigDecimal getTotalBuyPrice() { return units(bd("BuyPrice")); }
	public BigDecimal getTotalVendorPrice() { return units(bd("MFGPrice")); }
	public BigDecimal getTotalMarkup() { return units(getMarkup()); }
	public BigDecimal getTotalOverage() { return units(getOverage()); }
	public BigDecimal getTotalCommission() { return percent(getTotalNetPrice(), bd("Commission")); }
	public BigDecimal getTotalOverageSplit() { return percent(getTotalOverage(), getOveragePercent()); }
	public BigDecimal getTotalAgencyEarnings() { return getTotalCommission().add(getTotalOverageSplit()).add(getTotalMarkup()); }
	public BigDecimal getTotalEarnings() { return getTotalAgencyEarnings(); }
}
