// Stand-in for the platform class istad.util.HashSet, written from its callers.
package istad.util;

import java.util.Arrays;

public class HashSet
{
	public static String[] getAndSortKeys(java.util.HashSet<?> hs)
	{
		String[] astr = new String[hs.size()];
		int n = 0;
		for (Object o : hs)
			astr[n++] = String.valueOf(o);
		Arrays.sort(astr);
		return astr;
	}
	// The sorted entries joined with ", ".
	public static String getCommaList(java.util.HashSet<String> hs)
	{
		return String.join(", ", getAndSortKeys(hs));
	}
}
