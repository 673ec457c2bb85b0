// Stand-in for the platform class istad.chs.supervisor.CHSC_CURRENCY, written from its callers.
package istad.chs.supervisor;

import istad.sql.DBObject;

import java.math.BigDecimal;

/** A currency and its conversion rate to the home currency. */
public class CHSC_CURRENCY extends DBObject {

	static final String[] COLS = { "Code", "Description", "Conversion" };

	public CHSC_CURRENCY() {
	}

	@Override
	public String getTableName() {
		return "CHSC_CURRENCY";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "Code" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public String getCode() { return getString("Code"); }
	public BigDecimal getConversion() { return getBigDecimal("Conversion"); }

	/** The currency of that code (read on the shared connection), or null. */
	public static CHSC_CURRENCY getByCode(String strCode) {
		if (strCode == null || strCode.trim().length() == 0)
			return null;
		return findOne(connectionOf(null), CHSC_CURRENCY.class, "SELECT * FROM CHSC_CURRENCY WHERE Code = ?", strCode.trim());
	}
}
