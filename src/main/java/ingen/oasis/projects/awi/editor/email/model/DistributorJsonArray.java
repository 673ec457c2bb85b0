/*
 * Converts a JSON array of distributor entries into quote distributor objects for one quote,
 * reading each element through DistributorJson.
 */
package ingen.oasis.projects.awi.editor.email.model;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;

public class DistributorJsonArray {
	
	private JArray jsonArray;
	
	public DistributorJsonArray(JArray json) {
		this.jsonArray = json;
	}
	
	public DistributorJsonArray() {
		this.jsonArray = new JArray();
	}
	
	/**
	 * Entries whose lookup returns null are skipped, so the list holds only distributors found for
	 * the quote. The no-argument constructor yields an empty list.
	 */
	public List<CHSC_QUOTEDISTRIBUTOR> getDbos(UserContext context, CHSC_QUOTE quote) throws SQLException {
		List<CHSC_QUOTEDISTRIBUTOR> customerDbos = new ArrayList<CHSC_QUOTEDISTRIBUTOR>();
		
		for (int index = 0; index < jsonArray.getSize(); index++) {
			DistributorJson distJson = new DistributorJson(this.jsonArray.getObject(index));
			CHSC_QUOTEDISTRIBUTOR distDbo = distJson.getDbo(context, quote);
			if (distDbo != null) {
				customerDbos.add(distDbo);
			}
		}
		
		return customerDbos;
	}
}
