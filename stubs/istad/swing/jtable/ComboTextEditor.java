// Stand-in for the platform class istad.swing.jtable.ComboTextEditor, written from its callers.
package istad.swing.jtable;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Editor and renderer for text cells with suggested entries: an editable drop-down; the edited
 * value is the text chosen or typed.
 */
public class ComboTextEditor extends TextEditor
{
	final JComboBox<Object> cmb = new JComboBox<>();

	public ComboTextEditor()
	{
		cmb.setEditable(true);
		cmb.addActionListener(e -> {
			if ("comboBoxChanged".equals(e.getActionCommand()) && cmb.isPopupVisible())
				stopCellEditing();
		});
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean bSelected, int nRow, int nCol)
	{
		cmb.setFont(table.getFont());
		cmb.setSelectedItem(format(unwrap(value)));
		return cmb;
	}

	public Object getCellEditorValue()
	{
		Object o = cmb.isEditable() ? cmb.getEditor().getItem() : cmb.getSelectedItem();
		return o == null ? "" : o.toString();
	}
}
