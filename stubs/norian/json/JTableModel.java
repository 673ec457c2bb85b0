// Stand-in for the platform class norian.json.JTableModel, written from its callers.
package norian.json;

import java.util.ArrayList;
import java.util.LinkedHashMap;

// A table for the browser, built row by row. Each value is added under a column name; a column
// added with bHidden carries data (ids, links, flags) and is not shown. As JSON:
//   {"Columns":[{"Name","Hidden"}...], "ShownColumns":[names], "Rows":[{name:value...}], "rowcount":n}
public class JTableModel
{
	// One row: its values by column name, in the order added.
	public class JTableModelRow
	{
		final JObject jRow = new JObject();

		public void addColumnValue(String strColumn, Object value, boolean bHidden)
		{
			// A column is hidden while every value added to it was.
			Boolean b = hmHidden.get(strColumn);
			hmHidden.put(strColumn, (b == null || b) && bHidden);
			jRow.set(strColumn, value);
		}
		public JObject getRowObject()
		{
			return jRow;
		}
	}

	final LinkedHashMap<String, Boolean> hmHidden = new LinkedHashMap<String, Boolean>();
	final ArrayList<JTableModelRow> alRows = new ArrayList<JTableModelRow>();

	public JTableModelRow newRow()
	{
		return new JTableModelRow();
	}
	public void addRow(JTableModelRow row)
	{
		alRows.add(row);
	}
	// Names of the shown columns, in the order they first appeared.
	public JArray getShownColumns()
	{
		JArray ja = new JArray();
		for (String str : hmHidden.keySet())
			if (!hmHidden.get(str))
				ja.add(str);
		return ja;
	}
	public JObject getJObject()
	{
		JObject jo = new JObject();
		JArray jaColumns = new JArray();
		for (String str : hmHidden.keySet()) {
			JObject jc = new JObject();
			jc.set("Name", str);
			jc.set("Hidden", hmHidden.get(str));
			jaColumns.add(jc);
		}
		jo.set("Columns", jaColumns);
		jo.set("ShownColumns", getShownColumns());
		JArray jaRows = new JArray();
		for (JTableModelRow row : alRows)
			jaRows.add(row.jRow);
		jo.set("Rows", jaRows);
		jo.set("rowcount", alRows.size());
		return jo;
	}
	public String getJSON()
	{
		return getJObject().getJSON();
	}
}
