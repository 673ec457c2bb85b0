// Stand-in for the platform class norian.util.HashSet, written from its callers.
package norian.util;

import java.util.Arrays;

public class HashSet
{
	public static String[] getAndSortKeys(java.util.HashSet<String> hs)
	{
		String[] astr = hs.toArray(new String[0]);
		Arrays.sort(astr);
		return astr;
	}
	// Sorted without regard to case when bIgnoreCase.
	public static String[] getAndSortKeysNoCase(java.util.HashSet<String> hs, boolean bIgnoreCase)
	{
		String[] astr = hs.toArray(new String[0]);
		Arrays.sort(astr, bIgnoreCase ? String.CASE_INSENSITIVE_ORDER : null);
		return astr;
	}
	// The sorted entries joined with ", ".
	public static String getAndSortKeysAsString(java.util.HashSet<String> hs)
	{
		return String.join(", ", getAndSortKeys(hs));
	}
	public static int[] getAndSortIntegerKeys(java.util.HashSet<java.lang.Integer> hs)
	{
		return hs.stream().mapToInt(java.lang.Integer::intValue).sorted().toArray();
	}
}
