// Stand-in for the platform class istad.chs.plu.CHSC_UNIT_QUANTITY, written from its callers.
package istad.chs.plu;

import istad.sql.DBObject;

/** A unit a price is quoted per (E each, C hundred, M thousand ...): Count items make one unit. */
public class CHSC_UNIT_QUANTITY extends DBObject {

	public CHSC_UNIT_QUANTITY() {
	}

	@Override
	public String getTableName() {
		return "CHSC_UNIT_QUANTITY";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "Code" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return new String[] { "Code", "Description", "Count" };
	}

	public String getCode() { return getString("Code"); }
	public int getCount() { return getInt("Count"); }

	@Override
	public String toString() {
		return getCode();
	}

	public static CHSC_UNIT_QUANTITY[] getAll(Object oContext) {
		return find(connectionOf(oContext), CHSC_UNIT_QUANTITY.class, "SELECT * FROM CHSC_UNIT_QUANTITY ORDER BY Count, Code").toArray(new CHSC_UNIT_QUANTITY[0]);
	}

	/** The unit with this code (any case), read on the session's connection; null when unknown. */
	public static CHSC_UNIT_QUANTITY getByCode(Object oCode) {
		return oCode == null ? null : findOne(connectionOf(null), CHSC_UNIT_QUANTITY.class, "SELECT * FROM CHSC_UNIT_QUANTITY WHERE UPPER(Code) = UPPER(?)", oCode.toString().trim());
	}
}
