// Stand-in for the platform class istad.chs.supervisor.CHSC_MANUFACTURER_PHONE, written from its callers.
package istad.chs.supervisor;

import istad.sql.DBObject;

import ingen.oasis.interapp.supervisor.IPhone;

import java.sql.Connection;
import java.util.ArrayList;

/** A phone number, fax or web site (Kind "WWW...") of a manufacturer. */
public class CHSC_MANUFACTURER_PHONE extends DBObject implements IPhone {

	static final String[] COLS = { "ManufacturerID", "Kind", "PhoneNumber" };

	public CHSC_MANUFACTURER_PHONE() {
	}

	@Override
	public String getTableName() {
		return "CHSC_MANUFACTURER_PHONE";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "ManufacturerID", "Kind" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public String getManufacturerID() { return getString("ManufacturerID"); }
	@Override
	public String getKind() { return getString("Kind"); }
	@Override
	public String getPhoneNumber() { return getString("PhoneNumber"); }

	/** The manufacturer's entries whose kind is LIKE strKind (e.g. "WWW%"). */
	public static CHSC_MANUFACTURER_PHONE[] getManufacturerPhoneByKind(Connection conn, CHSC_MANUFACTURERS mfg, String strKind) {
		return find(conn, CHSC_MANUFACTURER_PHONE.class, "SELECT * FROM CHSC_MANUFACTURER_PHONE WHERE ManufacturerID = ? AND Kind LIKE ? ORDER BY Kind",
				mfg.getManufacturerID(), strKind).toArray(new CHSC_MANUFACTURER_PHONE[0]);
	}

	public static ArrayList<IPhone> getManufacturerPhoneNumbers(Connection conn, CHSC_MANUFACTURERS mfg) {
		return new ArrayList<IPhone>(find(conn, CHSC_MANUFACTURER_PHONE.class,
				"SELECT * FROM CHSC_MANUFACTURER_PHONE WHERE ManufacturerID = ? ORDER BY Kind", mfg.getManufacturerID()));
	}
}
