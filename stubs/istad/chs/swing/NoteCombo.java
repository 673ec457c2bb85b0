// Stand-in for the platform class istad.chs.swing.NoteCombo, written from its callers.
package istad.chs.swing;

import istad.chs.UserContext;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.sql.SQLException;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A drop-down of stock notes kept under a path (in the global preferences of that area, one
 * note per line). Choosing a note adds it to the text area; the last entry edits the list.
 */
public class NoteCombo extends JPanel
{
	static final String PROMPT = "Notes...", EDIT = "Edit notes...";
	protected final JComboBox<String> cmb = new JComboBox<>();
	UserContext context;
	JTextArea ta;
	String strPath, strSelected;
	boolean bQuiet = false;

	public NoteCombo()
	{
		super(new BorderLayout());
		add(cmb, BorderLayout.CENTER);
		cmb.addActionListener(e -> {
			if (bQuiet)
				return;
			Object o = cmb.getSelectedItem();
			if (EDIT.equals(o))
			{
				editNotes();
				return;
			}
			strSelected = o == null || PROMPT.equals(o) ? null : o.toString();
			cmb_actionPerformed(e);
		});
		load();
	}

	/** Binds the notes of strPath; chosen notes go into ta (when not null). */
	public void setPath(UserContext context, JTextArea ta, String strPath) throws SQLException
	{
		this.context = context;
		this.ta = ta;
		this.strPath = strPath;
		load();
	}

	String[] notes()
	{
		String str = context == null ? "" : context.getGlobalPreferences(strPath).get("Notes", "");
		return str.length() == 0 ? new String[0] : str.split("\n");
	}

	void load()
	{
		bQuiet = true;
		cmb.removeAllItems();
		cmb.addItem(PROMPT);
		for (String str : notes())
			if (str.trim().length() > 0)
				cmb.addItem(str);
		cmb.addItem(EDIT);
		cmb.setSelectedIndex(0);
		bQuiet = false;
	}

	void editNotes()
	{
		if (context == null)
		{
			load();
			Message.msg(this, "Notes", "No note list is set up here.");
			return;
		}
		JTextArea taEdit = new JTextArea(String.join("\n", notes()), 12, 40);
		JScrollPane sp = new JScrollPane(taEdit);
		sp.setPreferredSize(new Dimension(420, 240));
		if (JOptionPane.showConfirmDialog(this, sp, "Notes (one per line)", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
		{
			try
			{
				context.getGlobalPreferences(strPath).set("Notes", taEdit.getText().trim());
			}
			catch (Exception ex)
			{
				Message.msg(this, "Error saving notes", ex);
			}
		}
		load();
	}

	/** The note just chosen (null for none); the drop-down goes back to its prompt. */
	public String getAndResetSelected()
	{
		String str = strSelected;
		strSelected = null;
		bQuiet = true;
		cmb.setSelectedIndex(0);
		bQuiet = false;
		return str;
	}

	/** A note was chosen: it is added to the text area at the caret. */
	protected void cmb_actionPerformed(ActionEvent e)
	{
		String str = getAndResetSelected();
		if (str != null && ta != null)
		{
			ta.insert(str + " ", Math.min(ta.getCaretPosition(), ta.getDocument().getLength()));
			ta.requestFocus();
		}
	}
}
