// Stand-in for the platform class istad.swing.jtable.CheckEditor, written from its callers.
package istad.swing.jtable;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Editor and renderer for yes/no cells: a check box, ticked for true, "Y", "1" or "true". The
 * edited value is a Boolean.
 */
public class CheckEditor extends AbstractCellEditor implements TableCellEditor, TableCellRenderer
{
	final JCheckBox chkRender = new JCheckBox(), chkEdit = new JCheckBox();

	public CheckEditor()
	{
		chkRender.setHorizontalAlignment(SwingConstants.CENTER);
		chkEdit.setHorizontalAlignment(SwingConstants.CENTER);
		chkRender.setBorderPainted(false);
		chkEdit.addActionListener(e -> stopCellEditing());
	}

	static boolean isTrue(Object value)
	{
		value = TextEditor.unwrap(value);
		if (value instanceof Boolean)
			return (Boolean) value;
		String str = value == null ? "" : value.toString().trim();
		return str.equalsIgnoreCase("Y") || str.equals("1") || str.equalsIgnoreCase("true") || str.equalsIgnoreCase("yes");
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean bSelected, boolean bFocus, int nRow, int nCol)
	{
		chkRender.setSelected(isTrue(value));
		chkRender.setOpaque(true);
		chkRender.setBackground(bSelected ? table.getSelectionBackground() : table.getBackground());
		return chkRender;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean bSelected, int nRow, int nCol)
	{
		chkEdit.setSelected(isTrue(value));
		chkEdit.setBackground(table.getSelectionBackground());
		return chkEdit;
	}

	public Object getCellEditorValue()
	{
		return chkEdit.isSelected();
	}

	public boolean isCellEditable(EventObject e)
	{
		return true;
	}
}
