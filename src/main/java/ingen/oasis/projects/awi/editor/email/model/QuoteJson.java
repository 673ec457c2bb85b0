/*
 * Reads a quote reference, made of a DBID string and an integer ID, from JSON and loads that quote
 * through the quote factory.
 */
package ingen.oasis.projects.awi.editor.email.model;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;

import java.sql.SQLException;

import norian.json.JObject;

public class QuoteJson {
	
	private static final String DBID_KEY = "dbid";
	private static final String ID_KEY = "id";
	
	private JObject json;
	
	public QuoteJson(JObject quoteJson) {
		this.json = quoteJson;
	}
	
	/**
	 * The DBID and ID are read from the JSON on each call and passed together to the factory.
	 */
	public CHSC_QUOTE getQuote(UserContext context) throws SQLException {
		return CHSC_QUOTE_Factory.getInstance().getQuote(
				context, getDBID(), getID());
	}
	
	public String getDBID() {
		return json.getStringForKey(DBID_KEY);
	}
	
	public int getID() {
		return json.getIntegerForKey(ID_KEY);
	}
}
