package ingen.oasis.quotes.awi.enums;

/**
 * Price levels a tile can total quotes at; the value is the cube field name ("Sell", "Level1" ...).
 */
public enum QuoteLevelOptions {
	/**
	 * The string, not the constant name, must match the cube field.
	 */
	SELL("Sell"),
	LEVEL1("Level1"),
	LEVEL2("Level2"),
	LEVEL3("Level3");

	private String value;

	private QuoteLevelOptions(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
