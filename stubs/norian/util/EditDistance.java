// Stand-in for the platform class norian.util.EditDistance, written from its callers.
package norian.util;

public class EditDistance
{
	// Levenshtein distance; null counts as "".
	public static int LD(String s, String t)
	{
		if (s == null)
			s = "";
		if (t == null)
			t = "";
		int[] prev = new int[t.length() + 1];
		int[] cur = new int[t.length() + 1];
		for (int j = 0; j <= t.length(); j++)
			prev[j] = j;
		for (int i = 1; i <= s.length(); i++) {
			cur[0] = i;
			for (int j = 1; j <= t.length(); j++) {
				int nCost = s.charAt(i - 1) == t.charAt(j - 1) ? 0 : 1;
				cur[j] = Math.min(Math.min(cur[j - 1] + 1, prev[j] + 1), prev[j - 1] + nCost);
			}
			int[] a = prev; prev = cur; cur = a;
		}
		return prev[t.length()];
	}
}
