/*
 * Converts a JSON array of contractor entries into supplier database objects for one quote,
 * reading each element through ContractorJson.
 */
package ingen.oasis.projects.awi.editor.email.model;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORSUPPLYER;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;

public class QuoteContractorJsonArray {

	private final JArray jsonArray;
	
	public QuoteContractorJsonArray(JArray jsonArray) {
		this.jsonArray = jsonArray;
	}
	
	/**
	 * ContractorJson.getDbo does not check its result, so contractors that are not found are
	 * filtered out here. An empty array yields an empty list.
	 */
	public List<CHSC_QUOTEDISTRIBUTORSUPPLYER> getDbos(UserContext context, CHSC_QUOTE quote) throws SQLException {
		List<CHSC_QUOTEDISTRIBUTORSUPPLYER> contractors = 
				new ArrayList<CHSC_QUOTEDISTRIBUTORSUPPLYER>();
		
		for (int index = 0; index < jsonArray.getSize(); index++) {
			ContractorJson contractor = new ContractorJson(jsonArray.getObject(index));
			CHSC_QUOTEDISTRIBUTORSUPPLYER contractorDbo = contractor.getDbo(context, quote);
			if (contractorDbo != null) {
				contractors.add(contractorDbo);
			}
		}
		return contractors;
	}
}
