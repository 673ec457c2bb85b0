/*
 * Wraps a JSON object describing one contact so it can be turned into a quote-distributor-contact
 * database object. Setters write values under fixed keys and getters read them back. getDbo pairs
 * the customer ID with the quote to find the distributor, and the DBID plus numeric ID to load the
 * contact.
 */
package ingen.oasis.projects.awi.editor.email.model;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORCONTACT;

import java.sql.SQLException;

import norian.json.JObject;

public class ContactJson {
	
	private JObject json;
	
	public ContactJson(JObject json) {
		this.json = json;
	}
	
	public ContactJson() {
		this.json = new JObject();
	}
	
	private final String ID_KEY = "id";
	private static final String DBID_KEY = "dbid";
	private static final String CUSTOMER_ID_KEY = "customerID";
	private static final String NAME_KEY = "name";
	private static final String EMAIL_KEY = "email";
	
	/**
	 * Both lookups run before the check. The result is null unless both the distributor and the
	 * contact are found, so callers must allow for a missing pairing.
	 */
	public CHSC_QUOTEDISTRIBUTORCONTACT getDbo(UserContext context, CHSC_QUOTE quote) throws SQLException {
		CHSC_QUOTEDISTRIBUTOR distributor = CHSC_QUOTEDISTRIBUTOR.getQuoteDistributor(context.getAnyConnection(), quote, getCustomerID());		
		CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(context, getDBID(), getID());
		if (distributor != null && contact != null) {
			return new CHSC_QUOTEDISTRIBUTORCONTACT(distributor, contact);
		}
		return null;
	}
	
	public void setEmail(String email) {
		this.json.set(EMAIL_KEY, email);
	}
	
	public void setCustomerID(String customerID) {
		this.json.set(CUSTOMER_ID_KEY, customerID);
	}
	
	public void setID(int id) {
		this.json.set(ID_KEY, id);
	}
	
	public void setName(String name) {
		this.json.set(NAME_KEY, name);
	}
	
	public void setDBID(String dbid) {
		this.json.set(DBID_KEY, dbid);
	}
	
	public String getCustomerID() {
		return this.json.getStringForKey(CUSTOMER_ID_KEY);
	}
	
	public String getDBID() {
		return this.json.getStringForKey(DBID_KEY);
	}
	
	public int getID() {
		return this.json.getIntegerForKey(ID_KEY);
	}
	
	/**
	 * Builds a fresh JObject from the serialized JSON text instead of returning the wrapped
	 * instance.
	 */
	public JObject getJson() throws Exception {
		return new JObject(this.json.getJSON());
	}

}
