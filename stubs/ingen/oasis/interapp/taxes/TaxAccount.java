// Stand-in for the platform class ingen.oasis.interapp.taxes.TaxAccount, written from its callers.
package ingen.oasis.interapp.taxes;

import istad.chs.supervisor.CHSC_ACCOUNT;

import java.sql.SQLException;

/** An account a line's tax is booked to (a CHSC_ACCOUNT). */
public class TaxAccount {
	private final CHSC_ACCOUNT account;

	public TaxAccount(CHSC_ACCOUNT account) {
		this.account = account;
	}

	public String getAccountID() throws SQLException {
		return account.getAccountID();
	}

	public String getDescription() {
		return account.getDescription();
	}
}
