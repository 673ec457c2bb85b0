// Stand-in for the platform class istad.chs.inventory.CHSC_WHSE_PICKLINE, written from its callers.
package istad.chs.inventory;

import istad.sql.DBObject;

/** A quantity of a part picked from a warehouse for an order line; Shipped Y once it left. */
public class CHSC_WHSE_PICKLINE extends DBObject {

	public CHSC_WHSE_PICKLINE() {
	}

	@Override
	public String getTableName() {
		return "CHSC_WHSE_PICKLINE";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "DBID", "PickID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return new String[] { "DBID", "PickID", "WarehouseID", "ManufacturerID", "PartNumber", "Quantity", "PODBID", "POID", "POLineUID", "Shipped" };
	}
}
