// Stand-in for the platform class istad.chs.supervisor.CHSC_COMMISSION_OPPORTUNITY, written from its callers.
package istad.chs.supervisor;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;

/** A kind of commission opportunity with its default commission, overage and sales percents. */
public class CHSC_COMMISSION_OPPORTUNITY extends DBObject {

	static final String[] COLS = { "OpportunityID", "Description", "CommissionPercent", "OveragePercent", "SalesPercent" };

	public CHSC_COMMISSION_OPPORTUNITY() {
	}

	@Override
	public String getTableName() {
		return "CHSC_COMMISSION_OPPORTUNITY";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "OpportunityID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public String getOpportunityID() { return getString("OpportunityID"); }
	public String getDescription() { return getString("Description"); }
	public BigDecimal getCommissionPercent() { return getBigDecimal("CommissionPercent"); }
	public BigDecimal getOveragePercent() { return getBigDecimal("OveragePercent"); }
	public BigDecimal getSalesPercent() { return getBigDecimal("SalesPercent"); }

	public static CHSC_COMMISSION_OPPORTUNITY[] getAll(Connection conn) {
		return find(conn, CHSC_COMMISSION_OPPORTUNITY.class, "SELECT * FROM CHSC_COMMISSION_OPPORTUNITY ORDER BY OpportunityID")
				.toArray(new CHSC_COMMISSION_OPPORTUNITY[0]);
	}
}
