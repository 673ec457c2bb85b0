/*
 * Ties each snapshot kind to the string getType returns, for example WON_QUOTES to "WON".
 */
package ingen.oasis.quotes.awi.tile.winloss.enums;

public enum SnapshotType {
	WON_QUOTES("WON"),
	LOST_QUOTES("LOST"),
	UNKNOWN_QUOTES("UNKNOWN"),
	TILE("TileView"),
	ALL_QUOTES("All"),;

	private String type;

	private SnapshotType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
