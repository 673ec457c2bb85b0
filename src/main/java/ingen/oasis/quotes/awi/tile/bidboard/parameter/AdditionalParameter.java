/*
 * Maps two dialog parameter constants to the string keys that getValue returns.
 */
package ingen.oasis.quotes.awi.tile.bidboard.parameter;

public enum AdditionalParameter {
	QUOTE_DIALOG_QUERY_WHERE_CLAUSE("where"),
	QUOTE_DIALOG_SETTINGS("settings");	
	
	private String value;

	private AdditionalParameter(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}
