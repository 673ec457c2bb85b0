// Stand-in for the platform class ingen.oasis.interapp.table.JsonTableModel, written from its callers.
package ingen.oasis.interapp.table;

import ingen.oasis.core.awi.table.Table2AdaptorModel;

import istad.chs.UserContext;

import java.util.Date;
import java.util.List;

import norian.iui.table2.ITableModelColumn;
import norian.json.JArray;
import norian.json.JObject;

/**
 * A table's rows as JSON for the web: one object per row with the columns asked for, each
 * {"columnName": value} (dates as yyyy-MM-dd HH:mm:ss so they sort as text), and "uri" when the
 * row has one.
 */
public class JsonTableModel {

	public static JArray getData(UserContext context, List<TableColumnJson> fields, Table2AdaptorModel model) {
		JArray ja = new JArray();
		for (int nRow = 0; nRow < model.getRowCount(); nRow++) {
			JObject jo = new JObject();
			for (TableColumnJson field : fields) {
				ITableModelColumn col = model.getColumn(field.getColumnName());
				Object o = col == null ? null : col.getValueAt(nRow);
				if (o instanceof Date)
					o = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) o);
				jo.set(field.getColumnName(), o == null ? "" : o instanceof Number || o instanceof Boolean ? o : o.toString());
			}
			if (model.getRowUri(nRow) != null)
				jo.set("uri", model.getRowUri(nRow));
			ja.add(jo);
		}
		return ja;
	}
}
