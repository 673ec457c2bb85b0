// Stand-in for the platform class ingen.oasis.swing.dc.LabeledComboBox, written from its callers.
package ingen.oasis.swing.dc;

import java.awt.BorderLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * A caption and a drop-down list. By default the choice's text is the column's value. Setting
 * the model or the selection from code is not taken as a user choice; a user choice runs
 * getValues.
 */
public class LabeledComboBox extends DataControl
{
	protected JComboBox<Object> cmb = new JComboBox<>();
	boolean bQuiet = false;

	public LabeledComboBox()
	{
		add(cmb, BorderLayout.CENTER);
		cmb.addActionListener(e -> {
			if (!bQuiet)
				actionPerformed(e);
		});
	}

	public void setModel(Object[] items)
	{
		bQuiet = true;
		try
		{
			cmb.setModel(new DefaultComboBoxModel<>(items == null ? new Object[0] : items));
		}
		finally
		{
			bQuiet = false;
		}
	}

	/** The list with strFirst (e.g. "" for none) ahead of the items. */
	public void setModel(String strFirst, Object[] items)
	{
		int n = items == null ? 0 : items.length;
		Object[] all = new Object[n + 1];
		all[0] = strFirst;
		if (n > 0)
			System.arraycopy(items, 0, all, 1, n);
		setModel(all);
	}

	public Object getSelectedItem()
	{
		return cmb.getSelectedItem();
	}

	public int getSelectedIndex()
	{
		return cmb.getSelectedIndex();
	}

	public void setSelectedIndex(int n)
	{
		bQuiet = true;
		try
		{
			cmb.setSelectedIndex(n < cmb.getItemCount() ? n : -1);
		}
		finally
		{
			bQuiet = false;
		}
	}

	public void setSelectedItem(Object o)
	{
		bQuiet = true;
		try
		{
			cmb.setSelectedItem(o);
		}
		finally
		{
			bQuiet = false;
		}
	}

	public JComboBox<Object> getComboBox()
	{
		return cmb;
	}

	/** Selects the entry whose text is the column's value (none when not listed). */
	public void setValues()
	{
		String str = dbGet();
		int nFound = -1;
		for (int n = 0; str != null && n < cmb.getItemCount(); n++)
		{
			Object o = cmb.getItemAt(n);
			if (o != null && str.equals(o.toString()))
				nFound = n;
		}
		setSelectedIndex(nFound);
	}

	public void getValues()
	{
		Object o = getSelectedItem();
		dbSet(o == null ? null : o.toString());
	}

	public String getValue()
	{
		Object o = getSelectedItem();
		return o == null ? null : o.toString();
	}

	protected void applyEditable(boolean b)
	{
		cmb.setEnabled(b);
	}
}
