/*
 * Wraps one CHSC_QUOTEDISTRIBUTOR row of a quote and adds what the row does not hold itself: its
 * contacts, its own customers (customer customers), its special line counts and cached totals.
 * Simple getters and setters pass straight through to the row. The contact and customer lists are
 * read from the database on first use, each time in a transaction started from the transaction
 * set's context, and edits to them only change memory and mark the row dirty. save writes
 * everything back in a fixed order: it removes the stored rows, inserts the row, then contacts,
 * then each customer customer, then the counts.
 */
package ingen.oasis.quotes2;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteSimpleTotals;
import ingen.oasis.interapp.supervisor.ICustomerOrRepresentative;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORCONTACT;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORSUPPLYER;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import norian.util.Debug;
import norian.util.NString;

/**
 * A customer on a quote, either a distributor or a representative, backed by
 *   a CHSC_QUOTEDISTRIBUTOR row. Holds the customer's contacts, its own
 *   customers (customer customers), and its special line counts.
 */
public class QuoteCustomer implements IQuoteCustomer {

	/**
	 * Supplies the quote these rows belong to and the context from which every database read here
	 * starts its transaction.
	 */
	QuoteTransactionSet qts;

	int nColumn = 0;

	/**
	 * Stays null until getCounts or copyCounts runs, and save writes counts only when it is set.
	 */
	QuoteCustomerCounts qcc = null;
	/**
	 * Null means not yet loaded; addContact and removeContact call getContactList first so that
	 * this is set before they touch it.
	 */
	ArrayList<CHSC_CONTACTS> vContacts = null;
	/**
	 * Null means not yet loaded; once it is non-null, even if empty, getCustomerList no longer
	 * reads from the database.
	 */
	ArrayList<IQuoteCustomerCustomer> vCustomers = null;
	CHSC_QUOTEDISTRIBUTOR qd;
	/**
	 * Cached totals, rebuilt only when null or when a recalculation is forced.
	 */
	QuoteCustomerTotals qct = null;

