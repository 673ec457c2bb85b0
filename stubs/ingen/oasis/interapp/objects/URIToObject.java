// Stand-in for the platform class ingen.oasis.interapp.objects.URIToObject, written from its callers.
package ingen.oasis.interapp.objects;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Reads a URI made by URICreator, with or without a leading page ID and with any "&Name=Value"
 * parts after it (see URICreator), and loads the records it names. The records ("elements") are
 * the type names with their keys, in order; getURIElementAfter reads the token after a name.
 */
public class URIToObject {
	private final String strURI;
	private final ArrayList<String> tokens = new ArrayList<String>();
	private final ArrayList<String> types = new ArrayList<String>();
	private final ArrayList<String[]> keys = new ArrayList<String[]>();
	private final ArrayList<String> elements = new ArrayList<String>();
	private final DBObject[] cache;

	public URIToObject(Object uri) {
		strURI = uri == null ? "" : uri.toString();
		parse(strURI);
		// A URI passed through getEncodedURI arrives encoded as a whole.
		if (types.isEmpty() && strURI.toUpperCase().contains("%3A"))
			parse(URLDecoder.decode(strURI, StandardCharsets.UTF_8));
		cache = new DBObject[types.size()];
	}

	private void parse(String str) {
		tokens.clear();
		types.clear();
		keys.clear();
		elements.clear();
		String[] parts = str.split("&");
		String[] colon = parts[0].split(":", -1);
		for (String t : colon)
			tokens.add(t);
		for (int n = 1; n < parts.length; n++) {
			int i = parts[n].indexOf('=');
			tokens.add(i < 0 ? parts[n] : parts[n].substring(0, i));
			tokens.add(i < 0 ? "" : parts[n].substring(i + 1));
		}
		ObjectTypeRegistry reg = ObjectTypeRegistry.getInstance();
		for (int n = 0; n < colon.length; n++) {
			int nKeys = reg.getKeyCount(colon[n]);
			if (nKeys < 0 || n + nKeys >= colon.length)
				continue;
			String[] k = new String[nKeys];
			StringBuilder sb = new StringBuilder(colon[n]);
			for (int j = 0; j < nKeys; j++) {
				k[j] = URLDecoder.decode(colon[n + 1 + j], StandardCharsets.UTF_8);
				sb.append(':').append(colon[n + 1 + j]);
			}
			types.add(colon[n]);
			keys.add(k);
			elements.add(sb.toString());
			n += nKeys;
		}
	}

	/** Drops the page ID in front of a URI ("Page:uri" or "Page&..."). */
	public static String trimPageId(String str) {
		if (str == null)
			return null;
		int i = str.indexOf(':');
		int j = str.indexOf('&');
		if (i < 0 && j < 0)
			return "";
		int k = i < 0 ? j : (j < 0 ? i : Math.min(i, j));
		return str.substring(k + (k == i ? 1 : 0));
	}

	/** The records named, each as "type:key:...". */
	public String[] getElements() {
		return elements.toArray(new String[0]);
	}

	public int getObjectCount() throws SQLException {
		return types.size();
	}

	/** The raw token after the first token equal to strName (case-insensitive), or null. */
	public String getURIElementAfter(String strName) {
		for (int n = 0; n + 1 < tokens.size(); n++)
			if (tokens.get(n).equalsIgnoreCase(strName))
				return tokens.get(n + 1);
		return null;
	}

	/** As getURIElementAfter, URL-decoded. */
	public String getURIElementAfterEncoded(String strName) {
		String str = getURIElementAfter(strName);
		return str == null ? null : URLDecoder.decode(str, StandardCharsets.UTF_8);
	}

	/** The n-th record named, loaded; null when out of range or gone. */
	public DBObject getDBO(UserContext context, int n) throws SQLException {
		if (n < 0 || n >= cache.length)
			return null;
		if (cache[n] == null)
			cache[n] = ObjectTypeRegistry.getInstance().load(context, types.get(n), keys.get(n));
		return cache[n];
	}

	public DBObject getTransactionDBO(UserContext context, int n) throws SQLException {
		return getDBO(context, n);
	}

	public DBObject getFirstTransactionDBO(UserContext context) throws SQLException {
		return getDBO(context, 0);
	}

	/** The first record of the given type name (e.g. "customer") or table. */
	public DBObject getTransactionByDboType(UserContext context, String strType) throws SQLException {
		for (int n = 0; n < types.size(); n++) {
			if (types.get(n).equalsIgnoreCase(strType))
				return getDBO(context, n);
		}
		return null;
	}

	/** The last record named that is an attachment, or null. */
	public DBObject getAttachmentDBO(UserContext context) {
		try {
			for (int n = types.size() - 1; n >= 0; n--) {
				DBObject dbo = getDBO(context, n);
				if (dbo instanceof IAttachment)
					return dbo;
			}
			return null;
		} catch (SQLException ex) {
			throw new IllegalStateException(ex.getMessage(), ex);
		}
	}

	@Override
	public String toString() {
		return strURI;
	}
}
