/*
 * Combo box of the agencies a phase was lost to, with the local licensee added as the first
 * agency. The list is loaded once, in the constructor. setValues and getValues move the agency
 * name, not the agency object, between the combo and the phase transaction set.
 */
package ingen.oasis.projects2.editor.phase.dc;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_SPLIT_AGENCIES;
import istad.util.Debug;
import istad.util.StringExtras;

import java.sql.SQLException;

public class LostTo extends ingen.oasis.swing.dc.LabeledComboBox
{
	UserContext context;
	/**
	 * Agencies offered in the combo: index 0 is the local entry, and the rest come from the
	 * database in the order getAll returns them.
	 */
	CHSC_SPLIT_AGENCIES[] types;

	public LostTo(UserContext context)
	{
		this.context = context;
		setup("LostTo", "LostTo");
		setupModel();
	}

	public void setupModel()
	{
		try
		{
			types = getAgencies(context);
			// If loading fails, the error is logged and types stays null; setSelectedAgency then
			// logs an error for any non-blank name.
			setModel("", types);
		}
		catch (Exception ex)
		{
			Debug.log(ex);
		}
	}
	
	public CHSC_SPLIT_AGENCIES[] getAgencies(UserContext context) throws SQLException
	{
		CHSC_SPLIT_AGENCIES[] agencies = CHSC_SPLIT_AGENCIES.getAll(context.getAnyConnection());
		// Example: three stored agencies give an array of four, copied into slots 1 to 3, which
		// leaves slot 0 for the local entry.
		CHSC_SPLIT_AGENCIES[] all = new CHSC_SPLIT_AGENCIES[agencies.length +1];
		System.arraycopy(agencies, 0, all, 1, agencies.length);
		CHSC_SPLIT_AGENCIES us = new CHSC_SPLIT_AGENCIES();
		us.setAgencyName(DBLogin.getLicensedTo());
		us.setNotes("Local user");
		all[0] = us;
		return all;
	}	

	public void setValues()
	{
		if (getControlFactory().getTS() instanceof IPhaseTransactionSet)
		{
			IPhaseTransactionSet pts = (IPhaseTransactionSet)getControlFactory().getTS();
			setSelectedAgency(pts.getLostTo());
		}
	}

	public void getValues()
	{
		if (getControlFactory().getTS() instanceof IPhaseTransactionSet)
		{		
			IPhaseTransactionSet pts = (IPhaseTransactionSet)getControlFactory().getTS();
			pts.setLostTo(getSelectedAgency());
		}
	}
	
	public String getSelectedAgency()
	{
		String str = null;
		// Returns null when dbo is null or the selection is neither an agency nor a string. A
		// string selection is returned unchanged.
		if (dbo != null)
		{
			Object o = getSelectedItem();
			if (o instanceof CHSC_SPLIT_AGENCIES)
			{
				CHSC_SPLIT_AGENCIES type = (CHSC_SPLIT_AGENCIES)o;
				str = type.getAgencyName();
			}
			else if (o instanceof String)
			{
				str = (String)o;
			}
		}
		return str;
	}
	
	public void setSelectedAgency(String str)
	{
		if (dbo != null)
		{
			try
			{
				// A blank or null name selects the first item.
				if (StringExtras.isBlankNULL(str))
				{
					setSelectedIndex(0);
				}
				else
				{
					for (int nIndex = 0; nIndex < types.length; nIndex++)
					{
						// Matches on the exact agency name. The loop does not stop at a match, so
						// with duplicate names the last one is selected; no match leaves the
						// selection as it was.
						if (types[nIndex].getAgencyName().equals(str))
						{
							setSelectedItem(types[nIndex]);
						}
					}
				}
			}
			catch (Exception ex)
			{
				Debug.log(ex);
			}
		}
	}	
}
