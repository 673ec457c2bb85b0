/*
 * Builds a display record for one customer on a quote: role, name, distributor ID, contact names
 * and phone numbers, location, sales person, win/loss, quote revision and pricing terms. Each of
 * the three constructors fills the same fields from a different source: a customer-with-role
 * record, a quoting customer plus the project model's snapshot, or a customer's own customer. Each
 * resolves contacts, distributors and user names through the factories, `PhoneLookup` and
 * `CHSC_USERS`, using the given context. Only the quoting-customer constructor stores the context,
 * quote set and quote customer, so `getURI` and `getPDFSForCustomer` return null or an empty list
 * for the other two.
 */
package ingen.oasis.projects.awi.editor.model;

import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.interapp.supervisor.PhoneLookup;
import ingen.oasis.quotes2.data.snapshot.Customer;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.print.Styles;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;

import norian.util.NString;

public class CustomerDetail {
	
	/**
	 * Fields initialised to "" stay empty when their lookup finds nothing; the others stay null in
	 * that case, and the contractor constructor never sets `strDistributorID`.
	 */
	String strCustomerRole, strDistributorID, strCustomerName, strCustomerContact = "", 
	strSalesPerson, strCustomerPhoneNumber = "", strContactPhoneNumber = "", strUserID, strWinLoss = "", strLocation = "", strQuoteRevision = "", 
	strPriceTerms = "";
	/**
	 * The single looked-up contact, or the first named contact taken from the quote customer's
	 * contact list.
	 */
	CHSC_CONTACTS cnt;
	/**
	 * Set only by the quoting-customer constructor, from the snapshot total; null otherwise.
	 */
	BigDecimal bdSell;
	UserContext context;
	/**
	 * `qts`, `qc` and `context` are stored only by the quoting-customer constructor; the methods
	 * that read them check `qc` or `qts` first.
	 */
	IQuoteTransactionSet qts;
	IQuoteCustomer qc;

