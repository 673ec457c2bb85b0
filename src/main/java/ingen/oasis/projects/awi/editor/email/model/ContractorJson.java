/*
 * Wraps a JSON object for a contractor on a quote, holding customer ID, contractor ID, win status
 * and name as strings under fixed keys. getDbo combines the customer ID and contractor ID with the
 * quote's DBID and quote ID to load the matching supplier record. getJson returns a new object
 * built from the wrapped JSON text.
 */
package ingen.oasis.projects.awi.editor.email.model;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORSUPPLYER;

import java.sql.SQLException;

import norian.json.JObject;

public class ContractorJson {
	
	private final JObject json;
	
	public ContractorJson(JObject json) {
		this.json = json;
	}
	
	public ContractorJson() {
		this.json = new JObject();
	}
	
	private static final String CUSTOMER_ID_KEY = "customerID";
	private static final String ID_KEY = "id";
	private static final String WIN_STATUS_KEY = "winStatus";
	private static final String NAME_KEY = "name";
	
	/**
	 * The lookup result is returned unchecked, so it may be null. QuoteContractorJsonArray filters
	 * such nulls out.
	 */
	public CHSC_QUOTEDISTRIBUTORSUPPLYER getDbo(UserContext context, CHSC_QUOTE quote) throws SQLException {
		return CHSC_QUOTEDISTRIBUTORSUPPLYER.getQuoteDistributor(context.getAnyConnection(), 
				quote.getDBID(), quote.getQuoteID(), getCustomerID(), getID());
	}
	
	public void setID(String id) {
		this.json.set(ID_KEY, id);
	}
	
	public void setCustomerID(String customerID) {
		this.json.set(CUSTOMER_ID_KEY, customerID);
	}
	
	public void setWinStatus(String winStatus) {
		this.json.set(WIN_STATUS_KEY, winStatus);
	}
	
	public void setName(String name) {
		this.json.set(NAME_KEY, name);
	}
	
	public String getName() {
		return this.json.getStringForKey(NAME_KEY);
	}
	
	public String getCustomerID() {
		return this.json.getStringForKey(CUSTOMER_ID_KEY);
	}
	
	public String getID() {
		return this.json.getStringForKey(ID_KEY);
	}
	
	public String getWinStatus() {
		return this.json.getStringForKey(WIN_STATUS_KEY);
	}
	
	public JObject getJson() throws Exception {
		return new JObject(this.json.getJSON());
	}

}
