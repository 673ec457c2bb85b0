// Stand-in for the platform class istad.chs.inventory.CHSC_WHSE_INVENTORY, written from its callers.
package istad.chs.inventory;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The stock of one part in one warehouse: CountOnHand as last counted; picks not yet shipped
 * (CHSC_WHSE_PICKLINE rows with Shipped N) still lie in the warehouse but are spoken for.
 */
public class CHSC_WHSE_INVENTORY extends DBObject {

	public CHSC_WHSE_INVENTORY() {
	}

	@Override
	public String getTableName() {
		return "CHSC_WHSE_INVENTORY";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "WarehouseID", "ManufacturerID", "PartNumber" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return new String[] { "WarehouseID", "ManufacturerID", "PartNumber", "CountOnHand" };
	}

	public String getWarehouseID() { return getString("WarehouseID"); }
	public String getManufacturerID() { return getString("ManufacturerID"); }
	public String getPartNumber() { return getString("PartNumber"); }

	/** The count on hand less the open picks of the part in this warehouse. */
	public int getRealCountOnHand(Connection conn) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement("SELECT COALESCE(SUM(Quantity), 0) FROM CHSC_WHSE_PICKLINE"
				+ " WHERE WarehouseID = ? AND ManufacturerID = ? AND PartNumber = ? AND (Shipped IS NULL OR Shipped <> 'Y')")) {
			ps.setString(1, getWarehouseID());
			ps.setString(2, getManufacturerID());
			ps.setString(3, getPartNumber());
			try (ResultSet res = ps.executeQuery()) {
				return getInt("CountOnHand") - (res.next() ? res.getInt(1) : 0);
			}
		}
	}

	/** The stock of the part, in one warehouse or (oWarehouseID null) in every one. */
	public static CHSC_WHSE_INVENTORY[] getPartInWarehouse(Connection conn, Object oWarehouseID, Object oManufacturerID, Object oPartNumber) {
		String strMfg = oManufacturerID == null ? null : oManufacturerID.toString();
		String strPart = oPartNumber == null ? null : oPartNumber.toString();
		String strSQL = "SELECT * FROM CHSC_WHSE_INVENTORY WHERE ManufacturerID = ? AND PartNumber = ?";
		if (oWarehouseID == null)
			return find(conn, CHSC_WHSE_INVENTORY.class, strSQL + " ORDER BY WarehouseID", strMfg, strPart).toArray(new CHSC_WHSE_INVENTORY[0]);
		return find(conn, CHSC_WHSE_INVENTORY.class, strSQL + " AND WarehouseID = ?", strMfg, strPart, oWarehouseID.toString()).toArray(new CHSC_WHSE_INVENTORY[0]);
	}
}
