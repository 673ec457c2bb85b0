/*
 * Wraps one CHSC_QUOTEDISTRIBUTORSUPPLYER row, a customer of a quote customer, whose identity is
 * read through getDistributorID2. It keeps the owning QuoteCustomer so that totals can combine
 * both levels, and it creates counts keyed by the pair of distributor IDs on first use. It is
 * built either around a loaded row or around a new row made from the owner's row and a code. save
 * inserts the row and then the counts, if they were ever created.
 */
package ingen.oasis.quotes2;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteSimpleTotals;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORSUPPLYER;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.util.Debug;

import java.sql.SQLException;

/*
 * A customer of a quote customer, backed by a CHSC_QUOTEDISTRIBUTORSUPPLYER row.
 */

public class QuoteCustomerCustomer implements IQuoteCustomerCustomer {
	
	QuoteTransactionSet qts;
	
	/**
	 * Owner of this entry, passed to the totals and returned as the quoting customer.
	 */
	QuoteCustomer qc;

	CHSC_QUOTEDISTRIBUTORSUPPLYER qds;

	/**
	 * Null until getCounts or copyCounts runs; only then does save write counts.
	 */
	QuoteCustomerCounts qcc = null;
	QuoteCustomerTotals qct = null;

	@Override
	public String toString() {
		String str = qds.getDistributorID2();
		// If the name lookup throws, the exception is logged and the raw distributor ID is
		// returned; this uses the context directly, without starting a transaction.
		try {
			str = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(qts.getContext(), qds.getDistributorID2());
		} catch (SQLException ex) {
			Debug.log(ex);
		}
		return str;
	}
	
	public boolean isDirty() {
		return qds.isDirty();
	}
	
	public QuoteCustomerCustomer(QuoteTransactionSet qts, QuoteCustomer qc, CHSC_QUOTEDISTRIBUTORSUPPLYER qds) {
		this.qts = qts;
		this.qds = qds;
		this.qc = qc;
	}
	
	@Override
	public String getCompanyName() throws SQLException {
		// Unlike toString, a failed lookup here propagates to the caller.
		String str = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(qts.getContext(), qds.getDistributorID2());
		return str;
	}

	public QuoteCustomerCustomer(QuoteTransactionSet qts, QuoteCustomer qc, CHSC_QUOTEDISTRIBUTOR qd, String strDistributorID) throws SQLException {
		this.qts = qts;
		this.qc = qc;
		qds = new CHSC_QUOTEDISTRIBUTORSUPPLYER(qd, strDistributorID);
	}

	@Override
	public IQuoteSimpleTotals getTotals(boolean bForceRecalculate) throws SQLException {
		if (null == qct || bForceRecalculate)
			qct = new QuoteCustomerTotals(qts, qc, this);
		return qct;
	}

	@Override
	public String getDistributorID() {
		return qds.getDistributorID2();
	}

	@Override
	public IQuoteCustomer getQuotingCustomer() {
		return qc;
	}

	@Override
	public int getWinLoss() {
		// Only a winner maps to 1, so after setWinLoss(-1) this still returns 0.
		if (qds.isWinner())
			return 1;
		else
			return 0;
	}
	
	@Override
	public void setWinLoss(int n) {
		switch (n) {
			default: break;
		case  0 : qds.setStatus(""); break;
		case  1 : qds.setStatus("W"); break;
		// A loss is stored here as "N".
		case -1 : qds.setStatus("N"); break;
		}
	}
	
	/**
	 * Lazily creates the counts for this customer customer, loading them from
	 *   the database when the row already exists.
	 */
	@Override
	public IQuoteCustomerCounts getCounts() throws SQLException {
		if (null == qcc)
			qcc = new QuoteCustomerCounts(qts, qds.getDistributorID1(), qds.getDistributorID2(), (null != qds && !qds.isNew()));
		return qcc;
	}
	
	/**
	 * Replaces the internal counts with a copy of the given counts.
	 * @param c
	 */
	public void copyCounts(IQuoteCustomerCounts c) {
		qcc = new QuoteCustomerCounts(qts, c, qds.getDistributorID1(), qds.getDistributorID2());
	}

	public void save(UserContext context) throws SQLException {
		// The row is inserted, not updated, and the counts follow it.
		qds.insert(context.getAnyConnection());
		
		if (qcc != null)
			qcc.save(context);
	}
	
	public CHSC_QUOTEDISTRIBUTORSUPPLYER getQDS() {
		return qds;
	}
	
	@Override
	public void setContact(String strContactDBID, int nContactID) {
		// The contact is identified by its DB ID together with its contact ID, so both are set at
		// once.
		qds.setContactDBID(strContactDBID);
		qds.setContactID(nContactID);
	}
	@Override
	public String getContactDBID() {
		return qds.getContactDBID();
	}
	@Override
	public int getContactID() {
		return qds.getContactID();
	}
}
