// Stand-in for the platform class istad.chs.shipments.CHSC_FREIGHT_TYPE, written from its callers.
package istad.chs.shipments;

import istad.sql.DBObject;

/** A freight type (e.g. "Prepaid") with the stamp it puts on orders. */
public class CHSC_FREIGHT_TYPE extends DBObject {

	public CHSC_FREIGHT_TYPE() {
	}

	@Override
	public String getTableName() {
		return "CHSC_FREIGHT_TYPE";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "FreightType" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return new String[] { "FreightType", "Description", "Stamp" };
	}

	public String getFreightType() { return getString("FreightType"); }
	public String getStamp() { return getString("Stamp"); }

	@Override
	public String toString() {
		return getFreightType();
	}

	public static CHSC_FREIGHT_TYPE[] getAll(Object oContext) {
		return find(connectionOf(oContext), CHSC_FREIGHT_TYPE.class, "SELECT * FROM CHSC_FREIGHT_TYPE ORDER BY FreightType").toArray(new CHSC_FREIGHT_TYPE[0]);
	}

	public static CHSC_FREIGHT_TYPE getFreightType(Object oContext, Object oFreightType) {
		return oFreightType == null ? null : findOne(connectionOf(oContext), CHSC_FREIGHT_TYPE.class, "SELECT * FROM CHSC_FREIGHT_TYPE WHERE FreightType = ?", oFreightType.toString());
	}
}
