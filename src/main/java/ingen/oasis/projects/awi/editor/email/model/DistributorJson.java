/*
 * Wraps a JSON object for a distributor on a quote, holding ID, name, win status and quoted price
 * as strings plus nested arrays of contractors and contacts. When the JSON is read back, only the
 * ID is used: getDbo passes it with the quote to load the quote distributor.
 */
package ingen.oasis.projects.awi.editor.email.model;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;

import java.sql.SQLException;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;

public class DistributorJson {

	private JObject json;
	
	public DistributorJson(JObject json) {
		this.json = json;
	}
	
	public DistributorJson() {
		this.json = new JObject();
	}
	
	private static final String ID_KEY = "id";
	private String WIN_STATUS_KEY = "winStatus";
	private String QUOTE_PRICE_KEY = "quotedPrice";
	private String NAME_KEY = "name";
	private static final String CONTRACTORS_KEY = "contractors";
	private static final String CONTACTS_KEY = "contacts";
	
	public CHSC_QUOTEDISTRIBUTOR getDbo(UserContext context, CHSC_QUOTE quote) throws SQLException {
		return CHSC_QUOTEDISTRIBUTOR.getQuoteDistributor(
				context.getAnyConnection(), quote, getID());
	}
	
	/**
	 * Each contractor is serialized through its own getJson into a new array. That array replaces
	 * any earlier contractors value, and an empty list stores an empty array.
	 */
	public void setContractors(List<ContractorJson> contractorsJsonList) throws Exception {
		JArray contractors = new JArray();
		for (ContractorJson contractorJson : contractorsJsonList) {
			contractors.add(contractorJson.getJson());
		}
		this.json.set(CONTRACTORS_KEY, contractors);
	}
	
	/**
	 * Works like setContractors, but fills the contacts key from ContactJson entries.
	 */
	public void setContacts(List<ContactJson> contactsJsonList) throws Exception {
		JArray contacts = new JArray();
		for (ContactJson contactJson : contactsJsonList) {
			contacts.add(contactJson.getJson());
		}
		this.json.set(CONTACTS_KEY, contacts);
	}
	
	public void setWinStatus(String winStatus) {
		this.json.set(WIN_STATUS_KEY, winStatus);
	}
	
	public String getID() {
		return this.json.getStringForKey(ID_KEY);
	}
	
	public void setQuotedPrice(String quotePrice) {
		this.json.set(QUOTE_PRICE_KEY, quotePrice);
	}
	
	public void setID(String id) {
		this.json.set(ID_KEY, id);
	}
	
	public void setName(String name) {
		this.json.set(NAME_KEY, name);
	}
	
	public JObject getJson() throws Exception {
		return new JObject(this.json.getJSON());
	}
}
