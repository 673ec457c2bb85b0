/*
 * Maps table header strings to enum constants and to a per-column size value. Both lookups read
 * two static maps that the static block fills once when the class loads, keyed by each constant's
 * iFieldName. getByName turns a header string back into its constant, and
 * getColumnDefintionByIfieldName returns the size value stored for that string. All 24 constants
 * are put into both maps, so the header string of any constant resolves in each.
 */
package ingen.oasis.quotes.awi.tile.winloss.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * IField names. Within the system these represent information about the table headers.
 */
public enum Ifields {
	QUOTE_ID("QuoteID"),
	MANUFACTURER("Manufacturer"),
	PARENT_MANUFACTURER("ParentManufacturer"),
	CUSTOMERS("CustomerName"),
	DIRECT_CUSTOMERS("DirectCustomers"),
	INDIRECT_CUSTOMERS("IndirectCustomers"),
	WINNING_DIRECT_CUSTOMER("WinningCustomer"),
	WINNING_INDIRECT_CUSTOMER("WinningIndirectCustomer"),
	BID_DATE("BidDate"),
	QUOTER("Quoter"),
	ORIGINAL_BIG_DATE("OriginalBidDate"),
	QUOTE_URI("QuoteURIs"),
	SALES_ACCOUNT("SalesAccount"),
	PROJECT_NAME("ProjectName"),
	WORKGROUP("Workgroup"),
	QUOTE_LEVEL_1("Level1"),
	QUOTE_LEVEL_2("Level2"),
	QUOTE_LEVEL_3("Level3"),
	SPECIFIERS("Specifiers"),
	SPECIFIED_PROJECT("SpecifiedProject"),
	RANK("Rank"),
	SELL("Sell"),
	PROJECT_VERTICAL_MARKET("VerticalMarket"),
	OPTION_URI("OptionUri");

	/**
	 * Header string to column size: only Level1, Level2, Level3 and Sell get 1, and every other
	 * header gets 0.
	 */
	private static final Map<String, Integer> columnDefinitions = new HashMap<String, Integer>();
	private static final Map<String, Ifields> nameToIfields = new HashMap<String, Ifields>();
	/**
	 * The header string this constant stands for, used as the key in both maps in place of the
	 * constant's own name.
	 */
	private final String iFieldName;


	private Ifields(String iField) {
		this.iFieldName = iField;
	}

	static {
		setNamesToIfields();
		setColumnTableDefinitions();
	}

	/**
	 * Exact, case-sensitive match on the header string: "CustomerName" gives CUSTOMERS, while
	 * "Customers" gives null.
	 */
	public static Ifields getByName(String name) {
		return nameToIfields.get(name);
	}


	/**
	 * Keys are header strings, so callers pass "Level1" and not the constant name QUOTE_LEVEL_1.
	 */
	private static void setColumnTableDefinitions() {
		// integer equals the size of the column
		columnDefinitions.put(MANUFACTURER.iFieldName, 0);
		columnDefinitions.put(PARENT_MANUFACTURER.iFieldName, 0);
		columnDefinitions.put(WINNING_INDIRECT_CUSTOMER.iFieldName, 0);
		columnDefinitions.put(CUSTOMERS.iFieldName, 0);
		columnDefinitions.put(WINNING_DIRECT_CUSTOMER.iFieldName, 0);
		columnDefinitions.put(BID_DATE.iFieldName, 0);
		columnDefinitions.put(QUOTER.iFieldName, 0);
		columnDefinitions.put(ORIGINAL_BIG_DATE.iFieldName, 0);
		columnDefinitions.put(QUOTE_URI.iFieldName, 0);
		columnDefinitions.put(SALES_ACCOUNT.iFieldName, 0);
		columnDefinitions.put(PROJECT_NAME.iFieldName, 0);
		columnDefinitions.put(WORKGROUP.iFieldName, 0);
		columnDefinitions.put(QUOTE_LEVEL_1.iFieldName, 1);
		columnDefinitions.put(QUOTE_LEVEL_2.iFieldName, 1);
		columnDefinitions.put(QUOTE_LEVEL_3.iFieldName, 1);
		columnDefinitions.put(SPECIFIERS.iFieldName, 0);
		columnDefinitions.put(DIRECT_CUSTOMERS.iFieldName, 0);
		columnDefinitions.put(INDIRECT_CUSTOMERS.iFieldName, 0);
		columnDefinitions.put(SPECIFIED_PROJECT.iFieldName, 0);
		columnDefinitions.put(SELL.iFieldName, 1);
		columnDefinitions.put(PROJECT_VERTICAL_MARKET.iFieldName, 0);
		columnDefinitions.put(RANK.iFieldName, 0);
		columnDefinitions.put(OPTION_URI.iFieldName, 0);
		columnDefinitions.put(QUOTE_ID.iFieldName, 0);
	}

	private static void setNamesToIfields() {
		nameToIfields.put(MANUFACTURER.iFieldName, MANUFACTURER);
		nameToIfields.put(WINNING_INDIRECT_CUSTOMER.iFieldName, WINNING_INDIRECT_CUSTOMER);
		nameToIfields.put(CUSTOMERS.iFieldName, CUSTOMERS);
		nameToIfields.put(WINNING_DIRECT_CUSTOMER.iFieldName, WINNING_DIRECT_CUSTOMER);
		nameToIfields.put(BID_DATE.iFieldName, BID_DATE);
		nameToIfields.put(QUOTER.iFieldName, QUOTER);
		nameToIfields.put(ORIGINAL_BIG_DATE.iFieldName, ORIGINAL_BIG_DATE);
		nameToIfields.put(QUOTE_URI.iFieldName, QUOTE_URI);
		nameToIfields.put(SALES_ACCOUNT.iFieldName, SALES_ACCOUNT);
		nameToIfields.put(PROJECT_NAME.iFieldName, PROJECT_NAME);
		nameToIfields.put(WORKGROUP.iFieldName, WORKGROUP);
		nameToIfields.put(QUOTE_LEVEL_1.iFieldName, QUOTE_LEVEL_1);
		nameToIfields.put(QUOTE_LEVEL_2.iFieldName, QUOTE_LEVEL_2);
		nameToIfields.put(QUOTE_LEVEL_3.iFieldName, QUOTE_LEVEL_3);
		nameToIfields.put(SPECIFIERS.iFieldName, SPECIFIERS);
		nameToIfields.put(DIRECT_CUSTOMERS.iFieldName, DIRECT_CUSTOMERS);
		nameToIfields.put(INDIRECT_CUSTOMERS.iFieldName, INDIRECT_CUSTOMERS);
		nameToIfields.put(SPECIFIED_PROJECT.iFieldName, SPECIFIED_PROJECT);
		nameToIfields.put(SELL.iFieldName, SELL);
		nameToIfields.put(PROJECT_VERTICAL_MARKET.iFieldName, PROJECT_VERTICAL_MARKET);
		nameToIfields.put(RANK.iFieldName, RANK);
		nameToIfields.put(OPTION_URI.iFieldName, OPTION_URI);
		nameToIfields.put(PARENT_MANUFACTURER.iFieldName, PARENT_MANUFACTURER);
		nameToIfields.put(QUOTE_ID.iFieldName, QUOTE_ID);
	}

	public String getIfieldName() {
		return this.iFieldName;
	}

	/**
	 * Unboxes the stored Integer, so "Sell" returns 1 and "QuoteID" returns 0. For a name missing
	 * from the map, get returns null and unboxing it throws NullPointerException.
	 */
	public static int getColumnDefintionByIfieldName(String iFieldName) {
		return columnDefinitions.get(iFieldName);
	}

}
