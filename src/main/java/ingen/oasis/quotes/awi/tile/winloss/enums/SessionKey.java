/*
 * Gives each constant a fixed string key returned by getValue, for example WIN_LOSS_FILTER to
 * "datatype-winlossType".
 */
package ingen.oasis.quotes.awi.tile.winloss.enums;

public enum SessionKey {
	WIN_LOSS_FILTER("datatype-winlossType"),
	DATA_TYPE_FILTER("datatype-winlossDataType"),
	SESSION_AREA("WinLossTile");;

	private String key;

	private SessionKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return key;
	}

}
