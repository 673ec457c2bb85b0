/*
 * Binds the base session saver to the "BID_BOARD_TILE" area and passes parameter reads and writes
 * to the superclass, while resetAllSessionPreferences clears that same area on the user session.
 */
package ingen.oasis.quotes.awi.tile.bidboard;

import ingen.oasis.core.preferences.UserSessionArea;

import istad.chs.UserContext;

public class SessionSaver extends ingen.oasis.core.reportTile.session.SessionSaver {
	
	public SessionSaver(UserContext context) {
		super(context, "BID_BOARD_TILE");
	}
	
	@Override
	public void setParameterIntValue(String name, int value) throws Exception {
		super.setParameterIntValue(name, value);	
	}

	@Override
	public int getParameterIntValue(String name) throws Exception {
		return super.getParameterIntValue(name);
	}
	
	@Override
	public String getParameterValue(String name) throws Exception {
		return super.getParameterValue(name);
	}
	
	/**
	 * String writes go to the superclass setParameter, not to a setParameterValue override.
	 */
	public void setParameterValue(String name, String value) throws Exception {
		super.setParameter(name, value);
	}
	
	public void resetAllSessionPreferences() {
		// The cast throws ClassCastException if the session area is not a UserSessionArea.
		UserSessionArea session = (UserSessionArea) getSessionArea();
		session.resetSessionPreference("BID_BOARD_TILE");
	}
}
