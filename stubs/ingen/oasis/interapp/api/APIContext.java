// Stand-in for the platform class ingen.oasis.interapp.api.APIContext, written from its callers.
package ingen.oasis.interapp.api;

import istad.chs.UserContext;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.LinkedHashMap;
import java.util.Map;

import norian.cd.ICDContext;

/**
 * One web request as an API sees it: the signed-in user's context, the request's query string,
 * the HTTP session's values and the request URI. The web host builds one per request.
 */
public class APIContext {
	private UserContext userContext;
	private QueryString query = new QueryString(null);
	private Map<String,Object> session = new LinkedHashMap<String,Object>();
	private String strURI;

	public APIContext() {
	}

	public APIContext(UserContext userContext, String strQueryString, Map<String,Object> session, String strURI) {
		setUserContext(userContext);
		setQueryString(strQueryString);
		setSession(session);
		setURI(strURI);
	}

	public UserContext getUserContext() { return userContext; }
	public void setUserContext(UserContext context) { userContext = context; }

	/** The raw query string (no leading '?'). */
	public String getQueryString() { return query.strRaw; }
	public void setQueryString(String str) { query = new QueryString(str); }

	/** The query string split into name and value; values stay URL-encoded. */
	public QueryString getQueryStringParsed() { return query; }

	/** A query-string value, URL-decoded, or null. */
	public String getParameter(String strName) {
		String str = query.getValue(strName);
		return str == null ? null : URLDecoder.decode(str, StandardCharsets.UTF_8);
	}

	/** The HTTP session's values, kept by the host between requests. */
	public Map<String,Object> getSession() { return session; }
	public void setSession(Map<String,Object> session) { this.session = session == null ? new LinkedHashMap<String,Object>() : session; }

	public String getURI() { return strURI; }
	public void setURI(String str) { strURI = str; }

	/** The user's database connection. */
	public Connection getConnection() {
		return userContext.getAnyConnection();
	}

	/** The user's database context (what find queries run on). */
	public ICDContext getDBContext() {
		Object o = userContext.getDBContext();
		if (o instanceof ICDContext)
			return (ICDContext) o;
		return () -> userContext.getDBTime();
	}

	/** A parsed query string: "a=1&b=x%20y" gives a -> "1", b -> "x%20y" (first value wins). */
	public static class QueryString {
		final String strRaw;
		private final Map<String,String> values = new LinkedHashMap<String,String>();

		public QueryString(String str) {
			strRaw = str == null ? "" : (str.startsWith("?") ? str.substring(1) : str);
			for (String strPair : strRaw.split("&")) {
				if (strPair.isEmpty())
					continue;
				int i = strPair.indexOf('=');
				String strName = i < 0 ? strPair : strPair.substring(0, i);
				values.putIfAbsent(URLDecoder.decode(strName, StandardCharsets.UTF_8), i < 0 ? "" : strPair.substring(i + 1));
			}
		}

		public String getValue(String strName) {
			return values.get(strName);
		}

		public String[] getKeys() {
			return values.keySet().toArray(new String[0]);
		}
	}
}
