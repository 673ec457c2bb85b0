// Stand-in for the platform class istad.util.PreferencesXML, written from its callers.
package istad.util;

import java.util.LinkedHashMap;
import java.util.Map;

// A small set of named text values kept as XML (the form of norian.xml.HashMap).
public class PreferencesXML
{
	final Map<String, String> map;

	public PreferencesXML()
	{
		map = new LinkedHashMap<String, String>();
	}
	// Unreadable XML starts an empty set.
	public PreferencesXML(String strXML)
	{
		Map<String, String> m;
		try {
			m = norian.xml.HashMap.getMapFromXml(strXML);
		} catch (RuntimeException ex) {
			Debug.log(ex);
			m = new LinkedHashMap<String, String>();
		}
		map = m;
	}
	public String get(String strKey, String strDefault)
	{
		String str = map.get(strKey);
		return str == null ? strDefault : str;
	}
	public void set(String strKey, Object value)
	{
		if (value == null)
			map.remove(strKey);
		else
			map.put(strKey, value.toString());
	}
	public String getXML()
	{
		return norian.xml.HashMap.getXML(map);
	}
}
