/*
 * Converts a JSON array of contact entries into quote-distributor-contact objects for one quote,
 * handing each element to ContactJson for the lookup.
 */
package ingen.oasis.projects.awi.editor.email.model;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORCONTACT;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;

public class ContactJsonArray {
	
	private JArray jsonArray;
	
	public ContactJsonArray(JArray jsonArray) {
		this.jsonArray = jsonArray;
	}
	
	/**
	 * Entries that resolve to null are dropped, so the list can be shorter than the array. An
	 * empty array gives an empty list.
	 */
	public List<CHSC_QUOTEDISTRIBUTORCONTACT> getDbos(UserContext context, CHSC_QUOTE quote) throws SQLException {
		List<CHSC_QUOTEDISTRIBUTORCONTACT> contactDbos = new ArrayList<CHSC_QUOTEDISTRIBUTORCONTACT>();
		
		for (int index = 0; index < jsonArray.getSize(); index++) {
			ContactJson distJson = new ContactJson(jsonArray.getObject(index));
			CHSC_QUOTEDISTRIBUTORCONTACT distDbo = distJson.getDbo(context, quote);
			if (distDbo != null) {
				contactDbos.add(distDbo);
			}
		}
		
		return contactDbos;
	}
}
