// Stand-in for the platform class ingen.oasis.interapp.table.JsonTableSorter, written from its callers.
package ingen.oasis.interapp.table;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;

/** Sorts JSON table rows (see JsonTableModel) by the columns that have a sort order, in their order. */
public class JsonTableSorter {

	public JsonTableSorter() {
	}

	public JArray sort(JArray rows, List<TableColumnJson> fields) {
		List<JObject> l = new ArrayList<JObject>();
		for (int n = 0; n < rows.getSize(); n++)
			l.add(rows.getObject(n));
		Comparator<JObject> cmp = (a, b) -> 0;
		for (TableColumnJson f : fields) {
			if (f.getSortOrder() == ColumnSortOrder.NONE)
				continue;
			Comparator<JObject> c = (a, b) -> compare(a.getStringForKey(f.getColumnName()), b.getStringForKey(f.getColumnName()), f.getDataType());
			cmp = cmp.thenComparing(f.getSortOrder() == ColumnSortOrder.DESC ? c.reversed() : c);
		}
		l.sort(cmp);
		JArray ja = new JArray();
		for (JObject jo : l)
			ja.add(jo);
		return ja;
	}

	/** Numbers by value, the rest as text (dates are written so that text order is date order); blanks last. */
	static int compare(String a, String b, ColumnDefinition type) {
		boolean bA = a == null || a.isEmpty(), bB = b == null || b.isEmpty();
		if (bA || bB)
			return bA == bB ? 0 : (bA ? 1 : -1);
		if (type == ColumnDefinition.INTEGER || type == ColumnDefinition.CURRENCY) {
			try {
				return new BigDecimal(a.replaceAll("[$,\\s]", "")).compareTo(new BigDecimal(b.replaceAll("[$,\\s]", "")));
			} catch (NumberFormatException ex) {
				// not numbers: compare as text
			}
		}
		return a.compareToIgnoreCase(b);
	}
}
