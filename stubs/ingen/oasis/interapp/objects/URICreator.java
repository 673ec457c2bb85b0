// Stand-in for the platform class ingen.oasis.interapp.objects.URICreator, written from its callers.
package ingen.oasis.interapp.objects;

import istad.sql.DBObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Builds the URI of one or more records: for each record its type name (ObjectTypeRegistry)
 * followed by its key values in key-column order, all joined by ':', each key URL-encoded,
 * e.g. "quote:DB1:42" or "phase:DB1:7:2:quoteattachment:DB1:42:3". Pages prefix it with their
 * page ID ("BidEditorCustomers:" + uri) and may append named values ("&Manufacturer=ACME").
 */
public class URICreator {
	private final StringBuilder sb = new StringBuilder();

	public URICreator() {
	}

	public URICreator(Object dbo) {
		add(dbo);
	}

	public void add(Object o) {
		if (o == null)
			return;
		DBObject dbo = (DBObject) o;
		if (sb.length() > 0)
			sb.append(':');
		sb.append(ObjectTypeRegistry.getInstance().getTypeName(dbo));
		for (String strKey : dbo.getKeyColumnNames()) {
			String str = dbo.get(strKey);
			sb.append(':').append(URLEncoder.encode(str == null ? "" : str, StandardCharsets.UTF_8));
		}
	}

	public String getURI() {
		return sb.toString();
	}

	/** The URI URL-encoded, to travel inside a page ID or query string. */
	public String getEncodedURI() {
		return URLEncoder.encode(getURI(), StandardCharsets.UTF_8);
	}
}
