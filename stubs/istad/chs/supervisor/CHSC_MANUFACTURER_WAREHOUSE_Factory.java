// Stand-in for the platform class istad.chs.supervisor.CHSC_MANUFACTURER_WAREHOUSE_Factory, written from its callers.
package istad.chs.supervisor;

import istad.sql.DBObject;

import java.sql.Connection;

/** Finds manufacturer warehouses. */
public class CHSC_MANUFACTURER_WAREHOUSE_Factory {

	private static CHSC_MANUFACTURER_WAREHOUSE_Factory fact;

	public static synchronized CHSC_MANUFACTURER_WAREHOUSE_Factory getInstance() {
		if (fact == null)
			fact = new CHSC_MANUFACTURER_WAREHOUSE_Factory();
		return fact;
	}

	public CHSC_MANUFACTURER_WAREHOUSE getManufacturerWarehouse(Connection conn, String strManufacturerID, Object oWarehouseCode) {
		if (oWarehouseCode == null)
			return null;
		return DBObject.findOne(conn, CHSC_MANUFACTURER_WAREHOUSE.class,
				"SELECT * FROM CHSC_MANUFACTURER_WAREHOUSE WHERE ManufacturerID = ? AND WarehouseCode = ?", strManufacturerID, oWarehouseCode.toString());
	}
}
