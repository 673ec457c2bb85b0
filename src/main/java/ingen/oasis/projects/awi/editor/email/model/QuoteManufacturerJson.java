/*
 * Resolves a manufacturer ID taken from JSON into a quote manufacturer object within a quote
 * transaction set.
 */
package ingen.oasis.projects.awi.editor.email.model;

import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;

import norian.json.JObject;

public class QuoteManufacturerJson {
	
	private JObject json;
	
	public QuoteManufacturerJson(JObject json) {
		this.json = json;
	}

	private final String ID_KEY = "id";
	
	/**
	 * First looks for a stored record for the transaction's quote and this ID. If none is found
	 * but the transaction's manufacturer list contains the ID, it builds a new object from the
	 * quote's DBID, quote ID and this ID. Otherwise it returns null. A manufacturer present only
	 * in the transaction therefore still resolves.
	 */
	public CHSC_QUOTEMANUFACTURER getDbo(UserContext context, IQuoteTransactionSet transactionSet) 
			throws Exception {
		
		CHSC_QUOTEMANUFACTURER quoteManufacturer = 
				CHSC_QUOTEMANUFACTURER.getQuoteManufacturer(context.getAnyConnection(), 
						transactionSet.getQuote().getDBID(), transactionSet.getQuote().getQuoteID(), getID());
		
		if (quoteManufacturer != null) {
			return quoteManufacturer;
		} else {
			for (IQuoteManufacturer manufacturer : transactionSet.getManufacturerList()) {
				if (manufacturer.getManufacturerID().equals(getID())) {
					return new CHSC_QUOTEMANUFACTURER(transactionSet.getQuote().getDBID(), 
							transactionSet.getQuote().getQuoteID(), getID());
				}
			}
		}
		return null;
	}
	
	public String getID() {
		return json.getStringForKey(ID_KEY);
	}
}
