// Stand-in for the platform class istad.chs.orders.CHSC_PO_COMMISSIONOPPORTUNITY, written from its callers.
package istad.chs.orders;

import istad.chs.quotes.CHSC_QUOTE_COMMISSIONOPPORTUNITY;
import istad.sql.DBObject;

/** A commission opportunity of a PO's manufacturer, copied from the quote's. */
public class CHSC_PO_COMMISSIONOPPORTUNITY extends DBObject {

	static final String[] COLS = { "DBID", "POID", "ManufacturerID", "OpportunityID", "ThisAgency", "OtherAgency", "SalesPercent",
			"OveragePercent", "CommissionPercent" };

	public CHSC_PO_COMMISSIONOPPORTUNITY() {
	}

	/** The quote's opportunity, under the PO. */
	public CHSC_PO_COMMISSIONOPPORTUNITY(CHSC_PO po, CHSC_QUOTE_COMMISSIONOPPORTUNITY opp) {
		for (int n = 2; n < COLS.length; n++)
			put(COLS[n], opp.getValue(COLS[n]));
		put("DBID", po.getDBID());
		put("POID", po.getPOID());
	}

	@Override
	public String getTableName() {
		return "CHSC_PO_COMMISSIONOPPORTUNITY";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "DBID", "POID", "ManufacturerID", "OpportunityID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}
}
