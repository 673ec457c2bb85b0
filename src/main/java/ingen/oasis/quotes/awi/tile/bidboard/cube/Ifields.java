/*
 * Lists the bid-board fields, each with the string name that BidBoardCube passes to addField and
 * addGroup, and keeps a static map from each name to a small integer column definition.
 * Declaration order matters: BidBoardCube adds fields in this order and reads table totals at
 * ordinal()+1, so inserting or moving a constant shifts every later total column. The map is
 * filled once in the static block and read by name.
 */
package ingen.oasis.quotes.awi.tile.bidboard.cube;

import java.util.HashMap;

/**
 * Ordinals as declared: COST is 12, SELL_PRICE 13, SELL_EARNINGS 14, LEVEL1 to LEVEL3 are 15 to 17
 * and their earnings 18 to 20. So a Level2 sell total is read from table column 17.
 */
public enum Ifields {
// ---------------------------------------------------------------------------------
	PROJECT("Project"),
	PROJECT_NAME("ProjectName"),
	PHASE_NAME("PhaseName"),
	PROJECT_ID("ProjectID"),
	QUOTE_ID("QuoteID"),
	LOCATION_CITY("LocationCity"),
	LOCATION_STATE("LocationState"),
	BID_Date_TIME("BidDateTime"),
	BID_DATE("BidDate"),
	STATUS("Status"),
	QUOTER("Quoter"),
	QUOTE_NUMBER("QuoteNumber"),
	COST("Cost"),
	SELL_PRICE("Sell"),
	SELL_EARNINGS("SellEarnings"),
	LEVEL1("Level1"),
	LEVEL2("Level2"),
	LEVEL3("Level3"),
	LEVEL1_EARNINGS("L1Earnings"),
	LEVEL2_EARNINGS("L2Earnings"),
	LEVEL3_EARNINGS("L3Earnings"),
	VALUE("Valuation"),
	RANK("Rank"),
	WORKGROUP("Workgroup"),
	SALES_ACCOUNT("SalesAccount"),
	CONTRACTOR("Contractor"),
	CONTRACTOR_ASSIGNED_TO("ContractorAssignedTo"),
	SPECIFIERS("Specifiers"),
	SPECIFIER_ASSIGNED_TO("SpecifierAssignedTo"),
	RA_DATE("RADate"),
	QUOTE_URIS("QuoteURIs"), 
	DBID("DBID"),
	VERTICAL_MARKET("VerticalMarket"), 
	CUSTOMER_NAME("CustomerName"),
	CUSTOMERS_ASSIGNED_TO("CustomerAssignedTo"), 
	ASSIGNED_FOLLOW_UP("FollowedBy"), 
	LAST_FOLLOW_UP("LastFollowUp"),
	ARCHITECT ("Architect"), 
	ENGINEER("Engineer"), 
	INTERNAL_NOTES("QuoteInternalNotes"), 
	LAST_SUBMITTAL_DATE("LastSubmittalDate"), 
	IMPORTANT_PROJECT("Important");
	
	//---------------------------------------------------------------------------------
	
