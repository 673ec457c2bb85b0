// Stand-in for the platform class istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA, written from its callers.
package istad.chs.supervisor;

import istad.sql.DBObject;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;

/** One item of a price list: part number, SKU, description, adder codes ("!kit=..." for a kit), cost and the prices of levels 1 to 6. */
public class CHSC_MANUFACTURERPARTSLISTDATA extends DBObject {

	static final String[] COLS = { "DBID", "PartsListIDN", "PartNumber", "SKU", "Description", "AdderCodes", "UnitQuantity", "Cost", "Price1", "Price2", "Price3", "Price4", "Price5", "Price6" };

	public CHSC_MANUFACTURERPARTSLISTDATA() {
	}

	@Override
	public String getTableName() {
		return "CHSC_MANUFACTURERPARTSLISTDATA";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "DBID", "PartsListIDN", "PartNumber" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	/** A new item of the list. */
	public CHSC_MANUFACTURERPARTSLISTDATA(CHSC_MANUFACTURER_PARTS_LIST list) {
		setValue("DBID", list.getDBID());
		setValue("PartsListIDN", list.getPartsListIDN());
		bDirty = true;
	}

	public String getDBID() { return getString("DBID"); }
	public int getPartsListIDN() { return getInt("PartsListIDN"); }
	public String getPartNumber() { return getString("PartNumber"); }
	public String getSKU() { return getString("SKU"); }
	public String getDescription() { return getString("Description"); }
	public String getAdderCodes() { return getString("AdderCodes"); }
	public String getUnitQuantity() { return getString("UnitQuantity"); }
	public BigDecimal getCost() { return getBigDecimal("Cost"); }
	public BigDecimal getPrice(int nLevel) { return getBigDecimal("Price" + nLevel); }

	public void setPartNumber(String s) { put("PartNumber", s); }
	public void setAdderCodes(String s) { put("AdderCodes", s); }
	public void setDescription(String s) { put("Description", s); }

	public static CHSC_MANUFACTURERPARTSLISTDATA getOnePart(Object oContext, CHSC_MANUFACTURER_PARTS_LIST list, Object oPartNumber) {
		if (list == null || oPartNumber == null)
			return null;
		return findOne(connectionOf(oContext), CHSC_MANUFACTURERPARTSLISTDATA.class,
				"SELECT * FROM CHSC_MANUFACTURERPARTSLISTDATA WHERE DBID = ? AND PartsListIDN = ? AND PartNumber = ?",
				list.getDBID(), list.getPartsListIDN(), oPartNumber.toString());
	}

	/** Items whose SKU is the one given, in the manufacturer's lists (every manufacturer's when blank). */
	public static ArrayList<CHSC_MANUFACTURERPARTSLISTDATA> getPartBySKU(UserContext context, String strManufacturerID, String strSKU) {
		Connection conn = context.getAnyConnection();
		String strSQL = "SELECT d.* FROM CHSC_MANUFACTURERPARTSLISTDATA d JOIN CHSC_MANUFACTURER_PARTS_LIST l"
				+ " ON l.DBID = d.DBID AND l.PartsListIDN = d.PartsListIDN WHERE d.SKU = ?";
		if (strManufacturerID == null || strManufacturerID.trim().length() == 0)
			return new ArrayList<CHSC_MANUFACTURERPARTSLISTDATA>(find(conn, CHSC_MANUFACTURERPARTSLISTDATA.class, strSQL, strSKU));
		return new ArrayList<CHSC_MANUFACTURERPARTSLISTDATA>(find(conn, CHSC_MANUFACTURERPARTSLISTDATA.class,
				strSQL + " AND l.ManufacturerID = ?", strSKU, strManufacturerID));
	}
}
