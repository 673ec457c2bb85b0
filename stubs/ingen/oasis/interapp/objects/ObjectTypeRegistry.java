// Stand-in for the platform class ingen.oasis.interapp.objects.ObjectTypeRegistry, written from its callers.
package ingen.oasis.interapp.objects;

import ingen.oasis.core.metric.METRIC;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.data._CHSC_PROJECT;
import istad.chs.data._CHSC_PROJECTBIDPACKAGE;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.orders.CHSC_PO;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.projects.CHSC_PROJECT_ATTACHMENTS;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The record types that can stand in a URI, by type name, and how each is loaded back.
 * Known types have short names (quote, project, phase, customer, user, contact, metric, po, submittal,
 * quoteattachment, projectattachment); any other record goes by its table name, for as long as
 * this process has seen its class.
 */
public class ObjectTypeRegistry {
	private static final ObjectTypeRegistry instance = new ObjectTypeRegistry();
	/** Per type name: the class its records are (or extend), and the class made to load one. */
	private final Map<String,Class<? extends DBObject>[]> types = new LinkedHashMap<String,Class<? extends DBObject>[]>();

	ObjectTypeRegistry() {
		put("quote", _CHSC_QUOTE.class, _CHSC_QUOTE.class);
		put("project", _CHSC_PROJECT.class, CHSC_PROJECT.class);
		put("phase", _CHSC_PROJECTBIDPACKAGE.class, CHSC_PROJECTBIDPACKAGE.class);
		put("customer", CHSC_DISTRIBUTORS.class, CHSC_DISTRIBUTORS.class);
		put("user", CHSC_USERS.class, CHSC_USERS.class);
		put("contact", CHSC_CONTACTS.class, CHSC_CONTACTS.class);
		put("metric", METRIC.class, METRIC.class);
		put("po", CHSC_PO.class, CHSC_PO.class);
		put("submittal", CHSC_SUBMITTAL.class, CHSC_SUBMITTAL.class);
		put("quoteattachment", CHSC_QUOTE_ATTACHMENTS.class, CHSC_QUOTE_ATTACHMENTS.class);
		put("projectattachment", CHSC_PROJECT_ATTACHMENTS.class, CHSC_PROJECT_ATTACHMENTS.class);
	}

	@SuppressWarnings("unchecked")
	private void put(String strType, Class<? extends DBObject> clsMatch, Class<? extends DBObject> clsLoad) {
		types.put(strType, new Class[] { clsMatch, clsLoad });
	}

	public static ObjectTypeRegistry getInstance() {
		return instance;
	}

	/** The URI of one record (see URICreator for the form). */
	public String getURI(Object dbo) {
		return new URICreator(dbo).getURI();
	}

	/** Type name of a record; an unknown class is remembered under its table name. */
	synchronized String getTypeName(DBObject dbo) {
		for (Map.Entry<String,Class<? extends DBObject>[]> e : types.entrySet())
			if (e.getValue()[0].isInstance(dbo))
				return e.getKey();
		String strType = dbo.getTableName();
		put(strType.toLowerCase(), dbo.getClass(), dbo.getClass());
		return strType;
	}

	synchronized Class<? extends DBObject> getLoadClass(String strType) {
		Class<? extends DBObject>[] a = strType == null ? null : types.get(strType.toLowerCase());
		return a == null ? null : a[1];
	}

	/** Number of key values that follow a type name, or -1 when the name is no type. */
	int getKeyCount(String strType) {
		Class<? extends DBObject> cls = getLoadClass(strType);
		return cls == null ? -1 : newRecord(cls).getKeyColumnNames().length;
	}

	static DBObject newRecord(Class<? extends DBObject> cls) {
		try {
			return cls.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException("Cannot make " + cls.getName(), ex);
		}
	}

	/** Loads the record of the given type and keys, or null when it is gone. */
	DBObject load(UserContext context, String strType, String[] keys) throws SQLException {
		Class<? extends DBObject> cls = getLoadClass(strType);
		if (cls == null)
			return null;
		if (cls == _CHSC_QUOTE.class)	// quotes come as CHSC_QUOTE; callers load the module's QUOTE from its keys
			return CHSC_QUOTE_Factory.getInstance().getQuote(context, keys[0], Integer.parseInt(keys[1].trim()));
		DBObject dbo = newRecord(cls);
		String[] cols = dbo.getKeyColumnNames();
		for (int n = 0; n < cols.length && n < keys.length; n++)
			dbo.setValue(cols[n], keys[n]);
		return dbo.reload(context.getAnyConnection()) ? dbo : null;
	}
}
