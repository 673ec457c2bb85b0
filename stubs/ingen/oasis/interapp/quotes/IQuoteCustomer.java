// Stand-in for the platform interface ingen.oasis.interapp.quotes.IQuoteCustomer, written from its callers.
package ingen.oasis.interapp.quotes;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

/** A customer (or representative) quoted on a quote: its column, counts, contacts and win/loss. */
public interface IQuoteCustomer {
	void addContact(CHSC_CONTACTS cnt) throws Exception;
	int getColumn();
	String getCompanyName() throws Exception;
	ArrayList<CHSC_CONTACTS> getContactList() throws Exception;
	IQuoteCustomerCounts getCounts() throws SQLException;
	CHSC_DISTRIBUTORS getCustomer() throws Exception;
	IQuoteCustomerCustomer getCustomerCustomer(String strDRCode, boolean bNew) throws Exception;
	ArrayList<IQuoteCustomerCustomer> getCustomerList() throws Exception;
	String getDistributorID();
	boolean getIncludeLamps();
	/** Likelihood of winning with this customer; QuoteCustomer keeps none, so it is held beside the object. */
	default Object getLikelihood() { return Likelihoods.get(this); }
	BigDecimal getLotPrice();
	BigDecimal getMarkup();
	String getRepresentativeID();
	boolean getResellAllowed();
	int getRevision();
	Date getRevisionDate();
	IQuoteSimpleTotals getTotals(boolean bForceRecalculate) throws SQLException;
	int getWinLoss();
	void removeContact(CHSC_CONTACTS cnt) throws Exception;
	void removeCustomerCustomer(String strDistributorID) throws Exception;
	void setColumn(int n);
	void setIncludeLamps(boolean b);
	default void setLikelihood(int n) { Likelihoods.put(this, n); }
	void setLotPrice(BigDecimal bd);
	void setMarkup(BigDecimal bd);
	void setWinLoss(int n);

	/** Likelihood per quote customer object, for as long as that object lives. */
	final class Likelihoods {
		private static final java.util.Map<IQuoteCustomer,Integer> map = new java.util.WeakHashMap<IQuoteCustomer,Integer>();

		static synchronized Integer get(IQuoteCustomer qc) { return map.get(qc); }

		static synchronized void put(IQuoteCustomer qc, int n) { map.put(qc, n); }
	}
}
