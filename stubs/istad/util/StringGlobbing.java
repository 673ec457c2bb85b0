// Stand-in for the platform class istad.util.StringGlobbing, written from its callers.
package istad.util;

public class StringGlobbing
{
	// Wildcard match of the whole text: '*' any run of characters, '?' one character; case is
	// ignored. A null text never matches.
	public static boolean isMatch(String strPattern, String str)
	{
		if (strPattern == null || str == null)
			return false;
		StringBuilder sb = new StringBuilder();
		for (char c : strPattern.toCharArray()) {
			if (c == '*')
				sb.append(".*");
			else if (c == '?')
				sb.append('.');
			else
				sb.append(java.util.regex.Pattern.quote(String.valueOf(c)));
		}
		return java.util.regex.Pattern.compile(sb.toString(), java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.DOTALL).matcher(str).matches();
	}
}
