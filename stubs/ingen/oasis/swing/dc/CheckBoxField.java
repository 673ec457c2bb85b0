// Stand-in for the platform class ingen.oasis.swing.dc.CheckBoxField, written from its callers.
package ingen.oasis.swing.dc;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;

/**
 * A check box bound to a yes/no column. A click is written back at once, in the form the column
 * already uses (Y/N, 1/0 or true/false; Y/N when empty).
 */
public class CheckBoxField extends DataControl
{
	protected JCheckBox chk = new JCheckBox();

	public CheckBoxField()
	{
		remove(lblCaption);
		add(chk, BorderLayout.CENTER);
		chk.addActionListener(this);
	}

	public void setCaption(String strCaption)
	{
		this.strCaption = strCaption;
		chk.setText(strCaption);
	}

	public void setValues()
	{
		setSelected(isTrue(dbGet()));
	}

	public void getValues()
	{
		String strOld = dbGet();
		boolean b = isSelected();
		if (isTrue(strOld) == b)
			return; // unchanged (an empty column reads as unticked)
		String str = b ? "Y" : "N";
		if ("0".equals(strOld) || "1".equals(strOld))
			str = b ? "1" : "0";
		else if ("true".equalsIgnoreCase(strOld) || "false".equalsIgnoreCase(strOld))
			str = b ? "true" : "false";
		dbSet(str);
	}

	static boolean isTrue(String str)
	{
		return str != null && (str.equalsIgnoreCase("Y") || str.equals("1") || str.equalsIgnoreCase("true") || str.equalsIgnoreCase("yes"));
	}

	public String getValue()
	{
		return isSelected() ? "Y" : "N";
	}

	public boolean isSelected()
	{
		return chk.isSelected();
	}

	public void setSelected(boolean b)
	{
		chk.setSelected(b);
	}

	public void setFocusable(boolean b)
	{
		super.setFocusable(b);
		if (chk != null)
			chk.setFocusable(b);
	}

	public JCheckBox getCheckBox()
	{
		return chk;
	}

	protected void applyEditable(boolean b)
	{
		chk.setEnabled(b);
	}
}
