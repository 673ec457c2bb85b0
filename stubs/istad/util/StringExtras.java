// Stand-in for the platform class istad.util.StringExtras, written from its callers.
package istad.util;

import norian.util.NString;

public class StringExtras
{
	// Null becomes "".
	public static String blankNULL(Object o)
	{
		return o == null ? "" : o.toString();
	}
	public static boolean isBlankNULL(Object o)
	{
		return NString.blank(o);
	}
	// Equal text, where null counts as "".
	public static boolean isEqualNULL(Object o1, Object o2)
	{
		return blankNULL(o1).equals(blankNULL(o2));
	}
	public static String right(String str, int n)
	{
		return NString.right(str, n);
	}
	public static String removeChar(String str, char c)
	{
		return NString.removeChars(str, String.valueOf(c));
	}
	public static String removeChars(String str, String strChars)
	{
		return NString.removeChars(str, strChars);
	}
	// Literal replacement of every occurrence.
	public static String replace(String str, String strFind, String strWith)
	{
		return NString.replace(str, strFind, strWith);
	}
	public static String replaceAll(Object o, String strFind, String strWith)
	{
		return o == null ? null : NString.replace(o.toString(), strFind, strWith);
	}
	// Text before the first separator (all of it when there is none).
	public static String splitL(String str, String strSep)
	{
		if (str == null)
			return null;
		int n = str.indexOf(strSep);
		return n < 0 ? str : str.substring(0, n);
	}
	// Text after the first separator ("" when there is none).
	public static String splitR(String str, String strSep)
	{
		if (str == null)
			return null;
		int n = str.indexOf(strSep);
		return n < 0 ? "" : str.substring(n + strSep.length());
	}
	// Drops control characters (C0, DEL and C1) and trims.
	public static String trimANSINoControls(String str)
	{
		if (str == null)
			return null;
		StringBuilder sb = new StringBuilder(str.length());
		for (char c : str.toCharArray())
			if (!Character.isISOControl(c))
				sb.append(c);
		return sb.toString().trim();
	}
	public static String[] tokenize(String str, String strDelims)
	{
		return NString.tokenize(str, strDelims);
	}
}
