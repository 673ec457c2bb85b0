// Stand-in for the platform class norian.json.JArray, written from its callers.
package norian.json;

import java.util.ArrayList;

import org.json.JSONTokener;

// A JSON array; values as in JObject.
public class JArray
{
	final ArrayList<Object> al = new ArrayList<Object>();

	public JArray()
	{
	}
	// Parses JSON array text; malformed text throws org.json.JSONException.
	public JArray(String strJSON)
	{
		JSONTokener t = new JSONTokener(strJSON == null ? "" : strJSON);
		Object o = JObject.read(t);
		if (!(o instanceof JArray))
			throw t.syntaxError("A JSON array text must begin with '['");
		al.addAll(((JArray)o).al);
	}
	public void add(Object value)
	{
		al.add(JObject.toValue(value));
	}
	public int getSize()
	{
		return al.size();
	}
	public Object get(int n)
	{
		return al.get(n);
	}
	public String getString(int n)
	{
		return JObject.toString(al.get(n));
	}
	// The object at n (shared); null when that entry is not an object.
	public JObject getObject(int n)
	{
		Object o = al.get(n);
		return o instanceof JObject ? (JObject)o : null;
	}
	public String getJSON()
	{
		StringBuilder sb = new StringBuilder();
		JObject.write(sb, this);
		return sb.toString();
	}
	@Override
	public String toString()
	{
		return getJSON();
	}
}
