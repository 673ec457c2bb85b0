/*
 * Names each manufacturer-quote field twice: value() is the JSON key QuoteManufacturerJson reads
 * and writes, and display() is a human label. Every key is unique, but labels repeat between a
 * numeric constant and its _STRING twin, so a label alone does not pick out one constant.
 */
package ingen.oasis.projects.awi.model.manufacturers;

import norian.util.NString;

public enum QuoteManufacturerJsonValues {

	ID( "id", "ID" ),
	NAME("name", "Manufacturer"),
	TOTAL_PRICE("totalPrice", "Total Price" ),
	TOTAL_PRICE_STRING("totalPriceString", "Total Price" ),
	EARNINGS("earnings", "Earnings" ),
	EARNINGS_STRING("earningsString", "Earnings" ),
	COMMISSION("commission", "Commission" ),
	COMMISSION_STRING("commissionString", "Commission" ),
	OVERAGE("overage", "Overage" ),
	OVERAGE_STRING("overageString", "Overage" ),
	NET("netPrice", "Net" ),
	NET_STRING("netPriceString", "Net" ),
	PROFIT("profit", "Profit" ),
	PROFIT_STRING("profitString", "Profit" ),
	BASE("basePrice", "Base" ),
	BASE_STRING("basePriceString", "Base" ),
	COST("cost", "Cost" ),
	COST_STRING("costString", "Cost" ),
	LANDED("landed", "Landed" ),
	LANDED_STRING("landedString", "Landed" ),
	FREIGHT_ALLOWED_TERMS("freightAllowedTerms", "$Freight Allowed" ),
	FREIGHT_IS("freightIs", "Freight Is" ),
	MFG_QUOTE("mfgQuote", "MFG Quote" ),
	PO_NUMBER("poNumber", "PO Number" ),
	PO_LIST("poList", "PO List" ),
	PO_NOTES("poNotes", "PO Notes"),
	PO_TOTAL("poTotal", "PO Total" ),
	PO_TOTAL_STRING("poTotalString", "PO Total" ),
	PO_EARNINGS("poEarnings", "PO Earnings" ),
	PO_EARNINGS_STRING("poEarningsString", "PO Earnings" ),
	PO_NUMBERS("poNumbers", "PO Numbers" ),
	PO_AGENCYTOTALEARNINGS("poAgencyTotalEarnings", "PO AgencyTotalEarnings" ),
	PO_AGENCYTOTALEARNINGS_STRING("poAgencyTotalEarningsString", "PO AgencyTotalEarnings" ),
	MFG_NOTES("mfgNotes", "MFG Notes"),
	WWW("www", "MFG WWW"),
	WWW_LIST("wwwList", "MFG WWW List"),
	SPEC("spec", "Spec/Ord/Dest"),
	COMMISSION_OPPROTUNITIES("commissionOpprotunities", "commissionOpprotunities"),
	RESELL("resell", "Resell"),
	;
	
	/**
	 * The JSON key; changing one renames the stored field, so data written under the old key is no
	 * longer found by the matching getter.
	 */
	private final String strValueName;
	private final String strDisplayName;
	
	private QuoteManufacturerJsonValues(String strName, String strDisplay) {
		this.strValueName = strName;
		this.strDisplayName = strDisplay;
	}
	

	public String value() { 
		return this.strValueName; 
	}
	
	public String display() { 
		return this.strDisplayName; 
	}
	
	/**
	 * Scans constants in declaration order and returns the first whose display() matches, so a
	 * shared label resolves to the numeric constant: "Total Price" yields TOTAL_PRICE, never
	 * TOTAL_PRICE_STRING. Returns null when nothing matches, so callers must check before calling
	 * value().
	 */
	public static QuoteManufacturerJsonValues getForDisplay( String strKey) {
		QuoteManufacturerJsonValues[] values = QuoteManufacturerJsonValues.values();
		for (QuoteManufacturerJsonValues val : values) {
			if ( NString.equals( strKey, val.display())) { 
				return val;
			}
		}
		return null;
	}
	
	
}
