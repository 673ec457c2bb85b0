// Part of the stand-in for the platform package ingen.oasis.core.awi.nww.controls: the table control.
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.WebRegistry;
import ingen.oasis.core.awi.data.TableData;

import java.io.IOException;
import java.io.Writer;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BiFunction;
import java.util.function.IntFunction;
import java.util.stream.IntStream;

import javax.swing.table.TableModel;

import norian.iui.table2.ITableModel;
import norian.web.widgets.PageContext;

/**
 * A read-only table (layout type "table"). Its model is a javax.swing.table.TableModel, a
 * TableData or a norian ITableModel, set by setModel or read from the source value named by its
 * data attribute. A row links from its first cell to the page of the ITableModel's row URI or, for
 * a TableModel or TableData, of the source value named by attribute link for that row (e.g. link="URI");
 * without that attribute, a TableModel's row links through its column named "URI": a registered
 * page's ID as it stands, any other URI after the page's own ID and ':'.
 */
public class Table extends Field implements ITable
{
	public Table()
	{
		super("table");
	}
	@Override
	public void setModel(Object model)
	{
		value = model;
	}
	/** A model set by the page's controller (setModel) stays while the source has none for it. */
	@Override
	public void setValues() throws Exception
	{
		Object model = value;
		super.setValues();
		if (value == null)
			value = model;
	}
	@Override
	public String getStringValue()
	{
		return value instanceof TableModel ? "" + ((TableModel) value).getRowCount() : value instanceof TableData ? "" + ((TableData) value).getRowCount()
			: value instanceof ITableModel ? "" + ((ITableModel) value).getRowCount() : null;
	}
	@Override
	public void setStringValue(String str)
	{
		// a table takes no typed value
	}
	@Override
	public void write(PageContext pc, Writer w) throws IOException
	{
		String strLink = node == null ? null : node.getAttributeValue("link");
		TableModel tmUri = strLink == null && value instanceof TableModel ? (TableModel) value : null;
		int nUri = tmUri == null ? -1 : IntStream.range(0, tmUri.getColumnCount()).filter(c -> "URI".equals(tmUri.getColumnName(c))).findFirst().orElse(-1);
		IntFunction<String> link = r -> {
			Object oUri = nUri >= 0 ? tmUri.getValueAt(r, nUri) : strLink == null || cd == null ? null : cd.getValue(strLink, r);
			if (nUri >= 0 && oUri != null && WebRegistry.getInstance().getPage(oUri.toString().split(":")[0]) == null)
				oUri = pc.getURI() + ":" + oUri;
			return oUri == null ? null : URLEncoder.encode(oUri.toString(), StandardCharsets.UTF_8);
		};
		if (value instanceof TableModel) {
			TableModel tm = (TableModel) value;
			write(w, tm.getColumnCount(), tm.getRowCount(), tm::getColumnName, tm::getValueAt, link);
		} else if (value instanceof TableData) {
			TableData td = (TableData) value;
			write(w, td.getColumnCount(), td.getRowCount(), td::getColumnName, td::getValueAt, link);
		} else if (value instanceof ITableModel) {
			// a table by columns; its row URIs come encoded
			ITableModel tm = (ITableModel) value;
			write(w, tm.getColumns().size(), tm.getRowCount(), c -> tm.getColumn(c).getColumnName(), (r, c) -> tm.getColumn(c).getValueAt(r), tm::getRowUri);
		} else
			write(w, 0, 0, null, null, r -> null);
	}
	/** The header and the rows; a row with a page ID (URL-encoded) links from its first cell. */
	void write(Writer w, int nColumns, int nRows, IntFunction<String> header, BiFunction<Integer, Integer, Object> cell, IntFunction<String> page) throws IOException
	{
		w.write("<table class=\"table\" id=\"" + escape(getName()) + "\"><thead><tr>");
		for (int c = 0; c < nColumns; c++)
			w.write("<th>" + escape(header.apply(c)) + "</th>");
		w.write("</tr></thead><tbody>\n");
		for (int r = 0; r < nRows; r++) {
			w.write("<tr>");
			String strPage = page.apply(r);
			for (int c = 0; c < nColumns; c++) {
				String str = escape(cell.apply(r, c));
				w.write("<td>" + (c == 0 && strPage != null ? "<a href=\"/UI?PageID=" + escape(strPage) + "\">" + str + "</a>" : str) + "</td>");
			}
			w.write("</tr>\n");
		}
		w.write("</tbody></table>\n");
	}
}
