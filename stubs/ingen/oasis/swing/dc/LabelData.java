// Stand-in for the platform class ingen.oasis.swing.dc.LabelData, written from its callers.
package ingen.oasis.swing.dc;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * A read-only caption and value; by default the value is the bound column, dates shown in the
 * local form.
 */
public class LabelData extends DataControl
{
	protected JLabel lblValue = new JLabel();

	public LabelData()
	{
		add(lblValue, BorderLayout.CENTER);
	}

	public void setValues()
	{
		if (dbo != null && strFieldName != null)
			setText(display(dbGet()));
	}

	/** Nothing to write: the value is only shown. */
	public void getValues()
	{
	}

	public String getValue()
	{
		return lblValue.getText();
	}

	public void setText(Object o)
	{
		lblValue.setText(o == null ? "" : o.toString());
	}

	public String getText()
	{
		return lblValue.getText();
	}

	public void setFont(Font font)
	{
		super.setFont(font);
		if (lblValue != null)
			lblValue.setFont(font);
	}

	protected void applyEditable(boolean b)
	{
	}
}
