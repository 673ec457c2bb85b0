// Stand-in for the platform class istad.chs.shipments.CHSC_CARRIER, written from its callers.
package istad.chs.shipments;

import istad.sql.DBObject;

/** A freight carrier, by its SCAC code. */
public class CHSC_CARRIER extends DBObject {

	public CHSC_CARRIER() {
	}

	@Override
	public String getTableName() {
		return "CHSC_CARRIER";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "Code" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return new String[] { "Code", "Name", "TrackingURL" };
	}

	public String getCode() { return getString("Code"); }

	@Override
	public String toString() {
		return getCode();
	}

	public static CHSC_CARRIER[] getAll(Object oContext) {
		return find(connectionOf(oContext), CHSC_CARRIER.class, "SELECT * FROM CHSC_CARRIER ORDER BY Code").toArray(new CHSC_CARRIER[0]);
	}
}
