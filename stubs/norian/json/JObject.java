// Stand-in for the platform class norian.json.JObject, written from its callers.
package norian.json;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

// A JSON object that keeps its keys in insertion order. Parsing and quoting hand on to org.json.
// Values held: String, Number, Boolean, JObject, JArray, or null.
public class JObject
{
	final LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

	public JObject()
	{
	}
	// Parses JSON text; malformed text throws org.json.JSONException.
	public JObject(String strJSON)
	{
		JSONTokener t = new JSONTokener(strJSON == null ? "" : strJSON);
		Object o = read(t);
		if (!(o instanceof JObject))
			throw t.syntaxError("A JSON object text must begin with '{'");
		map.putAll(((JObject)o).map);
	}

	public void set(String strKey, Object value)
	{
		map.put(strKey, toValue(value));
	}
	public boolean hasKey(String strKey)
	{
		return map.containsKey(strKey);
	}
	public String[] getKeys()
	{
		return map.keySet().toArray(new String[0]);
	}
	public Object getForKey(String strKey)
	{
		return map.get(strKey);
	}
	// Missing or null gives null; other values give their text.
	public String getStringForKey(String strKey)
	{
		return toString(map.get(strKey));
	}
	public String getStringForKey(String strKey, String strDefault)
	{
		String str = getStringForKey(strKey);
		return str == null ? strDefault : str;
	}
	// Missing, null or blank gives 0.
	public int getIntegerForKey(String strKey)
	{
		return getIntegerForKey(strKey, 0);
	}
	public int getIntegerForKey(String strKey, int nDefault)
	{
		return toInt(map.get(strKey), nDefault);
	}
	// Missing, null or blank gives null.
	public BigDecimal getBigDecimalForKey(String strKey)
	{
		return toBigDecimal(map.get(strKey));
	}
	// true, "true", "Y", "yes", "1" are true; missing and all else is false.
	public Boolean getBooleanForKey(String strKey)
	{
		return toBoolean(map.get(strKey));
	}
	// Dates are held as text (see toValue); missing or unreadable gives null.
	public Date getDateForKey(String strKey)
	{
		Object o = map.get(strKey);
		if (o == null)
			return null;
		if (o instanceof Number)
			return new Date(((Number)o).longValue());
		return norian.util.DateUtil.parseDateTime(o.toString());
	}
	// The object held under the key (shared, not copied); null when missing or not an object.
	public JObject getObjectForKey(String strKey)
	{
		Object o = map.get(strKey);
		return o instanceof JObject ? (JObject)o : null;
	}
	public JArray getArrayForKey(String strKey)
	{
		Object o = map.get(strKey);
		return o instanceof JArray ? (JArray)o : null;
	}
	public JObject getOrCreateObjectForKey(String strKey)
	{
		JObject jo = getObjectForKey(strKey);
		if (jo == null)
			set(strKey, jo = new JObject());
		return jo;
	}
	public JArray getOrCreateArrayForKey(String strKey)
	{
		JArray ja = getArrayForKey(strKey);
		if (ja == null)
			set(strKey, ja = new JArray());
		return ja;
	}

	// Paths name nested objects' keys joined by '/', e.g. "Quote/Header/Name".
	Object getAtPath(String strPath)
	{
		JObject jo = this;
		String[] astr = strPath.split("/");
		for (int n = 0; n < astr.length - 1; n++) {
			jo = jo.getObjectForKey(astr[n]);
			if (jo == null)
				return null;
		}
		return jo.map.get(astr[astr.length - 1]);
	}
	public String getStringAtPath(String strPath)
	{
		return toString(getAtPath(strPath));
	}
	public int getIntegerAtPath(String strPath)
	{
		return toInt(getAtPath(strPath), 0);
	}
	public JObject getObjectAtPath(String strPath)
	{
		Object o = getAtPath(strPath);
		return o instanceof JObject ? (JObject)o : null;
	}
	public JArray getArrayAtPath(String strPath)
	{
		Object o = getAtPath(strPath);
		return o instanceof JArray ? (JArray)o : null;
	}

	// The JSON text.
	public String getJSON()
	{
		StringBuilder sb = new StringBuilder();
		write(sb, this);
		return sb.toString();
	}
	@Override
	public String toString()
	{
		return getJSON();
	}

	// --- conversions shared with JArray ---

