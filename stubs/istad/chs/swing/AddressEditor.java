// Stand-in for the platform class istad.chs.swing.AddressEditor, written from its callers.
package istad.chs.swing;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * An address to type in: name, two lines, city, state, zip code and country, under a
 * description.
 */
public class AddressEditor extends JPanel
{
	static final String[] astrLabels = { "Name", "Address", "", "City", "State", "Zip code", "Country" };
	final JLabel lblDescription = new JLabel();
	final JTextField[] atf = new JTextField[astrLabels.length];

	public AddressEditor()
	{
		super(new BorderLayout());
		JPanel pnl = new JPanel(new GridLayout(atf.length, 2, 4, 2));
		for (int n = 0; n < atf.length; n++)
		{
			atf[n] = new JTextField(20);
			pnl.add(new JLabel(astrLabels[n]));
			pnl.add(atf[n]);
		}
		add(lblDescription, BorderLayout.NORTH);
		add(pnl, BorderLayout.CENTER);
	}

	public void setDescription(String str)
	{
		lblDescription.setText(str);
	}

	public String getName()
	{
		return atf == null ? super.getName() : atf[0].getText();
	}

	public String getLine1()
	{
		return atf[1].getText();
	}

	public String getLine2()
	{
		return atf[2].getText();
	}

	public String getCity()
	{
		return atf[3].getText();
	}

	public String getState()
	{
		return atf[4].getText();
	}

	public String getZipCode()
	{
		return atf[5].getText();
	}

	public String getCountry()
	{
		return atf[6].getText();
	}
}
