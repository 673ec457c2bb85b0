// Stand-in for the platform class istad.swing.jtable.TableCopyPaste, written from its callers.
package istad.swing.jtable;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Copy and paste of table cells as tab-separated text (rows by line), through Ctrl+C / Ctrl+V.
 * The popup it is given, which holds the caller's own Copy and Paste, is set on the table as is.
 * Listeners hear every copy and may take over a paste. A paste of one value into several
 * selected rows fills them all.
 */
public class TableCopyPaste
{
	static final ArrayList<TableCopyPasteListener> listeners = new ArrayList<>();
	static boolean bInPaste = false;
	static int nSourceRows = 0, nTargetRows = 0;

	public TableCopyPaste(JTable table, JPopupMenu popup)
	{
		AbstractAction copy = new AbstractAction() {
			public void actionPerformed(ActionEvent e)
			{
				copy(table);
			}
		};
		AbstractAction paste = new AbstractAction() {
			public void actionPerformed(ActionEvent e)
			{
				paste(table);
			}
		};
		int nMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
		table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_C, nMask), "TableCopyPaste.copy");
		table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_V, nMask), "TableCopyPaste.paste");
		table.getActionMap().put("TableCopyPaste.copy", copy);
		table.getActionMap().put("TableCopyPaste.paste", paste);
		if (popup != null)
			table.setComponentPopupMenu(popup);
	}

	public static void addListener(TableCopyPasteListener l)
	{
		if (!listeners.contains(l))
			listeners.add(l);
	}

	public static boolean isInPaste()
	{
		return bInPaste;
	}

	/** Rows in the text being pasted. */
	public static int getInPastSourceRows()
	{
		return nSourceRows;
	}

	/** Rows being pasted into. */
	public static int getInPastTargetRows()
	{
		return nTargetRows;
	}

	/** Puts the selected cells on the clipboard and tells the listeners. */
	public static void copy(JTable table)
	{
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		int[] anRows = table.getSelectedRows(), anCols = table.getSelectedColumns();
		if (anCols.length == 0 && anRows.length > 0)
			anCols = allColumns(table);
		StringBuilder sb = new StringBuilder();
		for (int nRow : anRows)
		{
			for (int c = 0; c < anCols.length; c++)
			{
				Object o = TextEditor.unwrap(table.getValueAt(nRow, anCols[c]));
				sb.append(c > 0 ? "\t" : "").append(o == null ? "" : o.toString().replace('\t', ' ').replace('\n', ' '));
			}
			sb.append("\n");
		}
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(sb.toString()), null);
		for (TableCopyPasteListener l : new ArrayList<>(listeners))
			l.copy(table);
	}

	static int[] allColumns(JTable table)
	{
		int[] an = new int[table.getColumnCount()];
		for (int n = 0; n < an.length; n++)
			an[n] = n;
		return an;
	}

	/** Pastes the clipboard's text at the selected cell, unless a listener takes it. */
	public static void paste(JTable table)
	{
		String strClip;
		try
		{
			strClip = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		}
		catch (Exception ex)
		{
			return;
		}
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		for (TableCopyPasteListener l : new ArrayList<>(listeners))
			if (l.paste(table, strClip))
				return;
		String[] astrRows = strClip.split("\r?\n");
		int nRow0 = Math.max(0, table.getSelectedRow()), nCol0 = Math.max(0, table.getSelectedColumn());
		int[] anTarget = table.getSelectedRows();
		boolean bFill = astrRows.length == 1 && anTarget.length > 1;
		bInPaste = true;
		nSourceRows = astrRows.length;
		nTargetRows = bFill ? anTarget.length : astrRows.length;
		try
		{
			for (int r = 0; r < nTargetRows; r++)
			{
				int nRow = bFill ? anTarget[r] : nRow0 + r;
				if (nRow >= table.getRowCount())
					break;
				String[] astrCells = astrRows[bFill ? 0 : r].split("\t", -1);
				for (int c = 0; c < astrCells.length && nCol0 + c < table.getColumnCount(); c++)
					if (table.isCellEditable(nRow, nCol0 + c))
						table.setValueAt(astrCells[c], nRow, nCol0 + c);
			}
		}
		finally
		{
			bInPaste = false;
			nSourceRows = nTargetRows = 0;
		}
		table.repaint();
	}
}
