// Stand-in for the platform class istad.sql.DBObject, written from its callers.
package istad.sql;

import istad.chs.UserContext;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Base of every CHSC_* record: one row of one table, loaded, inserted, updated and deleted through
 * JDBC with ? parameters.
 *
 * How a record declares itself (override these three):
 *   public String getTableName()                 e.g. "CHSC_USERS"
 *   public String[] getKeyColumnNames()          e.g. { "UserID" }  (or { "DBID", "QuoteID" })
 *   public String[] getSelectListColumnNames()   every column, keys included, e.g. { "UserID", "FullName", ... }
 * and, for the project's SQL, its own  public static String getSelectListS()  (the same columns joined
 * with ", "); aliasSelectList(getSelectListS(), "q") prefixes them.
 *
 * Where values live, per column (names match case-insensitively):
 *   - a protected field named prefix + column, if the class (or a base) has one: str String, n int,
 *     l long, d double, bd BigDecimal, date java.util.Date, b boolean ("Y"/"N" in the table), by byte[];
 *     e.g. strDescription, nQuoteID, bdCost, dateUpdateDate. Generated bases (_CHSC_*) use these; their
 *     setters assign the field and set bDirty when the value changes (see changed).
 *     A field strKey<Col> / nKey<Col> (e.g. strKeyDBID, nKeyQuoteID) holds the key the row was read
 *     with; update and delete use it in WHERE, so a changed key still finds its row.
 *   - otherwise the map: getters call getString/getInt/getBigDecimal/getDate/getBoolean("Col") and
 *     setters call put("Col", value) (put marks the record dirty).
 *
 * set(ResultSet) loads every column of the current row (fields first, else the map), clears bNew
 * and bDirty and remembers the key. save(conn) inserts when bNew, else updates (a deleted record
 * is not written again). bNew and bDirty live here, so subclasses must not declare their own.
 * get(String)/set(String, Object) read and write a column by name (text form for get);
 * get(int)/set(int, Object) the n-th declared column, which is what DBTableModel columns show:
 * a record with computed columns (negative selectors) overrides get(int). setByName goes through
 * the record's own setter. Finders use load/loadOne (throw SQLException) or find/findOne (do not),
 * always with ? parameters; connectionOf(ctx) accepts a UserContext or a Connection.
 */
public abstract class DBObject {

	protected boolean bNew = true;
	protected boolean bDirty = false;
	private boolean bDeleted = false;