	static Object toValue(Object value)
	{
		if (value == null || value == JSONObject.NULL)
			return null;
		if (value instanceof String || value instanceof Boolean || value instanceof JObject || value instanceof JArray)
			return value;
		if (value instanceof Number) {
			if (value instanceof Double && (((Double)value).isNaN() || ((Double)value).isInfinite()))
				return null;
			if (value instanceof Float && (((Float)value).isNaN() || ((Float)value).isInfinite()))
				return null;
			return value;
		}
		if (value instanceof Date)
			return norian.util.DateUtil.getDatabaseStandard((Date)value, true);
		if (value instanceof Character || value instanceof Enum)
			return value.toString();
		if (value instanceof Collection) {
			JArray ja = new JArray();
			for (Object o : (Collection<?>)value)
				ja.add(o);
			return ja;
		}
		if (value instanceof Object[]) {
			JArray ja = new JArray();
			for (Object o : (Object[])value)
				ja.add(o);
			return ja;
		}
		if (value instanceof Map) {
			JObject jo = new JObject();
			for (Map.Entry<?, ?> e : ((Map<?, ?>)value).entrySet())
				jo.set(String.valueOf(e.getKey()), e.getValue());
			return jo;
		}
		if (value instanceof JSONObject)
			return new JObject(value.toString());
		return value.toString();
	}
	static String toString(Object o)
	{
		if (o == null)
			return null;
		if (o instanceof BigDecimal)
			return ((BigDecimal)o).toPlainString();
		if (o instanceof JObject)
			return ((JObject)o).getJSON();
		if (o instanceof JArray)
			return ((JArray)o).getJSON();
		return o.toString();
	}
	static int toInt(Object o, int nDefault)
	{
		if (o instanceof Number)
			return ((Number)o).intValue();
		if (o instanceof Boolean)
			return ((Boolean)o) ? 1 : 0;
		BigDecimal bd = toBigDecimal(o);
		return bd == null ? nDefault : bd.intValue();
	}
	static BigDecimal toBigDecimal(Object o)
	{
		if (o == null)
			return null;
		if (o instanceof BigDecimal)
			return (BigDecimal)o;
		if (o instanceof Number)
			return new BigDecimal(o.toString());
		String str = o.toString().trim().replace(",", "").replace("$", "");
		if (str.length() == 0)
			return null;
		try {
			return new BigDecimal(str);
		} catch (NumberFormatException ex) {
			return null;
		}
	}
	static Boolean toBoolean(Object o)
	{
		if (o instanceof Boolean)
			return (Boolean)o;
		if (o instanceof Number)
			return ((Number)o).doubleValue() != 0;
		return norian.util.NString.convertStringToBoolean(o);
	}

	// Reads one value with org.json's tokenizer, keeping key order.
	static Object read(JSONTokener t)
	{
		char c = t.nextClean();
		if (c == '{') {
			JObject jo = new JObject();
			if (t.nextClean() == '}')
				return jo;
			t.back();
			for (;;) {
				c = t.nextClean();
				if (c != '"' && c != '\'')
					throw t.syntaxError("A JSON object key must be a quoted string");
				String strKey = t.nextString(c);
				if (t.nextClean() != ':')
					throw t.syntaxError("Expected a ':' after a key");
				jo.map.put(strKey, read(t));
				c = t.nextClean();
				if (c == '}')
					return jo;
				if (c != ',')
					throw t.syntaxError("Expected a ',' or '}'");
			}
		}
		if (c == '[') {
			JArray ja = new JArray();
			if (t.nextClean() == ']')
				return ja;
			t.back();
			for (;;) {
				ja.al.add(read(t));
				c = t.nextClean();
				if (c == ']')
					return ja;
				if (c != ',')
					throw t.syntaxError("Expected a ',' or ']'");
			}
		}
		if (c == '"' || c == '\'')
			return t.nextString(c);
		t.back();
		return toValue(t.nextValue());
	}
	static void write(StringBuilder sb, Object o)
	{
		if (o == null)
			sb.append("null");
		else if (o instanceof JObject) {
			sb.append('{');
			boolean bFirst = true;
			for (Map.Entry<String, Object> e : ((JObject)o).map.entrySet()) {
				if (!bFirst)
					sb.append(',');
				bFirst = false;
				sb.append(JSONObject.quote(e.getKey())).append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (o instanceof JArray) {
			sb.append('[');
			boolean bFirst = true;
			for (Object v : ((JArray)o).al) {
				if (!bFirst)
					sb.append(',');
				bFirst = false;
				write(sb, v);
			}
			sb.append(']');
		} else if (o instanceof Number)
			sb.append(JSONObject.numberToString((Number)o));
		else if (o instanceof Boolean)
			sb.append(o.toString());
		else
			sb.append(JSONObject.quote(o.toString()));
	}
}
