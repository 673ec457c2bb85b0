// Stand-in for the platform class istad.swing.dnd.TableTransferHandler, written from its callers.
package istad.swing.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * Drag and drop of table cells as tab-separated text: a drag carries the selected cells, a drop
 * of text fills the cells from the drop point (editable cells only).
 */
public class TableTransferHandler extends TransferHandler
{
	public int getSourceActions(JComponent c)
	{
		return COPY;
	}

	protected Transferable createTransferable(JComponent c)
	{
		JTable table = (JTable) c;
		StringBuilder sb = new StringBuilder();
		for (int nRow : table.getSelectedRows())
		{
			int[] anCols = table.getSelectedColumns();
			for (int n = 0; n < anCols.length; n++)
			{
				Object o = table.getValueAt(nRow, anCols[n]);
				sb.append(n > 0 ? "\t" : "").append(o == null ? "" : o.toString());
			}
			sb.append("\n");
		}
		return new StringSelection(sb.toString());
	}

	public boolean canImport(TransferSupport ts)
	{
		return ts.getComponent() instanceof JTable && ts.isDataFlavorSupported(DataFlavor.stringFlavor);
	}

	public boolean importData(TransferSupport ts)
	{
		if (!canImport(ts))
			return false;
		JTable table = (JTable) ts.getComponent();
		int nRow0 = table.getSelectedRow(), nCol0 = table.getSelectedColumn();
		if (ts.isDrop())
		{
			JTable.DropLocation dl = (JTable.DropLocation) ts.getDropLocation();
			nRow0 = dl.getRow();
			nCol0 = dl.getColumn();
		}
		if (nRow0 < 0 || nCol0 < 0)
			return false;
		try
		{
			String str = (String) ts.getTransferable().getTransferData(DataFlavor.stringFlavor);
			String[] astrRows = str.split("\r?\n");
			for (int r = 0; r < astrRows.length && nRow0 + r < table.getRowCount(); r++)
			{
				String[] astr = astrRows[r].split("\t", -1);
				for (int c = 0; c < astr.length && nCol0 + c < table.getColumnCount(); c++)
					if (table.isCellEditable(nRow0 + r, nCol0 + c))
						table.setValueAt(astr[c], nRow0 + r, nCol0 + c);
			}
			return true;
		}
		catch (Exception ex)
		{
			return false;
		}
	}
}
