// Stand-in for the platform class istad.chs.supervisor.CHSC_MANUFACTURER_WAREHOUSE, written from its callers.
package istad.chs.supervisor;

import istad.sql.DBObject;

/** A warehouse of a manufacturer. */
public class CHSC_MANUFACTURER_WAREHOUSE extends DBObject {

	static final String[] COLS = { "ManufacturerID", "WarehouseCode", "Description", "ShipCity", "ShipState" };

	public CHSC_MANUFACTURER_WAREHOUSE() {
	}

	@Override
	public String getTableName() {
		return "CHSC_MANUFACTURER_WAREHOUSE";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "ManufacturerID", "WarehouseCode" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public String getManufacturerID() { return getString("ManufacturerID"); }
	public String getWarehouseCode() { return getString("WarehouseCode"); }
	public String getDescription() { return getString("Description"); }
	public String getShipCity() { return getString("ShipCity"); }
	public String getShipState() { return getString("ShipState"); }
}
