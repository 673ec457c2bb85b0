// Stand-in for the platform class istad.chs.supervisor.CHSC_ACCOUNT, written from its callers.
package istad.chs.supervisor;

import istad.sql.DBObject;

/** A commission (sales) account that quote splits credit. */
public class CHSC_ACCOUNT extends DBObject {

	static final String[] COLS = { "AccountID", "Description", "SalesAccount", "Active" };

	public CHSC_ACCOUNT() {
	}

	@Override
	public String getTableName() {
		return "CHSC_ACCOUNT";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "AccountID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public String getAccountID() { return getString("AccountID"); }
	public String getDescription() { return getString("Description"); }
	public boolean isSalesAccount() { return getBoolean("SalesAccount"); }

	@Override
	public String toString() {
		return getDescription();
	}
}
