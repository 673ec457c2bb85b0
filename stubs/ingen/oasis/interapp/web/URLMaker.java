// Stand-in for the platform class ingen.oasis.interapp.web.URLMaker, written from its callers.
package ingen.oasis.interapp.web;

import istad.chs.UserContext;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Links into the web host: http://127.0.0.1:<port> where port is setting oasis.web.port
 * (environment OASIS_WEB_PORT, default 8080); a page is /UI?PageID=<page ID, URL-encoded>.
 */
public class URLMaker {
	static final String DEFAULT_PORT = "8080";
	private static final URLMaker instance = new URLMaker();

	public static URLMaker getInstance() {
		return instance;
	}

	public String getBaseURL(UserContext context) {
		return "http://127.0.0.1:" + istad.sql.Database.setting("web.port", DEFAULT_PORT);
	}

	/** strPageID: "Page:uri", "Page&name=value..." or an object URI alone (see URICreator). */
	public String getPageURL(UserContext context, String strPageID) {
		return getBaseURL(context) + "/UI?PageID=" + URLEncoder.encode(strPageID == null ? "" : strPageID, StandardCharsets.UTF_8);
	}
}
