// Stand-in for the platform class istad.chs.supervisor.CHSC_MANUFACTURERS_Factory, written from its callers.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** Finds manufacturers (CHSC_MANUFACTURERS rows); each record keeps the connection it came from. */
public class CHSC_MANUFACTURERS_Factory {

	private static CHSC_MANUFACTURERS_Factory fact;

	public static synchronized CHSC_MANUFACTURERS_Factory getInstance() throws SQLException {
		if (fact == null)
			fact = new CHSC_MANUFACTURERS_Factory();
		return fact;
	}

	private static List<CHSC_MANUFACTURERS> list(Object oContext, String strWhere, Object... params) {
		Connection conn = DBObject.connectionOf(oContext);
		List<CHSC_MANUFACTURERS> l = DBObject.find(conn, CHSC_MANUFACTURERS.class,
				"SELECT * FROM CHSC_MANUFACTURERS" + strWhere + " ORDER BY ManufacturerName, ManufacturerID", params);
		for (CHSC_MANUFACTURERS m : l)
			m.setContext(conn);
		return l;
	}

	private static CHSC_MANUFACTURERS one(Object oContext, String strColumn, Object value) {
		if (value == null)
			return null;
		List<CHSC_MANUFACTURERS> l = list(oContext, " WHERE " + strColumn + " = ?", value.toString());
		return l.isEmpty() ? null : l.get(0);
	}

	private static CHSC_MANUFACTURERS[] array(List<CHSC_MANUFACTURERS> l) {
		return l.toArray(new CHSC_MANUFACTURERS[0]);
	}

	public CHSC_MANUFACTURERS getManufacturer(Object oContext, Object oManufacturerID) {
		return one(oContext, "ManufacturerID", oManufacturerID);
	}

	public CHSC_MANUFACTURERS getManufacturerByDisplayID(Object oContext, String strDisplayID) {
		return one(oContext, "DisplayID", strDisplayID);
	}

	public CHSC_MANUFACTURERS getManufacturerByName(UserContext context, String strName) {
		return one(context, "ManufacturerName", strName);
	}

	/** The name, or "" for an unknown manufacturer. */
	public String getManufacturerName(Object oContext, Object oManufacturerID) {
		CHSC_MANUFACTURERS m = getManufacturer(oContext, oManufacturerID);
		return m == null ? "" : m.getManufacturerName();
	}

	/** The display id, or the id given for an unknown manufacturer. */
	public String getManufacturerDisplayID(Object oContext, Object oManufacturerID) {
		CHSC_MANUFACTURERS m = getManufacturer(oContext, oManufacturerID);
		if (m == null)
			return oManufacturerID == null ? "" : oManufacturerID.toString();
		return m.getDisplayID() == null ? m.getManufacturerID() : m.getDisplayID();
	}

	/** The parent line of a brand, or the manufacturer itself when it has none; null when unknown. */
	public CHSC_MANUFACTURERS getParentManufacturer(Object oContext, Object oManufacturerID) {
		CHSC_MANUFACTURERS m = getManufacturer(oContext, oManufacturerID);
		if (m == null || m.isParent())
			return m;
		CHSC_MANUFACTURERS p = getManufacturer(oContext, m.getParentCompany());
		return p == null ? m : p;
	}

	public CHSC_MANUFACTURERS[] getChildManufacturers(UserContext context, Object oManufacturerID) {
		return array(list(context, " WHERE ParentCompany = ? AND ManufacturerID <> ParentCompany", oManufacturerID == null ? null : oManufacturerID.toString()));
	}

	/** The line's family: its parent (or itself) first, then the parent's brands. */
	public ArrayList<CHSC_MANUFACTURERS> getRelatedManufacturers(Object oContext, String strManufacturerID) {
		ArrayList<CHSC_MANUFACTURERS> l = new ArrayList<CHSC_MANUFACTURERS>();
		CHSC_MANUFACTURERS p = getParentManufacturer(oContext, strManufacturerID);
		if (p != null) {
			l.add(p);
			l.addAll(list(oContext, " WHERE ParentCompany = ? AND ManufacturerID <> ParentCompany", p.getManufacturerID()));
		}
		return l;
	}

	public CHSC_MANUFACTURERS[] getParentManufacturers(UserContext context) {
		return array(list(context, " WHERE ParentCompany IS NULL OR ParentCompany = '' OR ParentCompany = ManufacturerID"));
	}

	public CHSC_MANUFACTURERS[] getLocalWHSEManufacturers(UserContext context) {
		return array(list(context, " WHERE StockedLocally = 'Y'"));
	}

	public CHSC_MANUFACTURERS[] getManufacturers(UserContext context, boolean bActiveOnly) {
		return array(list(context, bActiveOnly ? " WHERE (Active IS NULL OR Active <> 'N')" : ""));
	}

	/**
	 * Manufacturers whose display id or name matches strPattern (* is a wildcard), active ones
	 * only when bActiveOnly, represented in the territory when strTerritoryID is given.
	 */
	public CHSC_MANUFACTURERS[] getManufacturers(Object oContext, String strTerritoryID, String strPattern, boolean bActiveOnly) {
		String strLike = strPattern == null ? "%" : strPattern.replace('*', '%');
		String strWhere = " WHERE (DisplayID LIKE ? OR ManufacturerName LIKE ?)" + (bActiveOnly ? " AND (Active IS NULL OR Active <> 'N')" : "");
		if (strTerritoryID == null || strTerritoryID.trim().length() == 0)
			return array(list(oContext, strWhere, strLike, strLike));
		return array(list(oContext, strWhere + " AND ManufacturerID IN (SELECT ManufacturerID FROM CHSC_MANUFACTURER_REPED_AT WHERE TerritoryID = ?)",
				strLike, strLike, strTerritoryID));
	}

	/** Lines represented in the territory (all territories when it is null). */
	public CHSC_MANUFACTURERS[] getRepedManufacturers(Object oContext, boolean bActiveOnly, Object oTerritoryID) {
		String strActive = bActiveOnly ? " AND (Active IS NULL OR Active <> 'N')" : "";
		if (oTerritoryID == null)
			return array(list(oContext, " WHERE ManufacturerID IN (SELECT ManufacturerID FROM CHSC_MANUFACTURER_REPED_AT)" + strActive));
		return array(list(oContext, " WHERE ManufacturerID IN (SELECT ManufacturerID FROM CHSC_MANUFACTURER_REPED_AT WHERE TerritoryID = ?)" + strActive,
				oTerritoryID.toString()));
	}

	/** Lines tagged with the specialization (CHSC_MANUFACTURERS.ProductType). */
	public CHSC_MANUFACTURERS[] getManufacturersForSpecialization(UserContext context, String strSpecialization) {
		return array(list(context, " WHERE ProductType = ?", strSpecialization));
	}
}
