// Stand-in for the platform class istad.chs.swing.ProgressBarCellEditor, written from its callers.
package istad.chs.swing;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer for progress cells: a bar filled to the cell's percent (0 to 100) with the percent
 * written on it. Models name this class as the column's class.
 */
public class ProgressBarCellEditor implements TableCellRenderer
{
	final JProgressBar bar = new JProgressBar(0, 100);

	public ProgressBarCellEditor()
	{
		bar.setStringPainted(true);
		bar.setBorderPainted(false);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean bSelected, boolean bFocus, int nRow, int nCol)
	{
		double d = 0;
		if (value instanceof Number)
			d = ((Number) value).doubleValue();
		else if (value != null)
		{
			try
			{
				d = new BigDecimal(value.toString().replaceAll("[%\\s,]", "")).doubleValue();
			}
			catch (NumberFormatException ex)
			{
				d = 0;
			}
		}
		int n = (int) Math.round(Math.max(0, Math.min(100, d)));
		bar.setValue(n);
		bar.setString(value == null ? "" : n + "%");
		bar.setBackground(bSelected ? table.getSelectionBackground() : table.getBackground());
		return bar;
	}
}
