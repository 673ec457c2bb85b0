/*
 * Names the calculation parameters of the win/loss tile and the string keys under which
 * WinLossParameters stores them in its calculation map. getByValue reverses the mapping through a
 * static map filled once at class initialisation. Every one of the 20 constants is registered, so
 * any key produced by getValue can be looked up again. Lookups are exact and case-sensitive; an
 * unknown key returns null.
 */
package ingen.oasis.quotes.awi.tile.winloss.parameter;

import java.util.HashMap;
import java.util.Map;

public enum WinLossCalculationParameters {
	/**
	 * WinLossParameters replaces a blank value for this key with "3" when it reads from the
	 * control registry, and again when it reads the number back.
	 */
	OFFSET_MONTHS("OffsetMonths"),
	USE_ORIGINAL_BID_DATE("UseOriginalBidDate"),
	/**
	 * Min and max sell prices are stored as free text and turned into BigDecimal bounds by
	 * WinLossParameters only when read.
	 */
	MIN_SELL_PRICE("minSell"),
	MAX_SELL_PRICE("maxSell"),
	/**
	 * A blank quote level is read back as the SELL ifield name.
	 */
	QUOTE_LEVEL("quoteLevel"),
	QUOTER_FILTER("Quoter"),
	SALESACCOUNT_FILTER("SalesAccount"),
	CSR_FILTER("CSR"),
	CUSTOMER_ASSIGNED_TO_FILTER("CustomerAssignedTo"),
	CONTRACTOR_ASSIGNED_TO_FILTER("ContractorAssignedTo"),
	CUSTOMER_FILTER("Customer"),
	PARENT_CUSTOMER_FILTER("ParentCustomer"),
	CONTRACTOR_FILTER("Contractor"),
	REPRESENTATIVE_FILTER("Representative"),
	SPECIFIERS_FILTER("Specifiers"),
	/**
	 * This key contains a space, so callers must pass it exactly as written to match.
	 */
	SPECIFIER_ROLE_FILTER("Specifier Role"),
	MANUFACTURER_FILTER("Manufacturer"),
	PARENT_MANUFACTURER_FILTER("ParentManufacturer"),
	WORKGROUP_FILTER("Workgroup"),
	RANK_FILTER("Rank");
	
	/**
	 * Filled in the static block below. That block runs after all enum constants are constructed,
	 * so each constant's value is already set.
	 */
	private static final Map<String, WinLossCalculationParameters> parameters = new HashMap<String, WinLossCalculationParameters>();
	static {
		parameters.put(WinLossCalculationParameters.OFFSET_MONTHS.value, WinLossCalculationParameters.OFFSET_MONTHS);
		parameters.put(WinLossCalculationParameters.USE_ORIGINAL_BID_DATE.value, WinLossCalculationParameters.USE_ORIGINAL_BID_DATE);
		parameters.put(WinLossCalculationParameters.MAX_SELL_PRICE.value, WinLossCalculationParameters.MAX_SELL_PRICE);
		parameters.put(WinLossCalculationParameters.MIN_SELL_PRICE.value, WinLossCalculationParameters.MIN_SELL_PRICE);
		parameters.put(WinLossCalculationParameters.QUOTE_LEVEL.value, WinLossCalculationParameters.QUOTE_LEVEL);
		parameters.put(WinLossCalculationParameters.CUSTOMER_FILTER.value, WinLossCalculationParameters.CUSTOMER_FILTER);
		parameters.put(WinLossCalculationParameters.SALESACCOUNT_FILTER.value, WinLossCalculationParameters.SALESACCOUNT_FILTER);
		parameters.put(WinLossCalculationParameters.CSR_FILTER.value, WinLossCalculationParameters.CSR_FILTER);
		parameters.put(WinLossCalculationParameters.CUSTOMER_ASSIGNED_TO_FILTER.value, WinLossCalculationParameters.CUSTOMER_ASSIGNED_TO_FILTER);
		parameters.put(WinLossCalculationParameters.QUOTER_FILTER.value, WinLossCalculationParameters.QUOTER_FILTER);
		parameters.put(WinLossCalculationParameters.CONTRACTOR_ASSIGNED_TO_FILTER.value, WinLossCalculationParameters.CONTRACTOR_ASSIGNED_TO_FILTER);
		// This key is put a second time with the same constant, which leaves the entry unchanged;
		// the map ends with 20 entries.
		parameters.put(WinLossCalculationParameters.CUSTOMER_ASSIGNED_TO_FILTER.value, WinLossCalculationParameters.CUSTOMER_ASSIGNED_TO_FILTER);
		parameters.put(WinLossCalculationParameters.PARENT_CUSTOMER_FILTER.value, WinLossCalculationParameters.PARENT_CUSTOMER_FILTER);
		parameters.put(WinLossCalculationParameters.CONTRACTOR_FILTER.value, WinLossCalculationParameters.CONTRACTOR_FILTER);
		parameters.put(WinLossCalculationParameters.REPRESENTATIVE_FILTER.value, WinLossCalculationParameters.REPRESENTATIVE_FILTER);
		parameters.put(WinLossCalculationParameters.SPECIFIERS_FILTER.value, WinLossCalculationParameters.SPECIFIERS_FILTER);
		parameters.put(WinLossCalculationParameters.SPECIFIER_ROLE_FILTER.value, WinLossCalculationParameters.SPECIFIER_ROLE_FILTER);
		parameters.put(WinLossCalculationParameters.MANUFACTURER_FILTER.value, WinLossCalculationParameters.MANUFACTURER_FILTER);
		parameters.put(WinLossCalculationParameters.PARENT_MANUFACTURER_FILTER.value, WinLossCalculationParameters.PARENT_MANUFACTURER_FILTER);
		parameters.put(WinLossCalculationParameters.WORKGROUP_FILTER.value, WinLossCalculationParameters.WORKGROUP_FILTER);
		parameters.put(WinLossCalculationParameters.RANK_FILTER.value, WinLossCalculationParameters.RANK_FILTER);
	}
	
	
	private WinLossCalculationParameters(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}

	private String value;

	/**
	 * Returns null for a key that no constant uses, and for null.
	 */
	public static WinLossCalculationParameters getByValue(String value) {
		return parameters.get(value);
	}

}
