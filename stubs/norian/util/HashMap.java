// Stand-in for the platform class norian.util.HashMap, written from its callers.
package norian.util;

import java.util.Arrays;

public class HashMap
{
	public static String[] getAndSortKeys(java.util.HashMap<String, ?> h)
	{
		String[] astr = h.keySet().toArray(new String[0]);
		Arrays.sort(astr);
		return astr;
	}
	public static int[] getAndSortIntegerKeys(java.util.HashMap<Integer, ?> h)
	{
		return h.keySet().stream().mapToInt(java.lang.Integer::intValue).sorted().toArray();
	}
}
