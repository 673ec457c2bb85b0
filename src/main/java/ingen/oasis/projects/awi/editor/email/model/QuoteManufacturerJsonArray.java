/*
 * Converts a JSON array of manufacturer entries into quote manufacturer objects for a transaction
 * set, handing each element to QuoteManufacturerJson.
 */
package ingen.oasis.projects.awi.editor.email.model;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;

public class QuoteManufacturerJsonArray {

	private JArray jsonArray;
	
	public QuoteManufacturerJsonArray(JArray jsonArray) {
		this.jsonArray = jsonArray;
	}
	
	/**
	 * Manufacturers that are neither stored for the quote nor in the transaction's list come back
	 * null and are dropped. An exception from any single lookup ends the whole conversion.
	 */
	public List<CHSC_QUOTEMANUFACTURER> getDbos(UserContext context, IQuoteTransactionSet transactionSet) 
			throws Exception {
		List<CHSC_QUOTEMANUFACTURER> manufacturerDbos = new ArrayList<CHSC_QUOTEMANUFACTURER>();
		
		for (int index = 0; index < this.jsonArray.getSize(); index++) {
			QuoteManufacturerJson manufacturerJson = new QuoteManufacturerJson(jsonArray.getObject(index));
			CHSC_QUOTEMANUFACTURER manufacturerDbo = manufacturerJson.getDbo(context, transactionSet);
			if (manufacturerDbo != null) {
				manufacturerDbos.add(manufacturerDbo);
			}
		}
		return manufacturerDbos;
	}
}
