// Stand-in for the platform class ingen.oasis.core.preferences.UserSessionArea, written from its callers.
package ingen.oasis.core.preferences;

import istad.chs.UserContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import norian.pref.IArea;

/**
 * A user's session preferences of one area: held in memory (per user) while the host runs;
 * names are kept as "area.name".
 */
public class UserSessionArea implements IArea {

	static final Map<String, Map<String, String>> hUsers = new ConcurrentHashMap<String, Map<String, String>>();

	Map<String, String> hValues;
	String strArea;

	public UserSessionArea(UserContext context, String strArea) {
		this.hValues = hUsers.computeIfAbsent(context.getUserID(), k -> new ConcurrentHashMap<String, String>());
		this.strArea = strArea;
	}

	String key(String strName) {
		return strArea + "." + strName;
	}

	/** Forgets every value of the area. */
	public void resetSessionPreference(String strArea) {
		hValues.keySet().removeIf(str -> str.startsWith(strArea + "."));
	}

	public String get(String strName, String strDefault) {
		return hValues.getOrDefault(key(strName), strDefault);
	}

	public int get(String strName, int nDefault) {
		try {
			return Integer.parseInt(get(strName, String.valueOf(nDefault)).trim());
		} catch (NumberFormatException ex) {
			return nDefault;
		}
	}

	public long get(String strName, long lDefault) {
		try {
			return Long.parseLong(get(strName, String.valueOf(lDefault)).trim());
		} catch (NumberFormatException ex) {
			return lDefault;
		}
	}

	public boolean get(String strName, boolean bDefault) {
		String str = get(strName, (String) null);
		return str == null ? bDefault : str.equals("Y");
	}

	public float get(String strName, float fDefault) {
		try {
			return Float.parseFloat(get(strName, String.valueOf(fDefault)).trim());
		} catch (NumberFormatException ex) {
			return fDefault;
		}
	}

	public void set(String strName, String strValue) {
		if (strValue == null) {
			hValues.remove(key(strName));
		} else {
			hValues.put(key(strName), strValue);
		}
	}

	public void set(String strName, int nValue) {
		set(strName, String.valueOf(nValue));
	}

	public void set(String strName, boolean bValue) {
		set(strName, bValue ? "Y" : "N");
	}

	public void set(String strName, long lValue) {
		set(strName, String.valueOf(lValue));
	}

	public void set(String strName, float fValue) {
		set(strName, String.valueOf(fValue));
	}
}
