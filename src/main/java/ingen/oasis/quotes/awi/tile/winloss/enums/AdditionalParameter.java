/*
 * Gives each quote dialog parameter the short string key returned by getValue.
 */
package ingen.oasis.quotes.awi.tile.winloss.enums;

public enum AdditionalParameter {
	QUOTE_DIALOG_QUERY_WHERE_CLAUSE("where"),
	QUOTE_DIALOG_SETTINGS("settings");

	private String value;

	private AdditionalParameter(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
