// Part of the stand-in for the platform's table editors (istad.swing.jtable): registers them with a table.
package istad.swing.jtable;

import istad.chs.swing.ProgressBarCellEditor;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Registers an editor and renderer for each editor class, so a model whose getColumnClass
 * names one (e.g. CurrencyEditor.class) is drawn and edited by it.
 */
public class CellEditors
{
	public static void install(JTable table)
	{
		Object[] editors = { new TextEditor(), new RightTextEditor(), new CenterTextEditor(), new NumberEditor(), new CurrencyEditor(),
				new PercentEditor(), new DateEditor(), new DateTimeEditor(), new CheckEditor(), new ButtonEditor(),
				new ComboTextEditor(), new ProgressBarCellEditor() };
		for (Object o : editors)
		{
			table.setDefaultRenderer(o.getClass(), (TableCellRenderer) o);
			if (o instanceof TableCellEditor)
				table.setDefaultEditor(o.getClass(), (TableCellEditor) o);
		}
		TextEditor text = (TextEditor) editors[0];
		table.setDefaultRenderer(ColorableEditorMarker.class, text);
		table.setDefaultRenderer(ColorableEditorWarning.class, text);
	}
}
