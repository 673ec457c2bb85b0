// Stand-in for the platform class ingen.oasis.orders.dc.ResellCompany, written from its callers.
package ingen.oasis.orders.dc;

import ingen.oasis.swing.dc.LabeledComboBox;

import istad.chs.DBLogin;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;
import istad.util.Debug;

/**
 * The buy/sell company that resells the goods (column BSID): the list shows the companies by
 * name and the column keeps the chosen one's BSID.
 */
public class ResellCompany extends LabeledComboBox
{
	CHSC_BUYSELL_COMPANY[]	companies	= new CHSC_BUYSELL_COMPANY[0];

	public ResellCompany()
	{
		try
		{
			companies = CHSC_BUYSELL_COMPANY.getAllRows(DBLogin.getAnyConnection());
			setModel("", companies);
		}
		catch (Exception ex)
		{
			Debug.log(ex);
		}
		setup("Resell Company", "BSID");
	}

	@Override
	public void setValues()
	{
		String strBSID = dbGet();
		setSelectedIndex(0);
		for (CHSC_BUYSELL_COMPANY co : companies)
			if (strBSID != null && co.getBSID() != null && strBSID.equals(co.getBSID().toString()))
				setSelectedItem(co);
	}

	@Override
	public void getValues()
	{
		Object o = getSelectedItem();
		dbSet(o instanceof CHSC_BUYSELL_COMPANY && ((CHSC_BUYSELL_COMPANY) o).getBSID() != null
				? ((CHSC_BUYSELL_COMPANY) o).getBSID().toString() : null);
	}

	@Override
	public String getValue()
	{
		Object o = getSelectedItem();
		return o instanceof CHSC_BUYSELL_COMPANY ? String.valueOf(((CHSC_BUYSELL_COMPANY) o).getCompanyName()) : null;
	}
}
