// Part of the stand-in for the platform package ingen.oasis.core.awi.nww.controls: the table control.
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.data.TableData;

import java.io.IOException;
import java.io.Writer;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.table.TableModel;

import norian.iui.table2.ITableModel;
import norian.iui.table2.ITableModelColumn;
import norian.web.widgets.PageContext;

/**
 * A read-only table (layout type "table"). Its model is a javax.swing.table.TableModel, a
 * TableData or a norian ITableModel, set by setModel or read from the source value named by its
 * data attribute. A row links from its first cell to the page of the ITableModel's row URI or, for
 * a TableModel, of the source value named by attribute link for that row (e.g. link="URI").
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
		w.write("<table class=\"table\" id=\"" + escape(getName()) + "\"><thead><tr>");
		if (value instanceof TableModel) {
			TableModel tm = (TableModel) value;
			for (int c = 0; c < tm.getColumnCount(); c++)
				w.write("<th>" + escape(tm.getColumnName(c)) + "</th>");
			w.write("</tr></thead><tbody>\n");
			String strLink = node == null ? null : node.getAttributeValue("link");
			for (int r = 0; r < tm.getRowCount(); r++) {
				w.write("<tr>");
				Object oUri = strLink == null || cd == null ? null : cd.getValue(strLink, r);
				for (int c = 0; c < tm.getColumnCount(); c++) {
					String str = escape(tm.getValueAt(r, c));
					w.write("<td>" + (c == 0 && oUri != null ? "<a href=\"/UI?PageID=" + escape(URLEncoder.encode(oUri.toString(), StandardCharsets.UTF_8)) + "\">" + str + "</a>" : str) + "</td>");
				}
				w.write("</tr>\n");
			}
		} else if (value instanceof TableData) {
			TableData td = (TableData) value;
			for (int c = 0; c < td.getColumnCount(); c++)
				w.write("<th>" + escape(td.getColumnName(c)) + "</th>");
			w.write("</tr></thead><tbody>\n");
			for (int r = 0; r < td.getRowCount(); r++) {
				w.write("<tr>");
				for (int c = 0; c < td.getColumnCount(); c++)
					w.write("<td>" + escape(td.getValueAt(r, c)) + "</td>");
				w.write("</tr>\n");
			}
		} else if (value instanceof ITableModel) {
			// a table by columns; a row with a page URI links from its first cell
			ITableModel tm = (ITableModel) value;
			for (ITableModelColumn col : tm.getColumns())
				w.write("<th>" + escape(col.getColumnName()) + "</th>");
			w.write("</tr></thead><tbody>\n");
			for (int r = 0; r < tm.getRowCount(); r++) {
				w.write("<tr>");
				String strUri = tm.getRowUri(r);
				for (int c = 0; c < tm.getColumns().size(); c++) {
					String str = escape(tm.getColumn(c).getValueAt(r));
					w.write("<td>" + (c == 0 && strUri != null ? "<a href=\"/UI?PageID=" + escape(strUri) + "\">" + str + "</a>" : str) + "</td>");
				}
				w.write("</tr>\n");
			}
		} else
			w.write("</tr></thead><tbody>");
		w.write("</tbody></table>\n");
	}
}
