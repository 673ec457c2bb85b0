package ingen.oasis.quotes.awi.enums;

/**
 * Outcome of a quote for the win/loss tile; the name is the label the tile's charts and tables
 * show ("Won", "Lost", "Unknown").
 */
public enum WinLossStatus {
	/**
	 * The label, not the constant name, is what the tile shows.
	 */
	WIN("Won"),
	LOSS("Lost"),
	UNKNOWN("Unknown");

	private String name;

	private WinLossStatus(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
