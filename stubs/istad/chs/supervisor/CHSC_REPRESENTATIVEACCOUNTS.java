// Stand-in for the platform class istad.chs.supervisor.CHSC_REPRESENTATIVEACCOUNTS, written from its callers.
package istad.chs.supervisor;

import istad.sql.DBObject;

import istad.chs.UserContext;

/** The account a representative holds with a manufacturer, with its discount level. */
public class CHSC_REPRESENTATIVEACCOUNTS extends DBObject {

	static final String[] COLS = { "ManufacturerID", "RepresentativeID", "AccountNumber", "SalesUserID", "DiscountLevel" };

	public CHSC_REPRESENTATIVEACCOUNTS() {
	}

	@Override
	public String getTableName() {
		return "CHSC_REPRESENTATIVEACCOUNTS";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "ManufacturerID", "RepresentativeID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public String getManufacturerID() { return getString("ManufacturerID"); }
	public String getRepresentativeID() { return getString("RepresentativeID"); }
	public String getAccountNumber() { return getString("AccountNumber"); }
	public String getSalesUserID() { return getString("SalesUserID"); }
	public int getDiscountLevel() { return getInt("DiscountLevel"); }

	public static CHSC_REPRESENTATIVEACCOUNTS[] getManufacturerAccounts(UserContext context, String strManufacturerID) {
		return find(context.getAnyConnection(), CHSC_REPRESENTATIVEACCOUNTS.class,
				"SELECT * FROM CHSC_REPRESENTATIVEACCOUNTS WHERE ManufacturerID = ? ORDER BY RepresentativeID", strManufacturerID)
				.toArray(new CHSC_REPRESENTATIVEACCOUNTS[0]);
	}
}
