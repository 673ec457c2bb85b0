// Stand-in for the platform interface ingen.oasis.interapp.supervisor.ISalesAccountCredit, written from its callers.
package ingen.oasis.interapp.supervisor;

import java.math.BigDecimal;

/** A sales account credited with a share of a transaction. */
public interface ISalesAccountCredit {
	String getAccountID();
	BigDecimal getSalesPercentage();
	void setSalesPercentage(BigDecimal bd);
}