	/*
	 * @param cr a CHSC_DISTRIBUTORS or CHSC_REPRESENTATIVES
	 */
	public QuoteCustomer(QuoteTransactionSet qts, ICustomerOrRepresentative cr) throws SQLException {
		this.qts = qts;

		// Both branches build a new row for the current quote and fill in just one identifier: a
		// distributor ID or a representative ID.
		if (cr instanceof CHSC_DISTRIBUTORS) {
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)cr;
			qd = new CHSC_QUOTEDISTRIBUTOR(qts.getQuote());
			qd.setDistributorID(dist.getDistributorID());
		} else
		if (cr instanceof CHSC_REPRESENTATIVES) {
			CHSC_REPRESENTATIVES dist = (CHSC_REPRESENTATIVES)cr;
			qd = new CHSC_QUOTEDISTRIBUTOR(qts.getQuote());
			qd.setRepresentativeID(dist.getRepresentativeID());
		}
	}

	// Zapping the customer list avoids removing each and every customer customer.
	public void clearCustomerList() {
		// An empty non-null list also stops getCustomerList from reloading, so the next save
		// writes no customer customers.
		vCustomers = new ArrayList<>();
	}
	
	/**
	 * Wraps an already loaded row; the lists, counts and totals are left unloaded until first
	 * requested.
	 */
	public QuoteCustomer(QuoteTransactionSet qts, CHSC_QUOTEDISTRIBUTOR qd) {
		this.qts = qts;
		this.qd = qd;
	}

	@Override
	public IQuoteSimpleTotals getTotals(boolean bForceRecalculate) throws SQLException {
		// A null customer customer asks for the totals of this customer alone.
		if (null == qct || bForceRecalculate)
			qct = new QuoteCustomerTotals(qts, this, null);
		return qct;
	}

	@Override
	public String getDistributorID() {
		return qd.getDistributorID();
	}
	@Override
	public String getRepresentativeID() {
		return qd.getRepresentativeID();
	}

	public CHSC_QUOTEDISTRIBUTOR getDBO() {
		return qd;
	}

	/**
	 * Flag to include lamps in the pricing totals for the given customer.
	 *   
	 * @return IncludeLamps
	 */
	@Override
	public boolean getIncludeLamps() {
		return qd.includeLamps();
	}

	@Override
	public void setIncludeLamps(boolean b) {
		// The boolean is stored as the flag "Y" or "N".
		qd.setIncludeLamps(b ? "Y" : "N");
	}

	/**
	 * Lot price used in the costing calculations for the quote.
	 * @return the lot price; may be null.
	 */
	@Override
	public BigDecimal getLotPrice() {
		return qd.getLotPrice();
	}

	public boolean hasLotPrice() {
		// Null and zero both mean no lot price, so a stored 0.00 gives false.
		return qd.getLotPrice() != null && qd.getLotPrice().doubleValue() != 0.0;
	}

	@Override
	public void setLotPrice(BigDecimal bd) {
		qd.setLotPrice(bd);
	}

	@Override
	public BigDecimal getMarkup() {
		return qd.getMarkup();
	}

	public boolean hasMarkup() {
		// Null and zero both mean no markup, as in hasLotPrice.
		return qd.getMarkup() != null && qd.getMarkup().doubleValue() != 0.0;
	}

	@Override
	public void setMarkup(BigDecimal bd) {
		qd.setMarkup(bd);
	}
	
	/**
	 * QuoteCustomer: 1 for a winner, -1 for a loser, 0 otherwise.
	 * @see #setWinLoss(int)
	 */
	@Override
	public int getWinLoss() {
		if (qd.isWinner())
			return 1;
		else if (qd.isLoser())
			return -1;
		else
			return 0;
	}
	/**
	 * QuoteCustomer; set whether this was a winner (1), loser (-1) or
	 *   neither (0). Other values are ignored.
	 * 
	 * @param n
	 * @see #getWinLoss()
	 */
	@Override
	public void setWinLoss(int n) {
		// Stored statuses are "W", "L" or empty; any other value keeps the current status, so
		// setWinLoss(2) changes nothing.
		switch (n) {
			default: break;
		case  0 : qd.setStatus(""); break;
		case  1 : qd.setStatus("W"); break;
		case -1 : qd.setStatus("L"); break;
		}
	}
	/**
	 * Sets the price level; values outside 1..3 fall back to 0.
	 * @param n the price level
	 */
	@Override
	public void setColumn(int n) {
		// For example 2 is stored as 2, while 5 or -1 is stored as 0.
		if (n <= 0 || n >= 4)
			qd.setPriceLevel(0);
		else
			qd.setPriceLevel(n);
	}

	@Override
	public int getColumn() {
		return qd.getPriceLevel();
	}
	
	@Override
	public int getRevision() {
		return qd.getRevision();
	}
	
	/**
	 * Revision date of this quote-customer object.
	 * @return the date; may be null.
	 */
	@Override
	public Date getRevisionDate() {
		return qd.getRevisionDate();
	}
	
	/**
	 * Lazily creates the counts for this customer, loading them from the
	 *   database when the row already exists.
	 */
	@Override
	public IQuoteCustomerCounts getCounts() throws SQLException {
		// Counts are keyed by the DR code with no second distributor, and are read only for a row
		// that already exists; a new row starts empty, so each line falls back to its base
		// quantity.
		if (null == qcc)
			qcc = new QuoteCustomerCounts(qts, qd.getDRCode(), null, (null != qd && !qd.isNew()));
		return qcc;
	}
	/**
	 * Replaces the internal counts with a copy of the given counts.
	 * @param c
	 */
	public void copyCounts(IQuoteCustomerCounts c) throws SQLException {
		// The copy is keyed by the DR code, the same key that getCounts uses.
		qcc = new QuoteCustomerCounts(qts, c, qd.getDRCode(), null);
	}
	
	@Override
	public ArrayList<CHSC_CONTACTS> getContactList() throws Exception {
		if (vContacts == null) {
			// Link rows are matched on DB ID, quote ID and DR code, and each one is resolved to
			// its contact, so the list keeps the order of the returned rows.
			try (UserContext context = qts.getContext().startTransaction()) {
				CHSC_QUOTEDISTRIBUTORCONTACT[] qdcs = CHSC_QUOTEDISTRIBUTORCONTACT.getMatchingRows(context.getAnyConnection(), qd.getDBID(), qd.getQuoteID(), qd.getDRCode());
				vContacts = new ArrayList<CHSC_CONTACTS>();
				for (CHSC_QUOTEDISTRIBUTORCONTACT qdc : qdcs) {
					vContacts.add(qdc.getContact(context));
				}
			}
		}
		return vContacts;
	}
	
	@Override
	public void addContact(CHSC_CONTACTS cnt) throws Exception {
		if (cnt != null) {
			for (CHSC_CONTACTS c : getContactList()) {
				// A contact with the same contact ID and an equal, non-null DB ID is already
				// present, so the method returns without marking the row dirty.
				if (c != null && c.getContactID() == cnt.getContactID() && c.getDBID() != null && c.getDBID().equals(cnt.getDBID())) {
					return;
				}
			}
			// Only the list in memory changes; the link row is written by save.
			vContacts.add(cnt);
			qd.setDirty(true);
		}
	}
	
	@Override
	public void removeContact(CHSC_CONTACTS cnt) throws Exception {
		if (cnt != null) {
			CHSC_CONTACTS cL = null;
			for (CHSC_CONTACTS c : getContactList()) {
				// When several entries match, the last one found is the one removed.
				if (c.getContactID() == cnt.getContactID() && c.getDBID().equals(cnt.getDBID())) {
					cL = c;
				}
			}
			
			// Without a match the dirty flag is left as it was.
			if (cL != null) {
				vContacts.remove(cL);
				qd.setDirty(true);
			}
		}
	}
	
	@Override
	public ArrayList<IQuoteCustomerCustomer> getCustomerList() throws Exception {
		if (vCustomers == null) {
			// Each stored row is wrapped together with a back-reference to this customer, which
			// its totals use.
			try (UserContext context = qts.getContext().startTransaction()) {
				CHSC_QUOTEDISTRIBUTORSUPPLYER[] qdss = CHSC_QUOTEDISTRIBUTORSUPPLYER.getQuoteDistributors(context.getAnyConnection(), qd.getDBID(), qd.getQuoteID(), qd.getDRCode());
				
				vCustomers = new ArrayList<IQuoteCustomerCustomer>();
				
				for (CHSC_QUOTEDISTRIBUTORSUPPLYER qds : qdss) {
					QuoteCustomerCustomer qccT = new QuoteCustomerCustomer(qts, this, qds);
					vCustomers.add(qccT);
				}
			}
		}
		return vCustomers;
	}
	
	public void addCustomerCustomer(QuoteCustomerCustomer qcc) throws Exception {
		// Runs the lazy load first so that vCustomers exists and already holds the stored entries
		// before the append.
		getCustomerList();
		
		vCustomers.add(qcc);
	}
	
	
	@Override
	public IQuoteCustomerCustomer getCustomerCustomer(String strDRCode, boolean bNew) throws Exception {
		IQuoteCustomerCustomer qccRet = null;
		// Linear search with an exact string match; the first match wins.
		for (IQuoteCustomerCustomer qccT : getCustomerList()) {
			if (qccT.getDistributorID().equals(strDRCode)) {
				qccRet = qccT;
				break;
			}
		}
		// With bNew set, a missing entry is built from this row and the given code, appended, and
		// the row marked dirty; without it, null is returned.
		if (bNew && qccRet == null) {
			qccRet = new QuoteCustomerCustomer(qts, this, qd, strDRCode);
			vCustomers.add(qccRet);
			qd.setDirty(true);
		}
		
		return qccRet;
	}
	
	@Override
	public void removeCustomerCustomer(String strDistributorID) throws Exception {
		// Looks the entry up without creating one, so an unknown ID changes nothing.
		IQuoteCustomerCustomer qccT = getCustomerCustomer(strDistributorID, false);
		if (qccT != null) {
			vCustomers.remove(qccT);
			qd.setDirty(true);
		}
	}
	
	@Override
	public boolean getResellAllowed() {
		CHSC_DISTRIBUTORS_Factory fact = new CHSC_DISTRIBUTORS_Factory();
		CHSC_DISTRIBUTORS customer = null;

		// A failed lookup is only logged, and like a missing distributor it makes the result
		// false.
		try (UserContext context = qts.getContext().startTransaction()) {			
			customer = fact.getDistributor(context, getDistributorID());
		} catch (Exception e) {
			Debug.logStackTrace();
		}
		if(customer != null)
			return customer.isResellOk();
		else
			return false;
	}
	
	public void save(UserContext context) throws Exception {
		//load the object lists before saving
		getContactList();
		// Both lists are read before removeQuoteDistributors runs, so what gets reinserted
		// reflects the state before the removal.
		getCustomerList();
		
		// Stored rows are removed and then written again rather than updated; the row itself is
		// skipped when the DR code is blank.
		CHSC_QUOTEDISTRIBUTOR.removeQuoteDistributors(context.getAnyConnection(), qd.getDBID(), qd.getQuoteID(), qd.getDRCode());
		if ( !StringExtras.isBlankNULL(qd.getDRCode())) {
			qd.insertMeOnly(context.getAnyConnection());
		}

		// Each contact becomes a new link row; null entries are skipped.
		for (CHSC_CONTACTS cnt : getContactList()) {
			if (cnt != null) {
				CHSC_QUOTEDISTRIBUTORCONTACT qdc = 
					new CHSC_QUOTEDISTRIBUTORCONTACT(qd, cnt);
				qdc.insert(context.getAnyConnection());
			}
		}
		if (vCustomers != null) {
			for (IQuoteCustomerCustomer qccI : vCustomers) {
				// Every entry added through this class is a QuoteCustomerCustomer.
				QuoteCustomerCustomer qccT = (QuoteCustomerCustomer)qccI;
				qccT.save(context);
			}
		}
		if (qcc != null) // save the special counts under this customer
			qcc.save(context);
	}

	public void delete(UserContext context) throws SQLException {
		// Only the stored rows are removed; the lists and counts in memory are kept.
		CHSC_QUOTEDISTRIBUTOR.removeQuoteDistributors(context.getAnyConnection(), qd.getDBID(), qd.getQuoteID(), qd.getDRCode()); 
	}
	
	public void reloadQD(UserContext context) throws SQLException {
		// The lookup uses the quote and the distributor ID only; when nothing is found the current
		// row stays.
		CHSC_QUOTEDISTRIBUTOR qdR = CHSC_QUOTEDISTRIBUTOR.getQuoteDistributor(context.getAnyConnection(), qts.getQuote(), qd.getDistributorID());
		
		if (qdR != null)
			this.qd = qdR;
	}

	public boolean isDirty() {
		return qd.isDirty();
	}
	
	@Override
	public String getCompanyName() throws Exception {
		String str = null;
		try (UserContext context = qts.getContext().startTransaction()) {
			// A distributor ID takes precedence; the representative name is used only when the
			// distributor ID is blank, and null results when both are blank.
			if (!NString.blank(qd.getDistributorID())) {
				str = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, qd.getDistributorID());
			} else if (!NString.blank(qd.getRepresentativeID())) {
				str = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentativeName(context, qd.getRepresentativeID());
			}
		}
		return str;
	}
	
	@Override
	public CHSC_DISTRIBUTORS getCustomer() throws Exception {
		CHSC_DISTRIBUTORS dist = null;
		// A customer with no distributor ID gets null without a database read.
		if (!NString.blank(qd.getDistributorID())) {
			try (UserContext context = qts.getContext().startTransaction()) {
				dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, qd.getDistributorID());
			}
		}
		return dist;
	}
	
	public CHSC_REPRESENTATIVES getRepresentative() throws Exception {
		CHSC_REPRESENTATIVES rep = null;
		// A customer with no representative ID gets null without a database read.
		if (!NString.blank(qd.getRepresentativeID())) {
			try (UserContext context = qts.getContext().startTransaction()) {
				rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context, qd.getRepresentativeID());
			}
		}
		return rep;
	}
}
