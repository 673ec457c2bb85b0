// Stand-in for the platform class istad.swing.LabeledField, written from its callers.
package istad.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A caption and a one-line text field.
 */
public class LabeledField extends JPanel
{
	protected JLabel lblCaption = new JLabel();
	protected JTextField tf = new JTextField(10);

	public LabeledField()
	{
		super(new BorderLayout(4, 0));
		add(lblCaption, BorderLayout.WEST);
		add(tf, BorderLayout.CENTER);
	}

	public void setCaption(String str)
	{
		lblCaption.setText(str);
	}

	public void setCaptionWidth(int n)
	{
		lblCaption.setPreferredSize(new Dimension(n, lblCaption.getPreferredSize().height));
	}

	public void setColumns(int n)
	{
		tf.setColumns(n);
		revalidate();
	}

	public String getValue()
	{
		return tf.getText();
	}

	public void setValue(String str)
	{
		tf.setText(str == null ? "" : str);
	}

	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		tf.setEnabled(b);
	}

	public void addCaretListener(javax.swing.event.CaretListener l)
	{
		tf.addCaretListener(l);
	}
}
