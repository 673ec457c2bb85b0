// Stand-in for the platform class istad.swing.jtable.ButtonEditor, written from its callers.
package istad.swing.jtable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * Editor and renderer for long text cells: the cell edits in place, and its "..." button opens
 * the whole text in a larger editor.
 */
public class ButtonEditor extends TextEditor
{
	final JPanel pnl = new JPanel(new BorderLayout());
	final JButton cmd = new JButton("...");

	public ButtonEditor()
	{
		cmd.setMargin(new Insets(0, 2, 0, 2));
		cmd.setFocusable(false);
		cmd.addActionListener(e -> editLarge());
		pnl.add(tf, BorderLayout.CENTER);
		pnl.add(cmd, BorderLayout.EAST);
	}

	void editLarge()
	{
		JTextArea ta = new JTextArea(tf.getText(), 10, 40);
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
		JScrollPane sp = new JScrollPane(ta);
		sp.setPreferredSize(new Dimension(420, 220));
		if (JOptionPane.showConfirmDialog(pnl, sp, "Edit", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
		{
			tf.setText(ta.getText());
			stopCellEditing();
		}
		else
			cancelCellEditing();
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean bSelected, int nRow, int nCol)
	{
		super.getTableCellEditorComponent(table, value, bSelected, nRow, nCol);
		return pnl;
	}
}
