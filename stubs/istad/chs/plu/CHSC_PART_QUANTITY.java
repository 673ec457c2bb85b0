// Stand-in for the platform class istad.chs.plu.CHSC_PART_QUANTITY, written from its callers.
package istad.chs.plu;

import istad.sql.DBObject;

/** A way a part is counted on a quote line (each, pair, set ...), by its code. */
public class CHSC_PART_QUANTITY extends DBObject {

	public CHSC_PART_QUANTITY() {
	}

	@Override
	public String getTableName() {
		return "CHSC_PART_QUANTITY";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "Code" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return new String[] { "Code", "Description" };
	}

	public String getCode() { return getString("Code"); }

	@Override
	public String toString() {
		return getCode();
	}

	public static CHSC_PART_QUANTITY[] getAll(Object oContext) {
		return find(connectionOf(oContext), CHSC_PART_QUANTITY.class, "SELECT * FROM CHSC_PART_QUANTITY ORDER BY Code").toArray(new CHSC_PART_QUANTITY[0]);
	}

	/** The code (any case), or null when unknown. */
	public static CHSC_PART_QUANTITY getByCode(Object oContext, String strCode) {
		return strCode == null ? null : findOne(connectionOf(oContext), CHSC_PART_QUANTITY.class, "SELECT * FROM CHSC_PART_QUANTITY WHERE UPPER(Code) = UPPER(?)", strCode.trim());
	}
}
