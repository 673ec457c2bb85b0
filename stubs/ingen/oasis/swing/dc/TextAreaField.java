// Stand-in for the platform class ingen.oasis.swing.dc.TextAreaField, written from its callers.
package ingen.oasis.swing.dc;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A caption above a multi-line text area bound to a column; written back on focus loss.
 */
public class TextAreaField extends DataControl
{
	protected JTextArea ta = new JTextArea(4, 30);

	public TextAreaField()
	{
		remove(lblCaption);
		add(lblCaption, BorderLayout.NORTH);
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
		add(new JScrollPane(ta), BorderLayout.CENTER);
		listenForFocus(ta);
	}

	public void setValues()
	{
		setText(dbGet());
	}

	public void getValues()
	{
		dbSet(getText());
	}

	/** Writes what was typed but not yet written (the field still has the focus). */
	public void commit()
	{
		if (isEditable())
			getValues();
	}

	public String getValue()
	{
		return getText();
	}

	public String getText()
	{
		return ta.getText();
	}

	public void setText(Object o)
	{
		ta.setText(o == null ? "" : o.toString());
		ta.setCaretPosition(0);
	}

	protected void applyEditable(boolean b)
	{
		ta.setEditable(b);
	}
}
