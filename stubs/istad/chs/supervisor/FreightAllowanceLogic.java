// Stand-in for the platform class istad.chs.supervisor.FreightAllowanceLogic, written from its callers.
package istad.chs.supervisor;

import istad.math.Constants;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Whether an order from a manufacturer ships freight allowed, from the manufacturer's terms
 * (CHSC_MANUFACTURERS.AllowanceType: N never, A on amount, W on weight, B amount and weight,
 * 2 amount or weight, C collect; AllowanceAmount; MinAmount) and the order's totals. The
 * allowance is judged on the sell total, the minimum order on the net total; weights are not tracked, so a weight term alone never
 * reaches its allowance. A forced choice on the quote wins over the terms.
 */
public class FreightAllowanceLogic {

	public static final String FREIGHT_ALLOWED = "Freight Allowed", PLUS_FREIGHT = "Plus Freight", COLLECT = "Collect";

	private final Object oContext;
	private CHSC_MANUFACTURERS mfg;
	private BigDecimal bdSell = BigDecimal.ZERO, bdNet = BigDecimal.ZERO;
	private boolean bForceAllowed, bForcePPND;

	public FreightAllowanceLogic(Object oContext) {
		this.oContext = oContext;
	}

	public void setManufacturerID(Object oManufacturerID) throws SQLException {
		mfg = oManufacturerID == null ? null : DBObject.findOne(DBObject.connectionOf(oContext), CHSC_MANUFACTURERS.class,
				"SELECT * FROM CHSC_MANUFACTURERS WHERE ManufacturerID = ?", oManufacturerID.toString());
	}

	public CHSC_MANUFACTURERS getManufacturer() {
		return mfg;
	}

	public void setTotalSellPrice(BigDecimal bd) throws SQLException {
		bdSell = bd == null ? BigDecimal.ZERO : bd;
	}

	public void setTotalNetPrice(BigDecimal bd) throws SQLException {
		bdNet = bd == null ? BigDecimal.ZERO : bd;
	}

	public void setForceFreightAllowed(boolean b) throws SQLException {
		bForceAllowed = b;
	}

	public void setForcePPND(boolean b) throws SQLException {
		bForcePPND = b;
	}

	public boolean isForceFreightAllowed() {
		return bForceAllowed;
	}

	public boolean isForcePPND() {
		return bForcePPND;
	}

	private String type() {
		String s = mfg == null ? null : mfg.getAllowanceType();
		return s == null || s.trim().length() == 0 ? "N" : s.trim().toUpperCase();
	}

	private static boolean positive(BigDecimal bd) {
		return bd != null && bd.signum() > 0;
	}

	public boolean isForceCollect() {
		return !bForceAllowed && !bForcePPND && type().equals("C");
	}

	public boolean isManufacturerNeverFreightAllowed() {
		return type().equals("N");
	}

	/** An amount term with no amount: every order ships allowed. */
	public boolean isManufacturerAlwaysFreightAllowed() {
		return (type().equals("A") || type().equals("2")) && !positive(mfg.getAllowanceAmount());
	}

	public boolean isBelowMinimumOrder() {
		return mfg != null && positive(mfg.getMinAmount()) && bdNet.compareTo(mfg.getMinAmount()) < 0;
	}

	/** How far the order is toward its allowance, in percent (100 and over: allowed). */
	public int getFreightAllowedCode() {
		if (isManufacturerNeverFreightAllowed() || isForceCollect())
			return 0;
		if (isManufacturerAlwaysFreightAllowed())
			return 100;
		if (type().equals("W") || type().equals("B") || !positive(mfg.getAllowanceAmount()))
			return 0;
		return bdSell.multiply(Constants.bd100).divide(mfg.getAllowanceAmount(), 0, RoundingMode.DOWN).intValue();
	}

	/** The manufacturer's allowance, e.g. "$2,500.00" (with "or 500 lbs" ... when bLong). */
	public String getManufacturerAllowanceString(boolean bLong) {
		if (mfg == null)
			return "";
		NumberFormat cf = NumberFormat.getCurrencyInstance(Locale.US);
		String strAmount = positive(mfg.getAllowanceAmount()) ? cf.format(mfg.getAllowanceAmount()) : "";
		String strWeight = positive(mfg.getAllowanceWeight()) ? mfg.getAllowanceWeight().stripTrailingZeros().toPlainString() + " lbs" : "";
		switch (type()) {
		case "A":
			return strAmount.length() == 0 ? "Always" : strAmount;
		case "W":
			return strWeight;
		case "B":
			return bLong ? strAmount + " and " + strWeight : strAmount;
		case "2":
			return bLong ? strAmount + " or " + strWeight : strAmount;
		case "C":
			return COLLECT;
		default:
			return "None";
		}
	}

	/** "Freight Allowed", "Plus Freight" or "Collect" for this order. */
	public String getFreightAllowedString() throws SQLException {
		if (bForceAllowed)
			return FREIGHT_ALLOWED;
		if (bForcePPND)
			return PLUS_FREIGHT;
		if (isForceCollect())
			return COLLECT;
		if (isBelowMinimumOrder())
			return PLUS_FREIGHT;
		return getFreightAllowedCode() >= 100 ? FREIGHT_ALLOWED : PLUS_FREIGHT;
	}

	@Override
	public String toString() {
		try {
			return getFreightAllowedString();
		} catch (SQLException ex) {
			return "";
		}
	}
}
