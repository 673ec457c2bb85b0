// Stand-in for the platform class istad.swing.LabeledComboBox, written from its callers.
package istad.swing;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A caption and a drop-down list.
 */
public class LabeledComboBox extends JPanel
{
	protected JLabel lblCaption = new JLabel();
	protected JComboBox<Object> cmb = new JComboBox<>();

	public LabeledComboBox()
	{
		super(new BorderLayout(4, 0));
		add(lblCaption, BorderLayout.WEST);
		add(cmb, BorderLayout.CENTER);
	}

	public void setCaption(String str)
	{
		lblCaption.setText(str);
	}

	@SuppressWarnings("unchecked")
	public void setModel(ComboBoxModel<?> model)
	{
		cmb.setModel((ComboBoxModel<Object>) model);
	}

	public ComboBoxModel<Object> getModel()
	{
		return cmb.getModel();
	}

	public void addItem(Object o)
	{
		cmb.addItem(o);
	}

	public Object getItemAt(int n)
	{
		return cmb.getItemAt(n);
	}

	public Object getSelectedItem()
	{
		return cmb.getSelectedItem();
	}

	/** The chosen entry (same as getSelectedItem). */
	public Object getValue()
	{
		return cmb.getSelectedItem();
	}

	public int getSelectedIndex()
	{
		return cmb.getSelectedIndex();
	}

	public void setSelectedIndex(int n)
	{
		cmb.setSelectedIndex(n < cmb.getItemCount() ? n : -1);
	}

	/** Selects the entry whose text is str; the first entry when none matches. */
	public void setValueString(String str)
	{
		for (int n = 0; n < cmb.getItemCount(); n++)
		{
			Object o = cmb.getItemAt(n);
			if (o != null && o.toString().equals(str))
			{
				cmb.setSelectedIndex(n);
				return;
			}
		}
		setSelectedIndex(cmb.getItemCount() > 0 ? 0 : -1);
	}

	public void addActionListener(ActionListener l)
	{
		cmb.addActionListener(l);
	}

	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		cmb.setEnabled(b);
	}
}
