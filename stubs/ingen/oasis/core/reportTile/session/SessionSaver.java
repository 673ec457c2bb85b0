// Stand-in for the platform class ingen.oasis.core.reportTile.session.SessionSaver, written from its callers.
package ingen.oasis.core.reportTile.session;

import ingen.oasis.core.preferences.UserSessionArea;

import istad.chs.UserContext;

import norian.pref.IArea;

/**
 * A tile page's settings kept for the user's session, in one session area.
 */
public class SessionSaver {

	UserSessionArea area;

	public SessionSaver(UserContext context, String strArea) {
		area = new UserSessionArea(context, strArea);
	}

	public IArea getSessionArea() {
		return area;
	}

	public void setParameter(String strName, String strValue) {
		area.set(strName, strValue);
	}

	/** The stored text, "" when none. */
	public String getParameterValue(String strName) throws Exception {
		return area.get(strName, "");
	}

	/** The stored number, -1 when none. */
	public int getParameterIntValue(String strName) throws Exception {
		return area.get(strName, -1);
	}

	public void setParameterIntValue(String strName, int nValue) throws Exception {
		area.set(strName, nValue);
	}
}
