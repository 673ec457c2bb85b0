// Stand-in for the platform class istad.swing.jtable.TextOnlyJTable, written from its callers.
package istad.swing.jtable;

import javax.swing.JTable;

/**
 * A table edited as text: the table editors are registered (see CellEditors), typing in a cell
 * starts editing it with the typed text replacing the old, and the editor takes the focus.
 */
public class TextOnlyJTable extends JTable
{
	public TextOnlyJTable()
	{
		CellEditors.install(this);
		setSurrendersFocusOnKeystroke(true);
		putClientProperty("JTable.autoStartsEdit", Boolean.TRUE);
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	}
}
