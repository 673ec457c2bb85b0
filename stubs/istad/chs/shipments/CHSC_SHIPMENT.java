// Stand-in for the platform class istad.chs.shipments.CHSC_SHIPMENT, written from its callers.
package istad.chs.shipments;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * A shipment (acknowledgement) of an order (ParentType 2: a PO) with its lines, one per PO line
 * (ParentLineUID); the lines are read with the shipment and saved with it.
 */
public class CHSC_SHIPMENT extends DBObject {

	static final String[] COLS = { "DBID", "ShipmentID", "ParentType", "ParentDBID", "ParentID", "ManufacturerID", "MFGOrder",
			"EntryDate" };

	ArrayList<CHSC_SHIPMENTLINE> vLines = new ArrayList<CHSC_SHIPMENTLINE>();

	public CHSC_SHIPMENT() {
	}

	@Override
	public String getTableName() {
		return "CHSC_SHIPMENT";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "DBID", "ShipmentID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public String getDBID() { return getString("DBID"); }
	public int getShipmentID() { return getInt("ShipmentID"); }

	void loadLines(Connection conn) throws SQLException {
		vLines = new ArrayList<CHSC_SHIPMENTLINE>(load(conn, CHSC_SHIPMENTLINE.class,
				"SELECT * FROM CHSC_SHIPMENTLINE WHERE DBID = ? AND ShipmentID = ? ORDER BY LineUID", getDBID(), getShipmentID()));
	}

	/** The line for the PO line oLineUID, or null. */
	public CHSC_SHIPMENTLINE getLineByParentUID(Object oLineUID) {
		int n = (Integer) convert(oLineUID, int.class);
		for (CHSC_SHIPMENTLINE line : vLines)
			if (line.getParentLineUID() == n)
				return line;
		return null;
	}

	@Override
	public boolean isDirty() {
		for (CHSC_SHIPMENTLINE line : vLines)
			if (line.isDirty())
				return true;
		return super.isDirty();
	}

	/** Writes the shipment and its changed lines. */
	@Override
	public void save(Connection conn) throws SQLException {
		super.save(conn);
		for (CHSC_SHIPMENTLINE line : vLines)
			if (line.isNew() || line.isDirty())
				line.save(conn);
	}
}
