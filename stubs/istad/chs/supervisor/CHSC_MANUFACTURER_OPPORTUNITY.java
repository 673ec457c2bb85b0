// Stand-in for the platform class istad.chs.supervisor.CHSC_MANUFACTURER_OPPORTUNITY, written from its callers.
package istad.chs.supervisor;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;

/** A manufacturer's own percents for a commission opportunity. */
public class CHSC_MANUFACTURER_OPPORTUNITY extends DBObject {

	static final String[] COLS = { "ManufacturerID", "OpportunityID", "CommissionPercent", "OveragePercent", "SalesPercent" };

	public CHSC_MANUFACTURER_OPPORTUNITY() {
	}

	@Override
	public String getTableName() {
		return "CHSC_MANUFACTURER_OPPORTUNITY";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "ManufacturerID", "OpportunityID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public String getManufacturerID() { return getString("ManufacturerID"); }
	public String getOpportunityID() { return getString("OpportunityID"); }
	public BigDecimal getCommissionPercent() { return getBigDecimal("CommissionPercent"); }
	public BigDecimal getOveragePercent() { return getBigDecimal("OveragePercent"); }
	public BigDecimal getSalesPercent() { return getBigDecimal("SalesPercent"); }

	public static CHSC_MANUFACTURER_OPPORTUNITY[] getForManufacturer(Connection conn, Object oManufacturerID) {
		return find(conn, CHSC_MANUFACTURER_OPPORTUNITY.class, "SELECT * FROM CHSC_MANUFACTURER_OPPORTUNITY WHERE ManufacturerID = ? ORDER BY OpportunityID",
				oManufacturerID == null ? null : oManufacturerID.toString()).toArray(new CHSC_MANUFACTURER_OPPORTUNITY[0]);
	}
}
