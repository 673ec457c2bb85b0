// Stand-in for the platform class istad.chs.orders.CHSC_PO_TYPE, written from its callers.
package istad.chs.orders;

import istad.sql.DBObject;

/** An order type; the one marked ForProjects (Y) is given to orders made from project quotes. */
public class CHSC_PO_TYPE extends DBObject {

	public CHSC_PO_TYPE() {
	}

	@Override
	public String getTableName() {
		return "CHSC_PO_TYPE";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "OrderType" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return new String[] { "OrderType", "Description", "ForProjects" };
	}

	public String getOrderType() { return getString("OrderType"); }

	/** The order type for project orders, or null when none is marked. */
	public static CHSC_PO_TYPE getProject(Object oContext) {
		return findOne(connectionOf(oContext), CHSC_PO_TYPE.class, "SELECT * FROM CHSC_PO_TYPE WHERE ForProjects = 'Y' ORDER BY OrderType");
	}
}
