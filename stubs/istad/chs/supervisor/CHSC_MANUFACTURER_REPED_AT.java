// Stand-in for the platform class istad.chs.supervisor.CHSC_MANUFACTURER_REPED_AT, written from its callers.
package istad.chs.supervisor;

import istad.sql.DBObject;

import istad.chs.UserContext;

import java.sql.Connection;

/** A territory in which the agency represents a manufacturer. */
public class CHSC_MANUFACTURER_REPED_AT extends DBObject {

	static final String[] COLS = { "ManufacturerID", "TerritoryID", "RepresentativeID" };

	public CHSC_MANUFACTURER_REPED_AT() {
	}

	@Override
	public String getTableName() {
		return "CHSC_MANUFACTURER_REPED_AT";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "ManufacturerID", "TerritoryID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public String getManufacturerID() { return getString("ManufacturerID"); }
	public String getTerritoryID() { return getString("TerritoryID"); }
	public String getRepresentativeID() { return getString("RepresentativeID"); }

	static CHSC_MANUFACTURER_REPED_AT find(Connection conn, String strManufacturerID, String strTerritoryID) {
		return findOne(conn, CHSC_MANUFACTURER_REPED_AT.class,
				"SELECT * FROM CHSC_MANUFACTURER_REPED_AT WHERE ManufacturerID = ? AND TerritoryID = ?", strManufacturerID, strTerritoryID);
	}

	/** The row for the manufacturer in the territory, or null when it is not represented there. */
	public static CHSC_MANUFACTURER_REPED_AT getCell(UserContext context, Object oManufacturerID, Object oTerritoryID) {
		if (oManufacturerID == null || oTerritoryID == null)
			return null;
		return find(context.getAnyConnection(), oManufacturerID.toString(), oTerritoryID.toString());
	}
}