	private static final HashMap<String, Integer> hmColumnDefinitions;
	static {
		// The static block runs after every constant has been built, so each strName is already
		// set here. Each of the 42 constants has exactly one entry. A new constant needs a line
		// here too, or its lookup will fail.
		hmColumnDefinitions = new HashMap<String, Integer>();
		hmColumnDefinitions.put(VALUE.strName, 0);
		hmColumnDefinitions.put(PROJECT_NAME.strName, 0);
		hmColumnDefinitions.put(PHASE_NAME.strName, 0);
		hmColumnDefinitions.put(PROJECT.strName, 0);
		hmColumnDefinitions.put(PROJECT_ID.strName, 0);
		hmColumnDefinitions.put(QUOTE_ID.strName, 0);
		hmColumnDefinitions.put(LOCATION_CITY.strName, 0);
		hmColumnDefinitions.put(LOCATION_STATE.strName, 0);
		// BidDateTime is the only name mapped to 5. Cost, sell, level and earnings names map to 1,
		// the three date names to 2, and the rest to 0.
		hmColumnDefinitions.put(BID_Date_TIME.strName, 5);
		hmColumnDefinitions.put(BID_DATE.strName, 2);
		hmColumnDefinitions.put(STATUS.strName, 0);
		hmColumnDefinitions.put(QUOTER.strName, 0);
		hmColumnDefinitions.put(QUOTE_NUMBER.strName, 0);
		hmColumnDefinitions.put(COST.strName, 1);
		hmColumnDefinitions.put(SELL_PRICE.strName, 1);
		hmColumnDefinitions.put(SELL_EARNINGS.strName, 1);
		hmColumnDefinitions.put(LEVEL1.strName, 1);
		hmColumnDefinitions.put(LEVEL2.strName, 1);
		hmColumnDefinitions.put(LEVEL3.strName, 1);
		hmColumnDefinitions.put(LEVEL1_EARNINGS.strName, 1);
		hmColumnDefinitions.put(LEVEL2_EARNINGS.strName, 1);
		hmColumnDefinitions.put(LEVEL3_EARNINGS.strName, 1);
		hmColumnDefinitions.put(SPECIFIERS.strName, 0);
		hmColumnDefinitions.put(SPECIFIER_ASSIGNED_TO.strName, 0);
		hmColumnDefinitions.put(CONTRACTOR.strName, 0);
		hmColumnDefinitions.put(CONTRACTOR_ASSIGNED_TO.strName, 0);
		hmColumnDefinitions.put(RA_DATE.strName, 2);
		hmColumnDefinitions.put(RANK.strName, 0);
		hmColumnDefinitions.put(WORKGROUP.strName, 0);
		hmColumnDefinitions.put(SALES_ACCOUNT.strName, 0);
		hmColumnDefinitions.put(QUOTE_URIS.strName, 0);
		hmColumnDefinitions.put(DBID.strName, 0);
		hmColumnDefinitions.put(VERTICAL_MARKET.strName, 0);
		hmColumnDefinitions.put(CUSTOMER_NAME.strName, 0);
		hmColumnDefinitions.put(CUSTOMERS_ASSIGNED_TO.strName, 0);
		hmColumnDefinitions.put(ARCHITECT.strName, 0);
		hmColumnDefinitions.put(ENGINEER.strName, 0);
		hmColumnDefinitions.put(ASSIGNED_FOLLOW_UP.strName, 0);
		hmColumnDefinitions.put(LAST_FOLLOW_UP.strName, 0);
		hmColumnDefinitions.put(INTERNAL_NOTES.strName, 0);
		hmColumnDefinitions.put(LAST_SUBMITTAL_DATE.strName, 2);
		hmColumnDefinitions.put(IMPORTANT_PROJECT.strName, 0);
	}
	//---------------------------------------------------------------------------------
	private final String strName;

	/**
	 * Ifields Constructor.
	 * 
	 * @param strName
	 *            , Sets name value
	 */
	Ifields(String strName) {
		// The name, not the constant, is the key in the column map and the field name used by the
		// cube.
		this.strName = strName;
	}

	/**
	 * Get Fields Name.
	 * 
	 * @return String, enums name.
	 */
	public String getIfieldName() {
		return this.strName;
	}

	/**
	 * Get column definition by providing the Ifields Name used to populate table
	 * 
	 * @param strIfieldName
	 * @return int, field value
	 */
	public static int getColumnDefintionByIfieldName(String strIfieldName) {
		// The name must match a strName exactly. An unknown or null name makes get return null,
		// and intValue then throws NullPointerException.
		return hmColumnDefinitions.get(strIfieldName).intValue();
	}
	//---------------------------------------------------------------------------------
}
