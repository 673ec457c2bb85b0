// Stand-in for the platform class istad.swing.TablePreferences, written from its callers.
package istad.swing;

import java.awt.Component;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A table's column order and widths as text, to keep and restore:
 * &lt;COLUMNWIDTHS&gt;&lt;COL&gt;&lt;NAME&gt;name&lt;/NAME&gt;&lt;VALUE&gt;width&lt;/VALUE&gt;&lt;/COL&gt;...&lt;/COLUMNWIDTHS&gt;
 * (names are the column headers, in shown order). Also sizes columns to their contents.
 */
public class TablePreferences
{
	static final Pattern pCol = Pattern.compile("<COL><NAME>(.*?)</NAME><VALUE>(\\d+)</VALUE></COL>");

	public static String getPreferences(JTable table)
	{
		StringBuilder sb = new StringBuilder("<COLUMNWIDTHS>");
		TableColumnModel cm = table.getColumnModel();
		for (int n = 0; n < cm.getColumnCount(); n++)
		{
			TableColumn tc = cm.getColumn(n);
			sb.append("<COL><NAME>").append(esc(String.valueOf(tc.getHeaderValue()))).append("</NAME><VALUE>").append(tc.getWidth())
					.append("</VALUE></COL>");
		}
		return sb.append("</COLUMNWIDTHS>").toString();
	}

	/** Puts the named columns in the kept order and, with bWidths, back to their widths. */
	public static void setPreferences(String strPrefs, JTable table, boolean bWidths)
	{
		if (strPrefs == null)
			return;
		TableColumnModel cm = table.getColumnModel();
		Matcher m = pCol.matcher(strPrefs);
		int nTo = 0;
		while (m.find())
		{
			String strName = unesc(m.group(1));
			for (int n = nTo; n < cm.getColumnCount(); n++)
			{
				TableColumn tc = cm.getColumn(n);
				if (strName.equals(String.valueOf(tc.getHeaderValue())))
				{
					cm.moveColumn(n, nTo++);
					if (bWidths)
						tc.setPreferredWidth(Integer.parseInt(m.group(2)));
					break;
				}
			}
		}
	}

	/** Sizes a column (by view index) to fit its header and cells. */
	public static void rightSize(JTable table, int nCol)
	{
		if (nCol < 0 || nCol >= table.getColumnCount())
			return;
		TableColumn tc = table.getColumnModel().getColumn(nCol);
		TableCellRenderer hr = tc.getHeaderRenderer() != null ? tc.getHeaderRenderer() : table.getTableHeader().getDefaultRenderer();
		Component c = hr.getTableCellRendererComponent(table, tc.getHeaderValue(), false, false, -1, nCol);
		int nWidth = c.getPreferredSize().width;
		for (int nRow = 0; nRow < Math.min(table.getRowCount(), 2000); nRow++)
		{
			c = table.prepareRenderer(table.getCellRenderer(nRow, nCol), nRow, nCol);
			nWidth = Math.max(nWidth, c.getPreferredSize().width);
		}
		tc.setPreferredWidth(nWidth + table.getIntercellSpacing().width + 6);
	}

	public static void rightSizeAll(JTable table)
	{
		for (int n = 0; n < table.getColumnCount(); n++)
			rightSize(table, n);
	}

	static String esc(String str)
	{
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String unesc(String str)
	{
		return str.replace("&lt;", "<").replace("&gt;", ">").replace("&#47;", "/").replace("&amp;", "&");
	}
}
