// Stand-in for the platform class istad.chs.supervisor.CHSC_REPRESENTATIVEWORKGROUP, written from its callers.
package istad.chs.supervisor;

import istad.sql.DBObject;

import java.sql.Connection;

/** The local representative of a manufacturer in a territory (workgroup). */
public class CHSC_REPRESENTATIVEWORKGROUP extends DBObject {

	static final String[] COLS = { "ManufacturerID", "TerritoryID", "RepresentativeID" };

	public CHSC_REPRESENTATIVEWORKGROUP() {
	}

	@Override
	public String getTableName() {
		return "CHSC_REPRESENTATIVEWORKGROUP";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "ManufacturerID", "TerritoryID", "RepresentativeID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public String getManufacturerID() { return getString("ManufacturerID"); }
	public String getTerritoryID() { return getString("TerritoryID"); }
	public String getRepresentativeID() { return getString("RepresentativeID"); }

	public static CHSC_REPRESENTATIVEWORKGROUP[] getForManufacturerWorkgroup(Connection conn, String strManufacturerID, String strTerritoryID) {
		return find(conn, CHSC_REPRESENTATIVEWORKGROUP.class,
				"SELECT * FROM CHSC_REPRESENTATIVEWORKGROUP WHERE ManufacturerID = ? AND TerritoryID = ? ORDER BY RepresentativeID",
				strManufacturerID, strTerritoryID).toArray(new CHSC_REPRESENTATIVEWORKGROUP[0]);
	}
}
