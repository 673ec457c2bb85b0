// Stand-in for the platform class istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST, written from its callers.
package istad.chs.supervisor;

import istad.sql.DBObject;

import istad.chs.UserContext;

/** A price list of a manufacturer: the lines are CHSC_MANUFACTURERPARTSLISTDATA rows. LevelNames holds the names of price levels 1, 2 ... separated by "|"; ForOrders Y marks the list used for orders. */
public class CHSC_MANUFACTURER_PARTS_LIST extends DBObject {

	static final String[] COLS = { "DBID", "PartsListIDN", "ManufacturerID", "Description", "TerritoryID", "ForOrders", "Active", "LevelNames" };

	public CHSC_MANUFACTURER_PARTS_LIST() {
	}

	@Override
	public String getTableName() {
		return "CHSC_MANUFACTURER_PARTS_LIST";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "DBID", "PartsListIDN" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public String getDBID() { return getString("DBID"); }
	public int getPartsListIDN() { return getInt("PartsListIDN"); }
	public String getManufacturerID() { return getString("ManufacturerID"); }
	public String getDescription() { return getString("Description"); }
	public String getTerritoryID() { return getString("TerritoryID"); }

	/** The name of price level n (1 based), or null past the last one. */
	public String getLevelName(int n) {
		String s = getString("LevelNames");
		if (s == null || n < 1)
			return null;
		String[] names = s.split("\\|");
		return n <= names.length ? names[n - 1].trim() : null;
	}

	public static CHSC_MANUFACTURER_PARTS_LIST getList(Object oContext, Object oDBID, Object oPartsListIDN) {
		if (oDBID == null || oPartsListIDN == null)
			return null;
		return findOne(connectionOf(oContext), CHSC_MANUFACTURER_PARTS_LIST.class,
				"SELECT * FROM CHSC_MANUFACTURER_PARTS_LIST WHERE DBID = ? AND PartsListIDN = ?", oDBID.toString(), oPartsListIDN);
	}

	/** The active order list of the manufacturer: the territory's own first, then one for every territory. */
	public static CHSC_MANUFACTURER_PARTS_LIST getOrdersPartsList(UserContext context, CHSC_MANUFACTURERS mfg, Object oTerritoryID) {
		if (mfg == null)
			return null;
		return findOne(context.getAnyConnection(), CHSC_MANUFACTURER_PARTS_LIST.class,
				"SELECT * FROM CHSC_MANUFACTURER_PARTS_LIST WHERE ManufacturerID = ? AND (Active IS NULL OR Active <> 'N')"
						+ " AND (TerritoryID = ? OR TerritoryID IS NULL OR TerritoryID = '')"
						+ " ORDER BY CASE WHEN ForOrders = 'Y' THEN 0 ELSE 1 END, CASE WHEN TerritoryID = ? THEN 0 ELSE 1 END, PartsListIDN DESC",
				mfg.getManufacturerID(), oTerritoryID == null ? "" : oTerritoryID.toString(), oTerritoryID == null ? "" : oTerritoryID.toString());
	}
}
