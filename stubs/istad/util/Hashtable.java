// Stand-in for the platform class istad.util.Hashtable, written from its callers.
package istad.util;

import java.util.Arrays;
import java.util.Map;

public class Hashtable
{
	public static String[] getAndSortKeys(java.util.Hashtable<?, ?> h)
	{
		String[] astr = new String[h.size()];
		int n = 0;
		for (Object o : h.keySet())
			astr[n++] = String.valueOf(o);
		Arrays.sort(astr);
		return astr;
	}
	// The table's entries as text (keys and values as strings) in the form of norian.xml.HashMap.
	public static String getXML(java.util.Hashtable<?, ?> h)
	{
		java.util.LinkedHashMap<String, String> map = new java.util.LinkedHashMap<String, String>();
		for (String strKey : getAndSortKeys(h))
			map.put(strKey, String.valueOf(h.get(strKey)));
		return norian.xml.HashMap.getXML(map);
	}
	// Reads the entries of getXML's text into the table.
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void getXML(java.util.Hashtable h, String strXML)
	{
		for (Map.Entry<String, String> e : norian.xml.HashMap.getMapFromXml(strXML).entrySet())
			if (e.getValue() != null)
				h.put(e.getKey(), e.getValue());
	}
}
