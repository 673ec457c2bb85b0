/*
 * Names the full-view (display) parameters of the win/loss tile and their storage keys; getByValue
 * maps a key back to its constant, or returns null for an unknown key.
 */
package ingen.oasis.quotes.awi.tile.winloss.parameter;

import java.util.HashMap;
import java.util.Map;

public enum WinLossFullViewParameters {
	WHERE_TO_DISPLAY_TILE("displayLocation"),
	DISPLAY_NAME("displayName"),
	DO_CREATE_TILE_FOR_TILES_CREATOR("dontCreateForAuthor"),
	/**
	 * WinLossParameters fills this key from its userIds list instead of from a control value.
	 */
	CREATE_TILE_USERS_SPECIFIED("usersTileCreatedFor");

	private static final Map<String, WinLossFullViewParameters> parameters = new HashMap<String, WinLossFullViewParameters>();
	static {
		parameters.put(WinLossFullViewParameters.WHERE_TO_DISPLAY_TILE.value, WinLossFullViewParameters.WHERE_TO_DISPLAY_TILE);
		parameters.put(WinLossFullViewParameters.DISPLAY_NAME.value, WinLossFullViewParameters.DISPLAY_NAME);
		parameters.put(WinLossFullViewParameters.DO_CREATE_TILE_FOR_TILES_CREATOR.value, WinLossFullViewParameters.DO_CREATE_TILE_FOR_TILES_CREATOR);
		parameters.put(WinLossFullViewParameters.CREATE_TILE_USERS_SPECIFIED.value, WinLossFullViewParameters.CREATE_TILE_USERS_SPECIFIED);
	}
	
	private WinLossFullViewParameters(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
	
	private String value;

	public static WinLossFullViewParameters getByValue(String value) {
		return parameters.get(value);
	}
}
