/*
 * Names the bid board tile's display, notification and layout settings. Each constant carries the
 * string key under which the setting is read from the control registry and stored in the tile's
 * full-view map, and getByValue turns a key back into its constant. The keys mix naming styles
 * (bare field names, show_ prefixes, and one with spaces), so callers must use getValue rather
 * than the constant's name. The reverse map is built once, when the enum class is initialized.
 */
package ingen.oasis.quotes.awi.tile.bidboard.parameter;

import java.util.HashMap;
import java.util.Map;

public enum BidBoardFullViewParameters {
	WHERE_TO_DISPLAY_TILE("displayLocation"),
	SHOW_QUOTE_NUMBER("QuoteNumber"),
	SHOW_PHASE_NAME("show_PhaseName"),
	SHOW_WORKGROUP("show_workgroup"),
	SHOW_STATUS("Status"),
	SHOW_LOCATION("Location"),
	SHOW_VERTICAL_MARKET("VerticalMarket"),
	SHOW_QUOTER("show_quoter"),
	SHOW_COST("Cost"),
	SHOW_SELL("Sell"),
	SHOW_EARNINGS("SellEarnings"),
	SHOW_VALUATION("Valuation"),
	SHOW_SPECIFIER_LIST("Specifiers"),
	SHOW_SPECIFIER_ASSIGNED("SpecifierAssignedTo"),
	SHOW_CUSTOMER_LIST("CustomerName"),
	SHOW_CUSTOMER_ASSIGNED("CustomerAssignedTo"),
	SHOW_CONTRACTOR_LIST("Contractor"),
	SHOW_CONTRACTOR_ASSIGNED("ContractorAssignedTo"),
	SHOW_INTERNAL_NOTES("InternalNotes"),
	SHOW_ASSIGNED_FOLLOW("show_FollowedBy"),
	SHOW_LAST_FOLLOW_UP("show_LastFollowUp"),
	/**
	 * This key contains spaces, and lookups must match it exactly, spaces included.
	 */
	SHOW_LAST_SUBMITTAL_DATE("Last Submittal Date"),
	SHOW_IMPORTANT_PROJECT("show_ImportantProject"),
	SHOW_RA_DATE("RADate"),
	DISPLAY_NAME("displayName"),
	EXCLUDE_AUTHOR("excludeAuthor"),
	/**
	 * USER_ID_LIST is the one key that BidBoardParameters fills from its userIds field instead of
	 * from the control registry.
	 */
	USER_ID_LIST("userIds"),
	CSR_NOTIFICATION("notifyCSR"),
	SALES_ACCOUNT_NOTIFICATION("notifySalesAccount"),
	QUOTER_NOTIFICATION("notifyQuoter"),	
	RECEIVE_EMAIL("receiveEmail"),
	/**
	 * These two hold numeric text; BidBoardParameters falls back to 15 and 10 when they parse to
	 * zero or less.
	 */
	REFRESH_RATE("refreshRate"),
	MAX_TILES("maxTiles");

	private String strValue;	
	
	private BidBoardFullViewParameters(String strValue) {
		this.strValue = strValue;
	}	
	/**
	 * Declared before the static block so the block can fill it; that block runs only after all 33
	 * constants exist.
	 */
	private static final Map<String, BidBoardFullViewParameters> hmReverseLookupMap = new HashMap<String, BidBoardFullViewParameters>();
	
