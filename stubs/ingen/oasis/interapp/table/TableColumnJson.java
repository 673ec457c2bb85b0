// Stand-in for the platform class ingen.oasis.interapp.table.TableColumnJson, written from its callers.
package ingen.oasis.interapp.table;

import norian.iui.table2.ColumnDefinition;
import norian.json.JObject;

/**
 * A web table column as JSON: {"columnName": "BidDate", "sortOrder": "ASC"|"DESC"|"NONE",
 * "dataType": "text"|"integer"|"currency"|"date"|"datetime"}.
 */
public class TableColumnJson {
	private String strColumnName;
	private ColumnSortOrder sortOrder = ColumnSortOrder.NONE;
	private ColumnDefinition dataType = ColumnDefinition.TEXT;

	public TableColumnJson() {
	}

	public TableColumnJson(String strColumnName, ColumnSortOrder sortOrder, ColumnDefinition dataType) {
		setColumnName(strColumnName);
		setSortOrder(sortOrder);
		setDataType(dataType);
	}

	/** From its JSON; unknown sort orders and types read as NONE and text. */
	public TableColumnJson(JObject jo) {
		strColumnName = jo.getStringForKey("columnName");
		for (ColumnSortOrder o : ColumnSortOrder.values())
			if (o.name().equalsIgnoreCase(jo.getStringForKey("sortOrder", "")))
				sortOrder = o;
		for (ColumnDefinition d : ColumnDefinition.values())
			if (d.getType().equalsIgnoreCase(jo.getStringForKey("dataType", "")) || d.name().equalsIgnoreCase(jo.getStringForKey("dataType", "")))
				dataType = d;
	}

	public String getColumnName() { return strColumnName; }
	public void setColumnName(String str) { strColumnName = str; }
	public ColumnSortOrder getSortOrder() { return sortOrder; }
	public void setSortOrder(ColumnSortOrder o) { sortOrder = o == null ? ColumnSortOrder.NONE : o; }
	public ColumnDefinition getDataType() { return dataType; }
	public void setDataType(ColumnDefinition d) { dataType = d == null ? ColumnDefinition.TEXT : d; }

	public JObject getJson() {
		JObject jo = new JObject();
		jo.set("columnName", strColumnName);
		jo.set("sortOrder", sortOrder.name());
		jo.set("dataType", dataType.getType());
		return jo;
	}
}
