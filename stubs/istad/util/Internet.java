// Stand-in for the platform class istad.util.Internet, written from its callers.
package istad.util;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.net.URI;

public class Internet
{
	// HTML/XML escaping (line breaks become "&#10;"), as norian.util.Internet.normalize.
	public static String normalize(Object o)
	{
		return norian.util.Internet.normalize(o);
	}
	// As normalize, and every character beyond ASCII as a numeric entity.
	public static String normalizeUTF8(Object o)
	{
		String str = normalize(o);
		if (str == null)
			return null;
		StringBuilder sb = new StringBuilder(str.length());
		str.codePoints().forEach(c -> {
			if (c > 126)
				sb.append("&#").append(c).append(';');
			else
				sb.appendCodePoint(c);
		});
		return sb.toString();
	}
	// Shows a web address in the desktop's browser ("http://" is added when no scheme is given);
	// without a browser the address is logged.
	public static void surfURL(Object o)
	{
		if (o == null || o.toString().trim().length() == 0)
			return;
		String str = o.toString().trim();
		if (!str.matches("(?i)^[a-z][a-z0-9+.-]*:.*"))
			str = "http://" + str;
		try {
			if (!GraphicsEnvironment.isHeadless() && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(str.replace(" ", "%20")));
				return;
			}
		} catch (Exception ex) {
			Debug.log(ex);
		}
		Debug.log("Browse to: " + str);
	}
}
