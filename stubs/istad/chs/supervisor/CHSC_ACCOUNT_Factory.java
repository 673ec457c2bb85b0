// Stand-in for the platform class istad.chs.supervisor.CHSC_ACCOUNT_Factory, written from its callers.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

/** Finds commission accounts (CHSC_ACCOUNT rows). */
public class CHSC_ACCOUNT_Factory {

	private static CHSC_ACCOUNT_Factory fact;

	public static synchronized CHSC_ACCOUNT_Factory getInstance() {
		if (fact == null)
			fact = new CHSC_ACCOUNT_Factory();
		return fact;
	}

	public CHSC_ACCOUNT getAccountByID(UserContext context, Object oAccountID) {
		if (oAccountID == null)
			return null;
		return DBObject.findOne(context.getAnyConnection(), CHSC_ACCOUNT.class, "SELECT * FROM CHSC_ACCOUNT WHERE AccountID = ?", oAccountID.toString());
	}

	public CHSC_ACCOUNT getAccountByDescription(UserContext context, String strDescription) {
		return DBObject.findOne(context.getAnyConnection(), CHSC_ACCOUNT.class, "SELECT * FROM CHSC_ACCOUNT WHERE Description = ?", strDescription);
	}

	/** Sales accounts, active ones only when bActiveOnly. */
	public CHSC_ACCOUNT[] getSalesAccounts(Object oContext, boolean bActiveOnly) {
		return DBObject.find(DBObject.connectionOf(oContext), CHSC_ACCOUNT.class, "SELECT * FROM CHSC_ACCOUNT WHERE SalesAccount = 'Y'"
				+ (bActiveOnly ? " AND (Active IS NULL OR Active <> 'N')" : "") + " ORDER BY Description").toArray(new CHSC_ACCOUNT[0]);
	}
}
