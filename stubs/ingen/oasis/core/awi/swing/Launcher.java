// Stand-in for the platform class ingen.oasis.core.awi.swing.Launcher, written from its callers.
package ingen.oasis.core.awi.swing;

import ingen.oasis.core.awi.WebHost;

import java.awt.Component;
import java.awt.Desktop;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import norian.util.Debug;

/**
 * Opens a page ("PageID:uri", or an http address) from the desktop: pages are served by the web
 * host (WebHost, port setting oasis.web.port) and shown in the system browser.
 */
public class Launcher
{
	static final Launcher instance = new Launcher();

	public static Launcher getInstance()
	{
		return instance;
	}
	public void openPage(String strPage)
	{
		openPage(null, strPage);
	}
	public void openPage(Component parent, String strPage)
	{
		if (strPage == null)
			return;
		String strURL = strPage.startsWith("http") ? strPage : "http://127.0.0.1:" + WebHost.getPort() + "/UI?PageID=" + URLEncoder.encode(strPage, StandardCharsets.UTF_8);
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				Desktop.getDesktop().browse(new URI(strURL));
			else
				Debug.getInstance().log("No browser to open " + strURL);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}
}
