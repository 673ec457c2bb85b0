// Stand-in for the platform class ingen.oasis.swing.dc.LabeledTextField, written from its callers.
package ingen.oasis.swing.dc;

import java.awt.BorderLayout;

import javax.swing.JTextField;

/**
 * A caption and a one-line text field bound to a column; an edit is written back when the
 * field loses focus or Enter is pressed.
 */
public class LabeledTextField extends DataControl
{
	protected JTextField tf = new JTextField(12);

	public LabeledTextField()
	{
		add(tf, BorderLayout.CENTER);
		tf.addActionListener(this);
		listenForFocus(tf);
	}

	/** The text setValues last showed; getValues writes only text changed since (a field shown earlier does not undo a newer value). */
	String strShown;

	public void setValues()
	{
		setText(dbGet());
		strShown = getText();
	}

	public void getValues()
	{
		if (!getText().equals(strShown))
		{
			dbSet(getText());
			strShown = getText();
		}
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
		return tf.getText();
	}

	public void setText(Object o)
	{
		tf.setText(o == null ? "" : o.toString());
		tf.setCaretPosition(0);
	}

	public void setColumns(int n)
	{
		tf.setColumns(n);
		adjust();
	}

	public void requestFocus()
	{
		tf.requestFocus();
	}

	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		tf.setEnabled(b);
	}

	protected void applyEditable(boolean b)
	{
		tf.setEditable(b);
	}
}