	/** Column values without a field of their own, keyed case-insensitively. */
	protected final Map<String, Object> values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
	/** The key values the row was read or written with. */
	private final Map<String, Object> keyValues = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);

	private static final String[] PREFIXES = { "str", "bd", "date", "by", "n", "l", "d", "b" };
	private static final Map<Class<?>, Map<String, Field>> fieldCache = new HashMap<Class<?>, Map<String, Field>>();

	public DBObject() {
	}

	//--------------------------------- declaration ---------------------------------------------

	public abstract String getTableName();

	public String[] getKeyColumnNames() {
		return new String[0];
	}

	public String[] getSelectListColumnNames() {
		return new String[0];
	}

	/** The declared columns, or the map's names when a record declares none. */
	protected String[] columns() {
		String[] cols = getSelectListColumnNames();
		if (cols == null || cols.length == 0)
			cols = values.keySet().toArray(new String[0]);
		return cols;
	}

	//--------------------------------- state ---------------------------------------------------

	public boolean isNew() {
		return bNew;
	}

	public boolean isDirty() {
		return bDirty;
	}

	public void setDirty(boolean b) {
		bDirty = b;
	}

	//--------------------------------- column values -------------------------------------------

	/** All fields of this class and its bases, by name (upper case). */
	private Map<String, Field> fields() {
		Class<?> cls = getClass();
		synchronized (fieldCache) {
			Map<String, Field> m = fieldCache.get(cls);
			if (m == null) {
				m = new HashMap<String, Field>();
				for (Class<?> c = cls; c != null && c != DBObject.class; c = c.getSuperclass()) {
					for (Field f : c.getDeclaredFields()) {
						if (Modifier.isStatic(f.getModifiers()))
							continue;
						String strName = f.getName().toUpperCase();
						if (!m.containsKey(strName)) {
							f.setAccessible(true);
							m.put(strName, f);
						}
					}
				}
				fieldCache.put(cls, m);
			}
			return m;
		}
	}

	/** The field holding column strCol (or its key copy when bKey), or null. */
	protected Field fieldFor(String strCol, boolean bKey) {
		Map<String, Field> m = fields();
		String strName = (bKey ? "KEY" : "") + strCol.toUpperCase();
		for (String p : PREFIXES) {
			Field f = m.get(p.toUpperCase() + strName);
			if (f != null && fits(p, f.getType()))
				return f;
		}
		return null;
	}

	private static boolean fits(String p, Class<?> t) {
		switch (p) {
		case "str": return t == String.class;
		case "bd": return t == BigDecimal.class;
		case "date": return Date.class.isAssignableFrom(t);
		case "by": return t == byte[].class;
		case "n": return t == int.class || t == Integer.class;
		case "l": return t == long.class || t == Long.class;
		case "d": return t == double.class || t == Double.class;
		default: return t == boolean.class || t == Boolean.class;
		}
	}

	/** The stored value of a column (field or map), as its Java type. */
	public Object getValue(String strCol) {
		Field f = fieldFor(strCol, false);
		if (f == null)
			return values.get(strCol);
		try {
			return f.get(this);
		} catch (IllegalAccessException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** Stores a column value, converted to the field's type; does not touch the dirty flag. */
	public void setValue(String strCol, Object value) {
		Field f = fieldFor(strCol, false);
		if (f == null) {
			values.put(strCol, normalize(value));
			return;
		}
		setField(f, value);
	}

	private void setField(Field f, Object value) {
		try {
			f.set(this, convert(normalize(value), f.getType()));
		} catch (IllegalAccessException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** Whether a generated setter's value differs from the old one (null and "" count as the same). */
	protected static boolean changed(Object old, Object now) {
		if ("".equals(old))
			old = null;
		if ("".equals(now))
			now = null;
		if (old instanceof BigDecimal && now instanceof BigDecimal)
			return ((BigDecimal) old).compareTo((BigDecimal) now) != 0;
		if (old instanceof Date && now instanceof Date)
			return ((Date) old).getTime() != ((Date) now).getTime();
		return old == null ? now != null : !old.equals(now);
	}

	/** Map-backed setters call this; marks the record dirty when the value changes. */
	protected void put(String strCol, Object value) {
		Object old = getValue(strCol);
		setValue(strCol, value);
		Object now = getValue(strCol);
		if (old == null ? now != null : !old.equals(now))
			bDirty = true;
	}

	protected String getString(String strCol) {
		Object o = getValue(strCol);
		return o == null ? null : text(o);
	}

	protected int getInt(String strCol) {
		Object o = convert(getValue(strCol), Integer.class);
		return o == null ? 0 : (Integer) o;
	}

	protected BigDecimal getBigDecimal(String strCol) {
		return (BigDecimal) convert(getValue(strCol), BigDecimal.class);
	}

	protected Date getDate(String strCol) {
		return (Date) convert(getValue(strCol), Date.class);
	}

	protected boolean getBoolean(String strCol) {
		Object o = convert(getValue(strCol), Boolean.class);
		return o != null && (Boolean) o;
	}

	/** The column's value as text ("" never stands for null): numbers plain, dates yyyy-MM-dd HH:mm:ss. */
	public String get(String strCol) {
		Object o = getValue(strCol);
		return o == null ? null : text(o);
	}

	/** Value of the n-th declared column. */
	public Object get(int nIndex) {
		return getValue(columns()[nIndex]);
	}

	/** Sets a column by name (text is converted to the column's type) and marks the record dirty. */
	public void set(String strCol, Object value) {
		setValue(strCol, value);
		bDirty = true;
	}

	/**
	 * Sets a column from text, through the record's own setter set<Name> when it has one (so its
	 * rules apply), else straight into the column.
	 */
	public void setByName(String strName, String strValue) {
		java.lang.reflect.Method mText = null, mOther = null;
		for (java.lang.reflect.Method m : getClass().getMethods()) {
			if (m.getParameterCount() == 1 && m.getName().equalsIgnoreCase("set" + strName)) {
				if (m.getParameterTypes()[0] == String.class)
					mText = m;
				else if (m.getParameterTypes()[0] == Object.class) {
					if (mText == null)
						mText = m; // a setter taking any value converts the text itself
				} else if (mOther == null)
					mOther = m;
			}
		}
		try {
			if (mText != null)
				mText.invoke(this, strValue);
			else if (mOther != null)
				mOther.invoke(this, convert(strValue, mOther.getParameterTypes()[0]));
			else
				set(strName, strValue);
		} catch (java.lang.reflect.InvocationTargetException ex) {
			throw new IllegalStateException("Cannot set " + strName, ex.getCause());
		} catch (IllegalAccessException ex) {
			throw new IllegalStateException("Cannot set " + strName, ex);
		}
	}

	public void set(int nIndex, Object value) {
		set(columns()[nIndex], value);
	}

	//--------------------------------- conversions ---------------------------------------------

	private static Object normalize(Object o) {
		try {
			if (o instanceof Timestamp || o instanceof java.sql.Date || o instanceof java.sql.Time)
				return new Date(((Date) o).getTime());
			if (o instanceof Clob) {
				Clob c = (Clob) o;
				return c.getSubString(1, (int) c.length());
			}
			if (o instanceof java.sql.Blob) {
				java.sql.Blob b = (java.sql.Blob) o;
				return b.getBytes(1, (int) b.length());
			}
			if (o instanceof java.time.LocalDateTime)
				return Timestamp.valueOf((java.time.LocalDateTime) o);
		} catch (SQLException ex) {
			throw new IllegalStateException(ex);
		}
		return o;
	}

	private static String text(Object o) {
		if (o instanceof BigDecimal)
			return ((BigDecimal) o).toPlainString();
		if (o instanceof Date)
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) o);
		if (o instanceof Boolean)
			return ((Boolean) o) ? "Y" : "N";
		if (o instanceof byte[])
			return new String((byte[]) o, java.nio.charset.StandardCharsets.UTF_8);
		return o.toString();
	}

	/** Converts a stored or given value to type t; blank text gives null (0 / false for primitives). */
	protected static Object convert(Object o, Class<?> t) {
		o = normalize(o);
		boolean bPrim = t.isPrimitive();
		if (o instanceof String && t != String.class && ((String) o).trim().length() == 0)
			o = null;
		if (o == null) {
			if (t == int.class) return 0;
			if (t == long.class) return 0L;
			if (t == double.class) return 0d;
			if (t == boolean.class) return false;
			return null;
		}
		if (t == String.class)
			return text(o);
		if (t == int.class || t == Integer.class)
			return o instanceof Number ? ((Number) o).intValue() : o instanceof Boolean ? ((Boolean) o ? 1 : 0) : new BigDecimal(o.toString().trim()).intValue();
		if (t == long.class || t == Long.class)
			return o instanceof Number ? ((Number) o).longValue() : new BigDecimal(o.toString().trim()).longValue();
		if (t == double.class || t == Double.class)
			return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(o.toString().trim());
		if (t == BigDecimal.class) {
			if (o instanceof BigDecimal) return o;
			if (o instanceof Double || o instanceof Float) return BigDecimal.valueOf(((Number) o).doubleValue());
			if (o instanceof Number) return BigDecimal.valueOf(((Number) o).longValue());
			return new BigDecimal(o.toString().trim());
		}
		if (t == boolean.class || t == Boolean.class) {
			if (o instanceof Boolean) return o;
			if (o instanceof Number) return ((Number) o).intValue() != 0;
			String s = o.toString().trim().toUpperCase();
			return s.equals("Y") || s.equals("YES") || s.equals("T") || s.equals("TRUE") || s.equals("1");
		}
		if (Date.class.isAssignableFrom(t)) {
			if (o instanceof Date) return o;
			String s = o.toString().trim();
			try {
				return s.length() <= 10 ? new SimpleDateFormat("yyyy-MM-dd").parse(s) : new Date(Timestamp.valueOf(s).getTime());
			} catch (Exception ex) {
				throw new IllegalArgumentException("Not a date: " + s);
			}
		}
		if (t == byte[].class)
			return o instanceof byte[] ? o : o.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
		if (bPrim)
			throw new IllegalArgumentException("Unsupported type " + t);
		return o;
	}

	/** The value to bind for a column: booleans as Y/N, dates as timestamps. */
	private static Object bindable(Object o) {
		if (o instanceof Boolean)
			return ((Boolean) o) ? "Y" : "N";
		if (o instanceof Date && !(o instanceof Timestamp))
			return new Timestamp(((Date) o).getTime());
		return o;
	}

	//--------------------------------- helpers used by generated records -----------------------

	/** Text cut to the column's width; null stays null. */
	public String testLenAndSet(String strValue, int nLen) {
		if (strValue != null && strValue.length() > nLen)
			return strValue.substring(0, nLen);
		return strValue;
	}

	public int intOrZero(String strValue) {
		try {
			return strValue == null || strValue.trim().length() == 0 ? 0 : new BigDecimal(strValue.trim()).intValue();
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	/** True when the two amounts differ (null and a value differ; two nulls do not). */
	public boolean isChange(Object old, BigDecimal bdNew) {
		BigDecimal bdOld = (BigDecimal) convert(old, BigDecimal.class);
		if (bdOld == null || bdNew == null)
			return bdOld != bdNew;
		return bdOld.compareTo(bdNew) != 0;
	}

	/**
	 * Copies every column value (the key columns too) from another record of the same table. This
	 * record keeps its own stored state: a new record stays new (it is inserted, never written
	 * over the source's row), a stored one is updated under its own key.
	 */
	public void copyAll(DBObject src) {
		for (String strCol : src.columns())
			setValue(strCol, src.getValue(strCol));
		values.putAll(src.values);
		bDirty = true;
	}

	//--------------------------------- load and store ------------------------------------------

	/** Loads the current row of res. */
	public void set(ResultSet res) throws SQLException {
		ResultSetMetaData md = res.getMetaData();
		for (int n = 1; n <= md.getColumnCount(); n++) {
			String strCol = md.getColumnLabel(n);
			setValue(strCol, res.getObject(n));
		}
		bNew = false;
		bDirty = false;
		rememberKey();
	}

	/** Records the current key as the one the row is stored under. */
	protected void rememberKey() {
		keyValues.clear();
		for (String strKey : getKeyColumnNames()) {
			Object v = getValue(strKey);
			keyValues.put(strKey, v);
			Field f = fieldFor(strKey, true);
			if (f != null)
				setField(f, v);
		}
	}

	private Object storedKey(String strKey) {
		// A record never loaded nor stored (e.g. one keyed by setValue to be reloaded) has no
		// stored key yet: its current key values are the key.
		if (bNew && keyValues.isEmpty())
			return getValue(strKey);
		Field f = fieldFor(strKey, true);
		if (f != null) {
			try {
				Object v = f.get(this);
				if (v != null)
					return v;
			} catch (IllegalAccessException ex) {
				throw new IllegalStateException(ex);
			}
		}
		if (keyValues.containsKey(strKey))
			return keyValues.get(strKey);
		return getValue(strKey);
	}

	private String whereKey(List<Object> params) {
		StringBuilder sb = new StringBuilder();
		for (String strKey : getKeyColumnNames()) {
			sb.append(sb.length() == 0 ? " WHERE " : " AND ").append(strKey).append(" = ?");
			params.add(storedKey(strKey));
		}
		if (sb.length() == 0)
			throw new IllegalStateException(getClass().getName() + " declares no key");
		return sb.toString();
	}

	protected static int run(Connection conn, String strSQL, List<Object> params) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement(strSQL)) {
			for (int n = 0; n < params.size(); n++)
				ps.setObject(n + 1, bindable(params.get(n)));
			return ps.executeUpdate();
		}
	}

	public void insert(Connection conn) throws SQLException {
		String[] cols = columns();
		StringBuilder sbC = new StringBuilder(), sbV = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		for (String strCol : cols) {
			if (sbC.length() > 0) {
				sbC.append(", ");
				sbV.append(", ");
			}
			sbC.append(strCol);
			sbV.append("?");
			params.add(getValue(strCol));
		}
		run(conn, "INSERT INTO " + getTableName() + " (" + sbC + ") VALUES (" + sbV + ")", params);
		bNew = false;
		bDeleted = false;
		bDirty = false;
		rememberKey();
	}

	public void update(Connection conn) throws SQLException {
		StringBuilder sb = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		for (String strCol : columns()) {
			sb.append(sb.length() == 0 ? "" : ", ").append(strCol).append(" = ?");
			params.add(getValue(strCol));
		}
		String strWhere = whereKey(params);
		run(conn, "UPDATE " + getTableName() + " SET " + sb + strWhere, params);
		bDirty = false;
		rememberKey();
	}

	public void delete(Connection conn) throws SQLException {
		List<Object> params = new ArrayList<Object>();
		run(conn, "DELETE FROM " + getTableName() + whereKey(params), params);
		bDeleted = true;
		bDirty = false; // nothing is left to save
	}

	/** Inserts a new record, else writes its columns over its row; a deleted record is not written again. */
	public void save(Connection conn) throws SQLException {
		if (bDeleted) {
			bDirty = false;
			return;
		}
		if (bNew)
			insert(conn);
		else
			update(conn);
	}

	public void save(UserContext context) throws SQLException {
		save(context.getAnyConnection());
	}

	public void delete(UserContext context) throws SQLException {
		delete(context.getAnyConnection());
	}

	/** Reads this record's row again by its key; false when it is gone. */
	public boolean reload(Connection conn) throws SQLException {
		List<Object> params = new ArrayList<Object>();
		String strSQL = "SELECT * FROM " + getTableName() + whereKey(params);
		try (PreparedStatement ps = conn.prepareStatement(strSQL)) {
			for (int n = 0; n < params.size(); n++)
				ps.setObject(n + 1, bindable(params.get(n)));
			try (ResultSet res = ps.executeQuery()) {
				if (!res.next())
					return false;
				set(res);
				return true;
			}
		}
	}

	//--------------------------------- queries for record classes -------------------------------

	/** Makes one record of a class from a row; the class has a no-argument constructor. */
	public interface Maker<T> {
		T make(ResultSet res) throws SQLException;
	}

	/** Runs a parameterised query and makes one record per row. */
	public static <T> List<T> query(Connection conn, Maker<T> maker, String strSQL, Object... params) throws SQLException {
		List<T> list = new ArrayList<T>();
		try (PreparedStatement ps = conn.prepareStatement(strSQL)) {
			for (int n = 0; n < params.length; n++)
				ps.setObject(n + 1, bindable(params[n]));
			try (ResultSet res = ps.executeQuery()) {
				while (res.next())
					list.add(maker.make(res));
			}
		}
		return list;
	}

	/** Loads records of cls (no-argument constructor) from a parameterised query. */
	public static <T extends DBObject> List<T> load(Connection conn, Class<T> cls, String strSQL, Object... params) throws SQLException {
		return query(conn, res -> {
			try {
				T t = cls.getDeclaredConstructor().newInstance();
				t.set(res);
				return t;
			} catch (ReflectiveOperationException ex) {
				throw new SQLException("Cannot make " + cls.getName(), ex);
			}
		}, strSQL, params);
	}

	/** The first record of such a query, or null. */
	public static <T extends DBObject> T loadOne(Connection conn, Class<T> cls, String strSQL, Object... params) throws SQLException {
		List<T> list = load(conn, cls, strSQL, params);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The connection of a context argument: a UserContext's, a Connection itself, null the shared one. */
	public static Connection connectionOf(Object oContext) {
		if (oContext instanceof Connection)
			return (Connection) oContext;
		if (oContext instanceof UserContext)
			return ((UserContext) oContext).getAnyConnection();
		try {
			if (oContext == null)
				return Database.getSharedConnection();
		} catch (SQLException ex) {
			throw new IllegalStateException("Cannot reach the database", ex);
		}
		throw new IllegalArgumentException("Not a context or connection: " + oContext.getClass().getName());
	}

	/** load() for finders whose callers expect no SQLException: a failure becomes IllegalStateException. */
	public static <T extends DBObject> List<T> find(Connection conn, Class<T> cls, String strSQL, Object... params) {
		try {
			return load(conn, cls, strSQL, params);
		} catch (SQLException ex) {
			throw new IllegalStateException(ex.getMessage(), ex);
		}
	}

	public static <T extends DBObject> T findOne(Connection conn, Class<T> cls, String strSQL, Object... params) {
		List<T> list = find(conn, cls, strSQL, params);
		return list.isEmpty() ? null : list.get(0);
	}

	//--------------------------------- static helpers for the project's SQL --------------------

	/** A SQL literal: numbers as they are, text quoted with ' doubled, dates as timestamps, null as NULL. */
	public static String quote(Object o) {
		if (o == null)
			return "NULL";
		if (o instanceof Number)
			return o instanceof BigDecimal ? ((BigDecimal) o).toPlainString() : o.toString();
		if (o instanceof Date)
			return "'" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format((Date) o) + "'";
		return "'" + o.toString().replace("'", "''") + "'";
	}

	public static String quote(Connection conn, Object o) {
		return quote(o);
	}

	/** "a, b" with alias "q" gives "q.a, q.b". */
	public static String aliasSelectList(String strList, String strAlias) {
		StringBuilder sb = new StringBuilder();
		for (String s : strList.split(",")) {
			if (s.trim().length() == 0)
				continue;
			sb.append(sb.length() == 0 ? "" : ", ").append(strAlias).append('.').append(s.trim());
		}
		return sb.toString();
	}

	/** Joins column names with ", ", for getSelectListS(). */
	protected static String selectList(String[] cols) {
		return String.join(", ", cols);
	}

	/** The database's clock; with no connection, the signed-in session's database. */
	public static Date getDBTime(Connection conn) {
		try {
			if (conn == null)
				conn = Database.getSharedConnection();
			try (Statement st = conn.createStatement(); ResultSet res = st.executeQuery("SELECT CURRENT_TIMESTAMP")) {
				res.next();
				return new Date(res.getTimestamp(1).getTime());
			}
		} catch (SQLException ex) {
			throw new IllegalStateException("Cannot read the database time", ex);
		}
	}

	public static void close(ResultSet res) {
		close(res, false);
	}

	/** Closes a result set and, when bStatement, its statement too. */
	public static void close(ResultSet res, boolean bStatement) {
		if (res == null)
			return;
		try {
			Statement st = bStatement ? res.getStatement() : null;
			res.close();
			if (st != null)
				st.close();
		} catch (SQLException ex) {
			// already closed
		}
	}
}
