// Stand-in for the platform class ingen.oasis.swing.dc.Address, written from its callers.
package ingen.oasis.swing.dc;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * An address block (name, c/o, two lines, city, county, state, zip, country) under a titled
 * border. Bound through a factory, the field name is a column prefix: "Ship" binds ShipName,
 * ShipCO, ShipLine1 and so on; a column the record lacks is left out.
 */
public class Address extends DataControl
{
	static final String[] astrParts = { "Name", "CO", "Line1", "Line2", "City", "County", "State", "Zip", "Country" };
	static final String[] astrLabels = { "Name", "C/O", "Address", "", "City", "County", "State", "Zip", "Country" };
	final JTextField[] atf = new JTextField[astrParts.length];

	public Address()
	{
		remove(lblCaption);
		JPanel pnl = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(1, 2, 1, 2);
		for (int n = 0; n < atf.length; n++)
		{
			atf[n] = new JTextField(n == 6 ? 4 : 20);
			listenForFocus(atf[n]);
			gbc.gridy = n;
			gbc.gridx = 0;
			gbc.weightx = 0;
			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = GridBagConstraints.EAST;
			pnl.add(new JLabel(astrLabels[n]), gbc);
			gbc.gridx = 1;
			gbc.weightx = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			pnl.add(atf[n], gbc);
		}
		add(pnl, BorderLayout.CENTER);
	}

	public void setCaption(String strCaption)
	{
		this.strCaption = strCaption;
		setBorder(strCaption == null || strCaption.length() == 0 ? null : BorderFactory.createTitledBorder(strCaption));
	}

	String part(int n)
	{
		return atf[n].getText();
	}

	void part(int n, Object o)
	{
		atf[n].setText(o == null ? "" : o.toString());
	}

	public void setValues()
	{
		if (dbo == null || strFieldName == null)
			return;
		for (int n = 0; n < atf.length; n++)
		{
			try
			{
				part(n, dbo.get(strFieldName + astrParts[n]));
				atf[n].setVisible(true);
			}
			catch (RuntimeException ex)
			{
				atf[n].setVisible(false);
			}
		}
	}

	public void getValues()
	{
		if (dbo == null || strFieldName == null)
			return;
		boolean bChanged = false;
		for (int n = 0; n < atf.length; n++)
		{
			if (!atf[n].isVisible())
				continue;
			String strColumn = strFieldName + astrParts[n];
			String strOld = dbo.get(strColumn), str = part(n);
			if (!str.equals(strOld == null ? "" : strOld))
			{
				dbo.set(strColumn, str);
				bChanged = true;
			}
		}
		if (bChanged)
			fire();
	}

	/** Writes what was typed but not yet written (the field still has the focus). */
	public void commit()
	{
		if (isEditable())
			getValues();
	}

	public String getValue()
	{
		StringBuilder sb = new StringBuilder();
		for (JTextField tf : atf)
			if (tf.getText().length() > 0)
				sb.append(sb.length() > 0 ? "\n" : "").append(tf.getText());
		return sb.toString();
	}

	protected void applyEditable(boolean b)
	{
		for (JTextField tf : atf)
			tf.setEditable(b);
	}

	public String getName()
	{
		return atf == null ? super.getName() : part(0);
	}

	public void setName(String str)
	{
		if (atf == null)
			super.setName(str);
		else
			part(0, str);
	}

	public void setName(Object o)
	{
		part(0, o);
	}

	public String getCO()
	{
		return part(1);
	}

	public void setCO(Object o)
	{
		part(1, o);
	}

	public String getLine1()
	{
		return part(2);
	}

	public void setLine1(Object o)
	{
		part(2, o);
	}

	public String getLine2()
	{
		return part(3);
	}

	public void setLine2(Object o)
	{
		part(3, o);
	}

	public String getCity()
	{
		return part(4);
	}

	public void setCity(Object o)
	{
		part(4, o);
	}

	public String getCounty()
	{
		return part(5);
	}

	public void setCounty(Object o)
	{
		part(5, o);
	}

	public String getState()
	{
		return part(6);
	}

	public void setState(Object o)
	{
		part(6, o);
	}

	public String getZip()
	{
		return part(7);
	}

	public void setZip(Object o)
	{
		part(7, o);
	}

	public String getCountry()
	{
		return part(8);
	}

	public void setCountry(Object o)
	{
		part(8, o);
	}
}
