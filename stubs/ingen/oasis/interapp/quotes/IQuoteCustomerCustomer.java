// Stand-in for the platform interface ingen.oasis.interapp.quotes.IQuoteCustomerCustomer, written from its callers.
package ingen.oasis.interapp.quotes;

import java.sql.SQLException;

/** A customer of a quoted customer (e.g. a contractor under a distributor). */
public interface IQuoteCustomerCustomer {
	String getCompanyName() throws SQLException;
	String getContactDBID();
	int getContactID();
	IQuoteCustomerCounts getCounts() throws SQLException;
	String getDistributorID();
	IQuoteCustomer getQuotingCustomer();
	IQuoteSimpleTotals getTotals(boolean bForceRecalculate) throws SQLException;
	int getWinLoss();
	void setContact(String strContactDBID, int nContactID);
	void setWinLoss(int n);
}
