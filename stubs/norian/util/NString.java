// Stand-in for the platform class norian.util.NString, written from its callers.
package norian.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

public class NString
{
	// Null, or only whitespace.
	public static boolean blank(Object o)
	{
		return o == null || o.toString().trim().length() == 0;
	}
	public static boolean isBlank(Object o)
	{
		return blank(o);
	}
	// Null-safe; two nulls are equal.
	public static boolean equals(String s1, String s2)
	{
		return s1 == null ? s2 == null : s1.equals(s2);
	}
	// Null-safe ordering, nulls first, case-insensitive then case-sensitive.
	public static int compare(Object o1, String s2)
	{
		String s1 = o1 == null ? null : o1.toString();
		if (s1 == null)
			return s2 == null ? 0 : -1;
		if (s2 == null)
			return 1;
		int n = s1.compareToIgnoreCase(s2);
		return n != 0 ? n : s1.compareTo(s2);
	}
	public static String trim(Object o)
	{
		return o == null ? "" : o.toString().trim();
	}
	public static boolean startsWith(String str, String strPrefix)
	{
		return str != null && strPrefix != null && str.startsWith(strPrefix);
	}
	public static boolean contains(Object o, String str)
	{
		return o != null && str != null && o.toString().contains(str);
	}
	public static String right(String str, int n)
	{
		if (str == null)
			return null;
		return str.length() <= n ? str : str.substring(str.length() - n);
	}
	// Literal replacement of every occurrence.
	public static String replace(String str, String strFind, String strWith)
	{
		if (str == null || strFind == null || strFind.length() == 0)
			return str;
		return str.replace(strFind, strWith == null ? "" : strWith);
	}
	public static String replaceAll(String str, String strFind, String strWith)
	{
		return replace(str, strFind, strWith);
	}
	// Drops every character that appears in strChars.
	public static String removeChars(String str, String strChars)
	{
		if (str == null || strChars == null)
			return str;
		StringBuilder sb = new StringBuilder(str.length());
		for (char c : str.toCharArray())
			if (strChars.indexOf(c) < 0)
				sb.append(c);
		return sb.toString();
	}
	public static String removeNonNumberExceptPeriod(String str)
	{
		if (str == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray())
			if ((c >= '0' && c <= '9') || c == '.')
				sb.append(c);
		return sb.toString();
	}
	public static boolean isNumber(String str)
	{
		if (blank(str))
			return false;
		try {
			new java.math.BigDecimal(str.trim());
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}
	// Text typed into a single-line field: line breaks and tabs become spaces, other control
	// characters are dropped, and the ends are trimmed.
	public static String textFieldDateOnly(String str)
	{
		if (str == null)
			return null;
		StringBuilder sb = new StringBuilder(str.length());
		for (char c : str.toCharArray()) {
			if (c == '\r' || c == '\n' || c == '\t')
				sb.append(' ');
			else if (!Character.isISOControl(c))
				sb.append(c);
		}
		return sb.toString().trim();
	}
	// HTML-escapes a value for a page.
	public static String escapeChars(String str)
	{
		if (str == null)
			return null;
		StringBuilder sb = new StringBuilder(str.length());
		for (char c : str.toCharArray()) {
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	// "Y" or "N"; null and anything not true give "N".
	public static String convertBooleanToString(Object o)
	{
		return convertStringToBoolean(o) ? "Y" : "N";
	}
	public static String convertBooleanToString(boolean b)
	{
		return b ? "Y" : "N";
	}
	// Y, YES, T, TRUE, 1 (any case) and Boolean.TRUE are true; all else is false.
	public static Boolean convertStringToBoolean(Object o)
	{
		if (o == null)
			return Boolean.FALSE;
		if (o instanceof Boolean)
			return (Boolean)o;
		String s = o.toString().trim().toUpperCase();
		return Boolean.valueOf(s.equals("Y") || s.equals("YES") || s.equals("T") || s.equals("TRUE") || s.equals("1"));
	}
	// Splits on one character, keeping empty pieces (none at the end); null gives an empty array.
	public static String[] splitBy(Object o, char c)
	{
		if (o == null)
			return new String[0];
		String str = o.toString();
		if (str.length() == 0)
			return new String[0];
		ArrayList<String> al = new ArrayList<String>();
		int nStart = 0;
		for (int n = str.indexOf(c); n >= 0; n = str.indexOf(c, nStart)) {
			al.add(str.substring(nStart, n));
			nStart = n + 1;
		}
		if (nStart < str.length())
			al.add(str.substring(nStart));
		return al.toArray(new String[0]);
	}
	public static String[] splitBySemiColon(String str)
	{
		return splitBy(str, ';');
	}
	public static String[] splitByColon(String str)
	{
		return splitBy(str, ':');
	}
	public static List<String> splitBySemiColonToList(String str)
	{
		ArrayList<String> al = new ArrayList<String>();
		for (String s : splitBySemiColon(str))
			al.add(s);
		return al;
	}
	// Pieces between any of the delimiter characters; empty pieces are skipped.
	public static String[] tokenize(Object o, String strDelims)
	{
		if (o == null)
			return new String[0];
		StringTokenizer st = new StringTokenizer(o.toString(), strDelims);
		String[] astr = new String[st.countTokens()];
		for (int n = 0; n < astr.length; n++)
			astr[n] = st.nextToken();
		return astr;
	}
	public static String getCommaSeperated(Collection<String> col)
	{
		return join(col, ",");
	}
	public static String getSemiColonSeperated(Collection<String> col)
	{
		return join(col, ";");
	}
	// Appends with ", " unless one side is blank.
	public static String commaConcat(String str1, String str2)
	{
		if (blank(str1))
			return str2 == null ? "" : str2;
		if (blank(str2))
			return str1;
		return str1 + ", " + str2;
	}
	static String join(Collection<String> col, String strSep)
	{
		StringBuilder sb = new StringBuilder();
		if (col != null)
			for (String s : col) {
				if (sb.length() > 0)
					sb.append(strSep);
				sb.append(s == null ? "" : s);
			}
		return sb.toString();
	}
}
