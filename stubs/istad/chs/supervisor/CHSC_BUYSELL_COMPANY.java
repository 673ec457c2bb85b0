// Stand-in for the platform class istad.chs.supervisor.CHSC_BUYSELL_COMPANY, written from its callers.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.math.Constants;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A company the agency buys and resells through (BSID). OverheadPercent of the resell price is
 * its overhead; a territory's default company is the one named by CHSC_TERRITORY.DefaultBSID.
 */
public class CHSC_BUYSELL_COMPANY extends DBObject {

	static final String[] COLS = { "BSID", "CompanyName", "OverheadPercent", "Active" };

	public CHSC_BUYSELL_COMPANY() {
	}

	@Override
	public String getTableName() {
		return "CHSC_BUYSELL_COMPANY";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "BSID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public String getBSID() { return getString("BSID"); }
	public String getCompanyName() { return getString("CompanyName"); }
	public BigDecimal getOverheadPercent() { return getBigDecimal("OverheadPercent"); }

	/** Overhead = resell price x OverheadPercent / 100 (2 places); net profit = markup - overhead. */
	public NetEarnings getNetFromProfitSell(BigDecimal bdMarkup, BigDecimal bdResellPrice) {
		BigDecimal bdPct = getOverheadPercent() == null ? BigDecimal.ZERO : getOverheadPercent();
		BigDecimal bdOverhead = (bdResellPrice == null ? BigDecimal.ZERO : bdResellPrice).multiply(bdPct)
				.divide(Constants.bd100, 2, RoundingMode.HALF_UP);
		return new NetEarnings(bdOverhead, (bdMarkup == null ? BigDecimal.ZERO : bdMarkup).subtract(bdOverhead));
	}

	@Override
	public String toString() {
		return getCompanyName();
	}

	/** The company of that BSID (null for an unknown one); with no BSID the first company. */
	public static CHSC_BUYSELL_COMPANY getACompany(Object oContext, Object oBSID) {
		if (oBSID == null || oBSID.toString().isBlank()) {
			CHSC_BUYSELL_COMPANY[] all = getAllRows(oContext);
			return all.length > 0 ? all[0] : null;
		}
		return findOne(connectionOf(oContext), CHSC_BUYSELL_COMPANY.class, "SELECT * FROM CHSC_BUYSELL_COMPANY WHERE BSID = ?", oBSID.toString());
	}

	/** The territory's default company (its DefaultBSID), else the first company. */
	public static CHSC_BUYSELL_COMPANY getDefaultCompany(UserContext context, Object oTerritoryID) {
		CHSC_TERRITORY t = oTerritoryID == null ? null : CHSC_TERRITORY.getTerritory(context, oTerritoryID.toString());
		return getACompany(context, t == null ? null : t.getDefaultBSID());
	}

	public static CHSC_BUYSELL_COMPANY[] getAllRows(Object oContext) {
		return find(connectionOf(oContext), CHSC_BUYSELL_COMPANY.class,
				"SELECT * FROM CHSC_BUYSELL_COMPANY WHERE Active IS NULL OR Active <> 'N' ORDER BY BSID").toArray(new CHSC_BUYSELL_COMPANY[0]);
	}
}
