// Stand-in for the platform class ingen.oasis.interapp.table.TableDataJson, written from its callers.
package ingen.oasis.interapp.table;

import norian.json.JObject;

/** A web table cell as JSON: {"value": "text shown", "type": "textfield" (the editor, or none)}. */
public class TableDataJson {
	private final Object value;
	private final String strType;

	public TableDataJson(Object value, String strType) {
		this.value = value;
		this.strType = strType;
	}

	/** A posted cell (its JSON) or a plain value. */
	public TableDataJson(Object o) {
		if (o instanceof JObject) {
			value = ((JObject) o).getForKey("value");
			strType = ((JObject) o).getStringForKey("type");
		} else {
			value = o;
			strType = null;
		}
	}

	/** The value as text, or null. */
	public String getDataValue() {
		return value == null ? null : value.toString();
	}

	public JObject getJson() {
		JObject jo = new JObject();
		jo.set("value", value == null ? "" : value);
		if (strType != null)
			jo.set("type", strType);
		return jo;
	}
}