	/**
	 * Name and role come straight from the record. Contact name and phone are set only when the
	 * contact is found, and location is the sold city and state joined by a space, with no blank
	 * check.
	 */
	public CustomerDetail(UserContext context, IQuoteTransactionSet qts, ICustomerWithRole cwr) throws SQLException {
		super();
		this.strCustomerRole = cwr.getRole();
		this.strCustomerName = cwr.getFreeFormDescription();
		this.strDistributorID = cwr.getDistributorID();
		cnt = CHSC_CONTACTS_Factory.getInstance().getContact(context, cwr.getContactDBID(), cwr.getContactID());
		if (cnt != null) {
			this.strCustomerContact = cnt.getFullName();
			PhoneLookup pl = new PhoneLookup(context, cnt);
			strContactPhoneNumber = pl.getPhoneNumberString();
		}
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, cwr.getDistributorID());
		if (dist != null) {
			this.strLocation = dist.getSoldCity() + " " + dist.getSoldState();
			PhoneLookup pl = new PhoneLookup(context, dist);
			strCustomerPhoneNumber = pl.getPhoneNumberString();
		}
		strSalesPerson = CHSC_USERS.getUserFullName(context, cwr.getSalesUserID());
		strUserID = cwr.getSalesUserID();
	}
	
	public String getSalesUserID() {
		return strUserID;
	}

	public CustomerDetail(UserContext context, Project_model pm, IQuoteTransactionSet qts, IQuoteCustomer qc) throws Exception {
		super();
		this.context = context;
		this.qts = qts;
		this.qc = qc;
		this.strCustomerRole = "Customer";
		this.strCustomerName = qc.getCompanyName();
		this.strDistributorID = qc.getDistributorID();

		// Win/loss values other than -1 and +1 leave the text empty.
		switch (qc.getWinLoss()) {
			case -1: strWinLoss = "Loss"; break;
			case +1: strWinLoss = "Win"; break;
		}

		// A revision of 0 or below reads "Quote not sent."; revision 3, for example, reads "3 on "
		// followed by the formatted revision date.
		if (qc.getRevision() <= 0)
			strQuoteRevision = "Quote not sent.";
		else
			strQuoteRevision = qc.getRevision() +" on " +Styles.getInstance().DFormat(qc.getRevisionDate());
		String strPriceLevel = "";
		// Columns 1 to 3 map to "Level 1" to "Level 3", and any other column maps to "Sell".
		switch (qc.getColumn()) {
			case 1: strPriceLevel = "Level 1"; break;
			case 2: strPriceLevel = "Level 2"; break;
			case 3: strPriceLevel = "Level 3"; break;
			default: strPriceLevel = "Sell"; break;
		}
		strPriceTerms = strPriceLevel;
		String strMarkup = "none";
		// A markup counts only when it is present and positive; for column 2 the text becomes
		// "Level 2 markup " plus the formatted percentage.
		if (qc.getMarkup()!=null && qc.getMarkup().doubleValue() > 0.0) {
			strMarkup = Styles.getInstance().P2Format100 (qc.getMarkup());
			strPriceTerms = strPriceLevel +" markup "+strMarkup;
		}
		String strLotPrice = "none";
		// A positive lot price replaces the whole price text, dropping level and markup, so it
		// reads "LOT " plus the currency amount.
		if (qc.getLotPrice()!=null && qc.getLotPrice().doubleValue() > 0.0) {
			strLotPrice = Styles.getInstance().CFormat (qc.getLotPrice());
			strPriceTerms = "LOT " +strLotPrice;
		}
		
		// Contacts are de-duplicated by full name, and null contacts or blank names are skipped;
		// names A, B, A give "A, B".
		HashSet<String> hs = new HashSet<String>();
		for (CHSC_CONTACTS cntT: qc.getContactList()) {
			if (cntT != null && !NString.blank(cntT.getFullName()) && !hs.contains(cntT.getFullName())) {
				hs.add(cntT.getFullName());
				// The field starts empty, so the first accepted contact supplies the phone number
				// and becomes `cnt`; later names are appended after a comma.
				if (NString.blank(strCustomerContact)) {
					strCustomerContact = "";
					PhoneLookup pl = new PhoneLookup(context, cntT);
					strContactPhoneNumber = pl.getPhoneNumberString();
					cnt = cntT;
				}
				else
					strCustomerContact += ", ";
				strCustomerContact = strCustomerContact +cntT.getFullName();
			}
		}
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, qc.getDistributorID());
		if (dist != null) {
			// Location falls back to "-" when either the city or the state is blank.
			strLocation = (!NString.isBlank(dist.getSoldCity()) && !NString.isBlank(dist.getSoldState())) 
					? dist.getSoldCity() +" " +dist.getSoldState() : "-";
			// The distributor's role replaces the "Customer" default, and the sales person comes
			// from the distributor, not from the quote customer.
			strCustomerRole = dist.getRole();
			PhoneLookup pl = new PhoneLookup(context, dist);
			strCustomerPhoneNumber = pl.getPhoneNumberString();
			strSalesPerson = CHSC_USERS.getUserFullName(context, dist.getSalesUserID());
			strUserID = dist.getSalesUserID();
		}
		// The snapshot is keyed by distributor ID; `bdSell` stays null when there is no snapshot
		// or no total.
		Customer csnap = pm.getCustomerQuoteSnapshot(strDistributorID);
		if (csnap != null && csnap.getTotal() != null) {
			this.bdSell = csnap.getTotal().getSell();
		}
	}
	
	/**
	 * Computed fresh from the quote customer's totals, unlike `getSellPrice`, which returns the
	 * snapshot value captured at construction.
	 */
	public BigDecimal getNextQuoteSellPrice () throws Exception {
		return qc.getTotals(false).getTotalSellPrice();
	}
	

	public CustomerDetail(UserContext context, IQuoteTransactionSet qts, IQuoteCustomerCustomer qcc) throws Exception {
		super();
		this.strCustomerRole = "Contractor";
		this.strCustomerName = qcc.getCompanyName();

		cnt = CHSC_CONTACTS_Factory.getInstance().getContact(context, qcc.getContactDBID(), qcc.getContactID());
		if (cnt != null && !NString.blank(cnt.getFullName())) {
			// The contact text is still empty here, so the contact's phone is looked up and its
			// name becomes the whole contact text.
			if (NString.blank(strCustomerContact)) {
				strCustomerContact = "";
				PhoneLookup pl = new PhoneLookup(context, cnt);
				strContactPhoneNumber = pl.getPhoneNumberString();
			}
			else
				strCustomerContact += ", ";
			strCustomerContact = strCustomerContact +cnt.getFullName();
		}
		// A loss on the quoting customer overrides this customer's own win/loss; otherwise -1 and
		// +1 map to "Loss" and "Win".
		if (qcc.getQuotingCustomer().getWinLoss() == -1 )
			strWinLoss = "Loss";
		else {
			switch (qcc.getWinLoss()) {
				case -1: strWinLoss = "Loss"; break;
				case +1: strWinLoss = "Win"; break;
			}
		}
		
		// Location here has no blank check. The sales user ID comes from the distributor, but the
		// sales person name below comes from the quoting customer's customer, so the two can refer
		// to different users.
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, qcc.getDistributorID());
		if (dist != null) {
			strLocation = dist.getSoldCity() + " " + dist.getSoldState();
			strCustomerRole = dist.getRole();
			PhoneLookup pl = new PhoneLookup(context, dist);
			strCustomerPhoneNumber = pl.getPhoneNumberString();
			strUserID = dist.getSalesUserID();
		}
		// When the quoting customer or its customer is missing, the sales person stays null.
		if (qcc.getQuotingCustomer() != null && qcc.getQuotingCustomer().getCustomer() != null) {
			strSalesPerson = CHSC_USERS.getUserFullName(context, qcc.getQuotingCustomer().getCustomer().getSalesUserID());
		}
	}
	
	public String getCustomerRole() {
		return strCustomerRole;
	}
	
	public String getLocation() {
		return strLocation;
	}

	public String getPriceTerms() {
		return strPriceTerms;
	}

	public String getQuoteRevision() {
		return strQuoteRevision;
	}

	/**
	 * Returns null unless built from a quote customer; otherwise `URICreator` builds the URI from
	 * that customer object.
	 */
	public String getURI () throws Exception {
		String uri = null;
		if (qc != null) {
			URICreator uric = new URICreator(qc.getCustomer());
			uri = uric.getURI();
		}
		return uri;
	}

	public String getCustomerName() {
		return strCustomerName;
	}
	public String getDistributorID() {
		return strDistributorID;
	}
	public String getCustomerContact() {
		return strCustomerContact;
	}
	public String getSalesPerson() {
		return strSalesPerson;
	}
	public String getContactPhoneNumber() {
		return strContactPhoneNumber;
	}
	public String getCustomerPhoneNumber() {
		return strCustomerPhoneNumber;
	}
	
	public CHSC_CONTACTS getContact() {
		return cnt;
	}

	/**
	 * Fetches the attachments for this quote and distributor and keeps those whose file name ends
	 * in ".PDF", ignoring case. "plan.pdf" is kept, "plan.dwg" is dropped, and null names are
	 * skipped.
	 */
	public ArrayList<IAttachment> getPDFSForCustomer() throws SQLException {
		ArrayList<IAttachment> al = new ArrayList<IAttachment>();
		if (qts != null && qc != null) {
			ArrayList<IAttachment> alAll = CHSC_QUOTE_ATTACHMENTS.getQuoteAttachmentsForCustomer(context, qts.getQuote().getDBID(), qts.getQuote().getQuoteID(),
					qc.getDistributorID());
			for (IAttachment a : alAll) {
				String strName = a.getFileName();
				if (strName != null && strName.toUpperCase().endsWith(".PDF")) {
					al.add(a);
				}
			}
		}
		return al;
	}

	public String getWinLoss() {
		return strWinLoss;
	}

	public BigDecimal getSellPrice() {
		return bdSell;
	}

	/**
	 * Returns the quote customer's own list when present, otherwise a one-element list holding
	 * `cnt`, and null when neither exists.
	 */
	public ArrayList<CHSC_CONTACTS> getContactList() throws Exception {
		ArrayList<CHSC_CONTACTS> al = null;
		if (qc != null)
			al = qc.getContactList();
		else if (cnt != null) {
			al = new ArrayList<CHSC_CONTACTS>();
			al.add(cnt);
		}
		return al;
	}

}
