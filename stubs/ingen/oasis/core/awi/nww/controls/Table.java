// Part of the stand-in for the platform package ingen.oasis.core.awi.nww.controls: the table control.
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.data.TableData;

import java.io.IOException;
import java.io.Writer;

import javax.swing.table.TableModel;

import norian.web.widgets.PageContext;

/**
 * A read-only table (layout type "table"). Its model is a javax.swing.table.TableModel or a
 * TableData, set by setModel or read from the source value named by its data attribute.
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
	@Override
	public String getStringValue()
	{
		return value instanceof TableModel ? "" + ((TableModel) value).getRowCount() : value instanceof TableData ? "" + ((TableData) value).getRowCount() : null;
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
			for (int r = 0; r < tm.getRowCount(); r++) {
				w.write("<tr>");
				for (int c = 0; c < tm.getColumnCount(); c++)
					w.write("<td>" + escape(tm.getValueAt(r, c)) + "</td>");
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
		} else
			w.write("</tr></thead><tbody>");
		w.write("</tbody></table>\n");
	}
}
