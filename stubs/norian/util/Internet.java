// Stand-in for the platform class norian.util.Internet, written from its callers.
package norian.util;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class Internet
{
	// Escapes text for HTML/XML: markup characters and control characters become entities
	// (a line break becomes "&#10;").
	public static String normalize(Object o)
	{
		if (o == null)
			return null;
		String str = o.toString();
		StringBuilder sb = new StringBuilder(str.length() + 16);
		for (char c : str.toCharArray()) {
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default:
					if (c < 32)
						sb.append("&#").append((int)c).append(';');
					else
						sb.append(c);
			}
		}
		return sb.toString();
	}
	// Undoes normalize: named and numeric entities back to characters.
	public static String denormalize(String str)
	{
		if (str == null || str.indexOf('&') < 0)
			return str;
		StringBuilder sb = new StringBuilder(str.length());
		int n = 0;
		while (n < str.length()) {
			char c = str.charAt(n);
			int nEnd = c == '&' ? str.indexOf(';', n) : -1;
			if (nEnd > n && nEnd - n <= 10) {
				String strEnt = str.substring(n + 1, nEnd);
				String strRep = null;
				switch (strEnt) {
					case "amp": strRep = "&"; break;
					case "lt": strRep = "<"; break;
					case "gt": strRep = ">"; break;
					case "quot": strRep = "\""; break;
					case "apos": strRep = "'"; break;
					case "nbsp": strRep = " "; break;
					default:
						try {
							if (strEnt.startsWith("#x") || strEnt.startsWith("#X"))
								strRep = String.valueOf((char)Integer.parseInt(strEnt.substring(2), 16));
							else if (strEnt.startsWith("#"))
								strRep = String.valueOf((char)Integer.parseInt(strEnt.substring(1)));
						} catch (NumberFormatException ex) {
							strRep = null;
						}
				}
				if (strRep != null) {
					sb.append(strRep);
					n = nEnd + 1;
					continue;
				}
			}
			sb.append(c);
			n++;
		}
		return sb.toString();
	}
	// Removes HTML tags (and style/script content) and undoes entities.
	public static String killTags(String str)
	{
		if (str == null)
			return null;
		str = str.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "");
		str = str.replaceAll("(?i)<br\\s*/?>|</p>|</div>", "\n");
		str = str.replaceAll("(?s)<[^>]*>", "");
		return denormalize(str).trim();
	}
	public static String url_encode(Object o)
	{
		return o == null ? null : URLEncoder.encode(o.toString(), StandardCharsets.UTF_8);
	}
	public static String url_decode(Object o)
	{
		return o == null ? null : URLDecoder.decode(o.toString(), StandardCharsets.UTF_8);
	}
	// "#RRGGBB" from three 0-255 parts; missing parts count as 0.
	public static String getPoundColor(Object r, Object g, Object b)
	{
		return String.format("#%02X%02X%02X", part(r), part(g), part(b));
	}
	static int part(Object o)
	{
		int n = norian.math.Integer.parse(o);
		return Math.max(0, Math.min(255, n));
	}
}
