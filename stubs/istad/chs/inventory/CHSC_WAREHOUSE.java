// Stand-in for the platform class istad.chs.inventory.CHSC_WAREHOUSE, written from its callers.
package istad.chs.inventory;

import istad.sql.DBObject;

import java.sql.Connection;

/** A warehouse of the agency's own stock. */
public class CHSC_WAREHOUSE extends DBObject {

	public CHSC_WAREHOUSE() {
	}

	@Override
	public String getTableName() {
		return "CHSC_WAREHOUSE";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "WarehouseID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return new String[] { "WarehouseID", "Name", "MailLine1", "MailCity", "MailState", "MailZip" };
	}

	public String getWarehouseID() { return getString("WarehouseID"); }
	public String getName() { return getString("Name"); }
	public String getMailCity() { return getString("MailCity"); }
	public String getMailState() { return getString("MailState"); }

	public static CHSC_WAREHOUSE getWarehouse(Connection conn, Object oWarehouseID) {
		return oWarehouseID == null ? null : findOne(conn, CHSC_WAREHOUSE.class, "SELECT * FROM CHSC_WAREHOUSE WHERE WarehouseID = ?", oWarehouseID.toString());
	}
}
