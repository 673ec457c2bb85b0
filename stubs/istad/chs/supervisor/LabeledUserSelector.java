// Stand-in for the platform class istad.chs.supervisor.LabeledUserSelector, written from its callers.
package istad.chs.supervisor;

import istad.chs.UserLogin;
import istad.swing.LabeledComboBox;

/**
 * A caption and a choice of the signed-in office's users (a blank entry for none). Kind 1 lists
 * the customer service representatives only; any other kind lists every active user.
 */
public class LabeledUserSelector extends LabeledComboBox
{
	CHSC_USERS[]	users	= new CHSC_USERS[0];

	public LabeledUserSelector()
	{
		setKind(0);
	}

	public void setKind(int nKind)
	{
		String strUserID = getUserID();
		users = nKind == 1 ? CHSC_USERS.getCSRs(UserLogin.getContext()) : CHSC_USERS.getActiveUsers(UserLogin.getContext());
		cmb.removeAllItems();
		cmb.addItem("");
		for (CHSC_USERS u : users)
			cmb.addItem(u.getFullName());
		setValue(strUserID);
	}

	/** Selects the user of that ID (or that user record); none when the ID is blank or not listed. */
	public void setValue(Object oUserID)
	{
		if (oUserID instanceof CHSC_USERS)
			oUserID = ((CHSC_USERS) oUserID).getUserID();
		setSelectedIndex(0);
		for (int n = 0; n < users.length; n++)
			if (oUserID != null && oUserID.toString().trim().equalsIgnoreCase(users[n].getUserID()))
				setSelectedIndex(n + 1);
	}

	/** The chosen user's ID, or null for none. */
	public String getUserID()
	{
		int n = getSelectedIndex() - 1;
		return n >= 0 && n < users.length ? users[n].getUserID() : null;
	}
}
