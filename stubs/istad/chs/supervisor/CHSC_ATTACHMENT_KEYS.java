// Stand-in for the platform class istad.chs.supervisor.CHSC_ATTACHMENT_KEYS, written from its callers.
package istad.chs.supervisor;

import istad.sql.DBObject;

import java.sql.Connection;

/** A user tag that quotes (Scope Q) can carry; KeyType T text, L large text, D date, Y yes/no, C combo. */
public class CHSC_ATTACHMENT_KEYS extends DBObject {

	static final String[] COLS = { "KeyName", "KeyType", "Scope" };

	public CHSC_ATTACHMENT_KEYS() {
	}

	@Override
	public String getTableName() {
		return "CHSC_ATTACHMENT_KEYS";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "KeyName" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public String getKeyName() { return getString("KeyName"); }
	public String getKeyType() { return getString("KeyType"); }
	private boolean type(String s) { return s.equalsIgnoreCase(getKeyType()); }
	public boolean isText() { return getKeyType() == null || type("T"); }
	public boolean isLargeText() { return type("L"); }
	public boolean isDate() { return type("D"); }
	public boolean isYesNo() { return type("Y"); }
	public boolean isCombo() { return type("C"); }

	public static CHSC_ATTACHMENT_KEYS[] getQuoteKeys(Connection conn) {
		return find(conn, CHSC_ATTACHMENT_KEYS.class, "SELECT * FROM CHSC_ATTACHMENT_KEYS WHERE Scope IS NULL OR Scope = 'Q' ORDER BY KeyName")
				.toArray(new CHSC_ATTACHMENT_KEYS[0]);
	}

	@Override
	public String toString() {
		return getKeyName();
	}
}
