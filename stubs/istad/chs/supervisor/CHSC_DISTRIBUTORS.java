// Stand-in for the platform class istad.chs.supervisor.CHSC_DISTRIBUTORS, written from its callers.
package istad.chs.supervisor;

import ingen.oasis.interapp.supervisor.ICustomerOrRepresentative;
import istad.sql.DBObject;

import norian.email.IAddress;

/**
 * A customer company (distributor, contractor, specifier ... by Role). ParentCompany names the
 * parent customer's DistributorID for a branch.
 */
public class CHSC_DISTRIBUTORS extends DBObject implements ICustomerOrRepresentative, IAddress {

	static final String[] COLS = { "DistributorID", "DisplayID", "DistributorName", "Role", "SalesUserID", "RepresentativeID",
			"ParentCompany", "TerritoryID", "PhoneNumber", "EMail", "SoldName", "SoldLine1", "SoldLine2", "SoldCity", "SoldState",
			"SoldZip", "SoldCountry", "ShipName", "ShipLine1", "ShipLine2", "ShipCity", "ShipState", "ShipZip", "ShipCountry",
			"ShipCounty", "BillLine1", "BillLine2", "BillCity", "BillState", "BillZip", "OrderEntryNotes", "CreditHoldMessage",
			"CreditHoldStop", "ResellOk", "SendExcel", "SendExcel2", "SendNOF", "Active" };

	public CHSC_DISTRIBUTORS() {
	}

	@Override
	public String getTableName() {
		return "CHSC_DISTRIBUTORS";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "DistributorID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public static String getSelectListS() {
		return selectList(COLS);
	}

	public String getDistributorID() { return getString("DistributorID"); }
	public String getDisplayID() { return getString("DisplayID"); }
	public String getDistributorName() { return getString("DistributorName"); }
	public String getCompanyName() { return getDistributorName(); }
	public String getRole() { return getString("Role"); }
	public String getSalesUserID() { return getString("SalesUserID"); }
	public String getRepresentativeID() { return getString("RepresentativeID"); }
	public String getParentCompany() { return getString("ParentCompany"); }
	public String getTerritoryID() { return getString("TerritoryID"); }
	public String getPhoneNumber() { return getString("PhoneNumber"); }
	public String getEMail() { return getString("EMail"); }
	public String getSoldName() { return getString("SoldName"); }
	public String getSoldLine1() { return getString("SoldLine1"); }
	public String getSoldLine2() { return getString("SoldLine2"); }
	public String getSoldCity() { return getString("SoldCity"); }
	public String getSoldState() { return getString("SoldState"); }
	public String getSoldZip() { return getString("SoldZip"); }
	public String getSoldCountry() { return getString("SoldCountry"); }
	public String getShipName() { return getString("ShipName"); }
	public String getShipLine1() { return getString("ShipLine1"); }
	public String getShipLine2() { return getString("ShipLine2"); }
	public String getShipCity() { return getString("ShipCity"); }
	public String getShipState() { return getString("ShipState"); }
	public String getShipZip() { return getString("ShipZip"); }
	public String getShipCountry() { return getString("ShipCountry"); }
	public String getShipCounty() { return getString("ShipCounty"); }
	public String getBillLine1() { return getString("BillLine1"); }
	public String getBillLine2() { return getString("BillLine2"); }
	public String getBillCity() { return getString("BillCity"); }
	public String getBillState() { return getString("BillState"); }
	public String getBillZip() { return getString("BillZip"); }
	public String getOrderEntryNotes() { return getString("OrderEntryNotes"); }
	public boolean isCreditHoldMessage() { return getBoolean("CreditHoldMessage"); }
	public boolean isCreditHoldStop() { return getBoolean("CreditHoldStop"); }
	public boolean isResellOk() { return getBoolean("ResellOk"); }
	public boolean isSendExcel() { return getBoolean("SendExcel"); }
	public boolean isSendExcel2() { return getBoolean("SendExcel2"); }
	public boolean isSendNOF() { return getBoolean("SendNOF"); }
	public boolean isActive() { return getString("Active") == null || getBoolean("Active"); }

	public void setDistributorID(String s) { put("DistributorID", s); }
	public void setDisplayID(String s) { put("DisplayID", s); }
	public void setDistributorName(String s) { put("DistributorName", s); }
	public void setRole(String s) { put("Role", s); }
	public void setSalesUserID(String s) { put("SalesUserID", s); }
	public void setParentCompany(String s) { put("ParentCompany", s); }

	@Override
	public String toString() {
		return getDistributorName();
	}
}