	static {
		// All 33 constants are registered, with SHOW_COST added last and out of declaration order,
		// which makes no difference to a hash map. A new constant needs its own line here, or
		// getByValue returns null for it.
		hmReverseLookupMap.put(WHERE_TO_DISPLAY_TILE.strValue, WHERE_TO_DISPLAY_TILE);
		hmReverseLookupMap.put(SHOW_QUOTE_NUMBER.strValue, SHOW_QUOTE_NUMBER);
		hmReverseLookupMap.put(SHOW_PHASE_NAME.strValue, SHOW_PHASE_NAME);
		hmReverseLookupMap.put(SHOW_WORKGROUP.strValue, SHOW_WORKGROUP);
		hmReverseLookupMap.put(SHOW_STATUS.strValue, SHOW_STATUS);
		hmReverseLookupMap.put(SHOW_LOCATION.strValue, SHOW_LOCATION);
		hmReverseLookupMap.put(SHOW_VERTICAL_MARKET.strValue, SHOW_VERTICAL_MARKET);
		hmReverseLookupMap.put(SHOW_QUOTER.strValue, SHOW_QUOTER);
		hmReverseLookupMap.put(SHOW_SELL.strValue, SHOW_SELL);	
		hmReverseLookupMap.put(SHOW_EARNINGS.strValue, SHOW_EARNINGS);		
		hmReverseLookupMap.put(SHOW_VALUATION.strValue, SHOW_VALUATION);
		hmReverseLookupMap.put(SHOW_SPECIFIER_LIST.strValue, SHOW_SPECIFIER_LIST);
		hmReverseLookupMap.put(SHOW_SPECIFIER_ASSIGNED.strValue, SHOW_SPECIFIER_ASSIGNED);
		hmReverseLookupMap.put(SHOW_CUSTOMER_LIST.strValue, SHOW_CUSTOMER_LIST);
		hmReverseLookupMap.put(SHOW_CUSTOMER_ASSIGNED.strValue, SHOW_CUSTOMER_ASSIGNED);
		hmReverseLookupMap.put(SHOW_CONTRACTOR_LIST.strValue, SHOW_CONTRACTOR_LIST);
		hmReverseLookupMap.put(SHOW_CONTRACTOR_ASSIGNED.strValue, SHOW_CONTRACTOR_ASSIGNED);
		hmReverseLookupMap.put(SHOW_INTERNAL_NOTES.strValue, SHOW_INTERNAL_NOTES);		
		hmReverseLookupMap.put(SHOW_ASSIGNED_FOLLOW.strValue, SHOW_ASSIGNED_FOLLOW);
		hmReverseLookupMap.put(SHOW_LAST_FOLLOW_UP.strValue, SHOW_LAST_FOLLOW_UP);
		hmReverseLookupMap.put(SHOW_LAST_SUBMITTAL_DATE.strValue, SHOW_LAST_SUBMITTAL_DATE);
		hmReverseLookupMap.put(SHOW_IMPORTANT_PROJECT.strValue, SHOW_IMPORTANT_PROJECT);		
		hmReverseLookupMap.put(SHOW_RA_DATE.strValue, SHOW_RA_DATE);		
		hmReverseLookupMap.put(DISPLAY_NAME.strValue, DISPLAY_NAME);
		hmReverseLookupMap.put(EXCLUDE_AUTHOR.strValue, EXCLUDE_AUTHOR);
		hmReverseLookupMap.put(USER_ID_LIST.strValue, USER_ID_LIST);
		hmReverseLookupMap.put(CSR_NOTIFICATION.strValue, CSR_NOTIFICATION);
		hmReverseLookupMap.put(SALES_ACCOUNT_NOTIFICATION.strValue, SALES_ACCOUNT_NOTIFICATION);
		hmReverseLookupMap.put(QUOTER_NOTIFICATION.strValue, QUOTER_NOTIFICATION);
		hmReverseLookupMap.put(RECEIVE_EMAIL.strValue, RECEIVE_EMAIL);
		hmReverseLookupMap.put(REFRESH_RATE.strValue, REFRESH_RATE);
		hmReverseLookupMap.put(MAX_TILES.strValue, MAX_TILES);
		hmReverseLookupMap.put(SHOW_COST.strValue, SHOW_COST);
	}	
	public String getValue() {
	   return this.strValue;
	}
	
	/**
	 * Exact, case- and space-sensitive lookup, so unknown or null keys give null; for example
	 * "Cost" gives SHOW_COST but "cost" gives null.
	 */
	public static BidBoardFullViewParameters getByValue(String strValue) {
	   return hmReverseLookupMap.get(strValue);
	}
}
