// Stand-in for the platform class ingen.oasis.interapp.taxes.TaxAccounts, written from its callers.
package ingen.oasis.interapp.taxes;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;

/** The tax accounts (CHSC_ACCOUNT rows). */
public class TaxAccounts {
	private static final TaxAccounts instance = new TaxAccounts();

	public static TaxAccounts getInstance(Object context) {
		return instance;
	}

	/** The account with that ID, or null when there is none. */
	public TaxAccount getByAccountID(UserContext context, String strAccountID) {
		CHSC_ACCOUNT acct = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context, strAccountID);
		return acct == null ? null : new TaxAccount(acct);
	}
}
