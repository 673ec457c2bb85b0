/*
 * Maps each option constant to a fixed text prefix returned by value(). Most prefixes end in a
 * colon, but SECOND_COLUMN uses EXTDCOL_. Several prefixes differ from their constant names; for
 * example, HIDE_PART_NUMBER gives HIDE PARTS: while HIDE_PARTS gives NO PARTS:.
 */
package ingen.oasis.projects.awi.editor.email.model;

public enum PrintOption {
	
	UNIT_PRICE("UNIT PRICE:"), STAMP("STAMP:"), 
	EXTENDED_PRICE("EXTENDED PRICE:"), SECOND_COLUMN("EXTDCOL_"), 
	HIDE_QUANTITY("HIDE QUANTITY:"), HIDE_OBASE("HIDE OBASE:"), 
	HIDE_NOTES("HIDE NOTES:"), HIDE_DESCRIPTION("HIDE DESCRIPTION:"), 
	HIDE_PART_NUMBER("HIDE PARTS:"), HIDE_MFGS("HIDE MFGS:"), 
	HIDE_PARTS("NO PARTS:"), GRAND_TOTAL("LOTNET:"), 
	SUB_TOTALS("SUBTOTALS:"), MFG_TERMS("MFG TERMS:"), 
	MFG_TOTALS("MFG TOTALS:"), BID_NAME("SHOW BID NAME:"), 
	LAMPS_TAKE_OFF("LAMP TABLE:"), TAX_ESTIMATE("SHOW TOTAL TAX:"), 
	SUBTOTAL_TAX_ESTIMATE("SHOW SUBTOTAL TAX:"), LOTS("SHOW LOTS:"), 
	LANDSCAPE("LANDSCAPE:"), LAMP_COMP_ACC("PART DETAILS:"), 
	COMP_PRICING("PART DETAIL PRICING:"), HIDE_ZERO_QUANTITY("SUPPRESS ZEROS:"), 
	DRAFT("DRAFT:"), BLANK_UNIT_PRICE("BLANK UNIT PRICE:"), 
	SHOW_OPTIONS("QUOTE_OPTIONS:"), SHOW_WIN_OPTIONS("WINNING_OPTIONS:"),
	SHOW_PENDING_OPTIONS("PENDING_OPTIONS:"), SHOW_QUANTITY("SHOWQUANTITY:"),
	USE_SELL_PRICE("SELL_PRICE:"), RFQ("MFG PRICE REQUEST:");
	
	private String option;
	
	PrintOption(String option) {
		this.option = option;
	}
	
	public String value() {
		return this.option;
	}

}
