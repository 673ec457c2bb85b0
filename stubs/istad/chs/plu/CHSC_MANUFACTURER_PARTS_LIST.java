// Stand-in for the platform class istad.chs.plu.CHSC_MANUFACTURER_PARTS_LIST, written from its callers.
package istad.chs.plu;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

/** The price lists of a manufacturer, as the price lookup picks them. */
public class CHSC_MANUFACTURER_PARTS_LIST extends istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST {

	public CHSC_MANUFACTURER_PARTS_LIST() {
	}

	/** The active list to quote from: the territory's own first, then one for every territory, newest first. */
	public static istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST getQuotesPartsList(UserContext context, CHSC_MANUFACTURERS mfg, Object oTerritoryID) {
		if (mfg == null)
			return null;
		String strTerritoryID = oTerritoryID == null ? "" : oTerritoryID.toString();
		return findOne(context.getAnyConnection(), istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST.class,
				"SELECT * FROM CHSC_MANUFACTURER_PARTS_LIST WHERE ManufacturerID = ? AND (Active IS NULL OR Active <> 'N')"
						+ " AND (TerritoryID = ? OR TerritoryID IS NULL OR TerritoryID = '')"
						+ " ORDER BY CASE WHEN TerritoryID = ? THEN 0 ELSE 1 END, PartsListIDN DESC",
				mfg.getManufacturerID(), strTerritoryID, strTerritoryID);
	}
}
