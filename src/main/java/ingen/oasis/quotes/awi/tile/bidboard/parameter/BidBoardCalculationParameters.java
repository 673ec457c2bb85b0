/*
 * Fixes the names of the bid board's calculation filters. Each constant holds the string key under
 * which its value is read from the control registry and stored. getByValue maps a key back to its
 * constant through a map that is filled once, when the enum class is initialized.
 */
package ingen.oasis.quotes.awi.tile.bidboard.parameter;

import java.util.HashMap;
import java.util.Map;

public enum BidBoardCalculationParameters {
	WORKGROUP_FILTER("workgroupFilter"),
	QUOTER_FILTER("quoter"),
	CSR_FILTER("csr"),
	SALESACCOUNT_FILTER("salesAccount"),
	SPECIFIER_ASSIGNED_TO_FILTER("specifierAssignedToFilter"),
	CONTRACTOR_ASSIGNED_TO_FILTER("contractorAssignedToFilter"),
	CUSTOMER_ASSIGNED_TO_FILTER("customerAssignedToFilter"),
	ASSIGNED_FOLLOW_UP_FILTER("assignedFollowUpFilter"),
	QUOTE_STATUS_FILTER("quoteStatus"),
	RANK("rankFilter"),
	CUSTOMER_FILTER("customerSelect"),
	MIN_SELL_FILTER("minSell"),
	MAX_SELL_FILTER("maxSell"),
	QUOTE_LEVEL_FILTER("quoteLevel");//Sell, Cost, Earnings
	
	private String strValue;	
	
	private BidBoardCalculationParameters(String strValue) {
		this.strValue = strValue;
	}


	/**
	 * Declared before the static block so the map already exists when that block runs; Java runs
	 * enum static initializers in text order, after all constants are built.
	 */
	private static final Map<String, BidBoardCalculationParameters> hmReverseLookupMap = new HashMap<String, BidBoardCalculationParameters>();
	
	static {
		// Every one of the 14 constants is registered here. A new constant needs its own line too,
		// or getByValue returns null for its key.
		hmReverseLookupMap.put(WORKGROUP_FILTER.strValue, WORKGROUP_FILTER);
		hmReverseLookupMap.put(CSR_FILTER.strValue, CSR_FILTER);
		hmReverseLookupMap.put(SALESACCOUNT_FILTER.strValue, SALESACCOUNT_FILTER);
		hmReverseLookupMap.put(QUOTER_FILTER.strValue, QUOTER_FILTER);
		hmReverseLookupMap.put(QUOTE_STATUS_FILTER.strValue, QUOTE_STATUS_FILTER);
		hmReverseLookupMap.put(SPECIFIER_ASSIGNED_TO_FILTER.strValue, SPECIFIER_ASSIGNED_TO_FILTER);
		hmReverseLookupMap.put(CONTRACTOR_ASSIGNED_TO_FILTER.strValue, CONTRACTOR_ASSIGNED_TO_FILTER);
		hmReverseLookupMap.put(ASSIGNED_FOLLOW_UP_FILTER.strValue, ASSIGNED_FOLLOW_UP_FILTER);
		hmReverseLookupMap.put(CUSTOMER_ASSIGNED_TO_FILTER.strValue, CUSTOMER_ASSIGNED_TO_FILTER);	
		hmReverseLookupMap.put(RANK.strValue, RANK);
		hmReverseLookupMap.put(CUSTOMER_FILTER.strValue, CUSTOMER_FILTER);
		hmReverseLookupMap.put(MIN_SELL_FILTER.strValue, MIN_SELL_FILTER);
		hmReverseLookupMap.put(MAX_SELL_FILTER.strValue, MAX_SELL_FILTER);
		hmReverseLookupMap.put(QUOTE_LEVEL_FILTER.strValue, QUOTE_LEVEL_FILTER);
	}	
	public String getValue() {
	   return this.strValue;
	}
	
	/**
	 * Exact, case-sensitive match on the key, so an unknown key or null yields null; for example
	 * "rankFilter" gives RANK but "RankFilter" gives null.
	 */
	public static BidBoardCalculationParameters getByValue(String strValue) {
	   return hmReverseLookupMap.get(strValue);
	}
}
