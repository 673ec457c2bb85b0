// Stand-in for the platform class istad.chs.supervisor.LabeledResellCompanySelector, written from its callers.
package istad.chs.supervisor;

import istad.chs.UserLogin;
import istad.swing.LabeledComboBox;

/**
 * A caption and a choice of the resell (buy/sell) companies; the signed-in user's territory default
 * is chosen at first.
 */
public class LabeledResellCompanySelector extends LabeledComboBox
{
	CHSC_BUYSELL_COMPANY[]	companies;

	public LabeledResellCompanySelector()
	{
		setCaption("Resell company:  ");
		companies = CHSC_BUYSELL_COMPANY.getAllRows(UserLogin.getContext());
		for (CHSC_BUYSELL_COMPANY co : companies)
			cmb.addItem(co);
		CHSC_BUYSELL_COMPANY def = CHSC_BUYSELL_COMPANY.getDefaultCompany(UserLogin.getContext(),
				UserLogin.getContext().getAssignedTerritoryID());
		if (def != null)
			setValueString(def.toString());
	}

	/** The chosen company's BSID, or null when there is none. */
	public String getBSID()
	{
		Object o = getSelectedItem();
		return o instanceof CHSC_BUYSELL_COMPANY ? ((CHSC_BUYSELL_COMPANY) o).getBSID() : null;
	}
}
