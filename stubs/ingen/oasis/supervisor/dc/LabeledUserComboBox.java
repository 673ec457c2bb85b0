// Stand-in for the platform's user choice base in ingen.oasis.supervisor.dc, written from the callers of its CSR and quoter choices.
package ingen.oasis.supervisor.dc;

import ingen.oasis.swing.dc.LabeledComboBox;

import istad.chs.supervisor.CHSC_USERS;

/**
 * A choice of users (with a blank entry for none); the column holds the chosen user's ID.
 */
public class LabeledUserComboBox extends LabeledComboBox
{
	CHSC_USERS[]	users	= new CHSC_USERS[0];

	protected void setUsers(CHSC_USERS[] users)
	{
		this.users = users == null ? new CHSC_USERS[0] : users;
		String[] astr = new String[this.users.length];
		for (int n = 0; n < astr.length; n++)
			astr[n] = this.users[n].getFullName();
		setModel("", astr);
	}

	/** The chosen user's ID, or null for none. */
	public String getSelectedUserID()
	{
		int n = getSelectedIndex() - 1;
		return n >= 0 && n < users.length ? users[n].getUserID() : null;
	}

	public void setSelectedUserID(String strUserID)
	{
		setSelectedIndex(0);
		for (int n = 0; n < users.length; n++)
			if (strUserID != null && strUserID.equalsIgnoreCase(users[n].getUserID()))
				setSelectedIndex(n + 1);
	}

	@Override
	public void setValues()
	{
		setSelectedUserID(dbGet());
	}

	@Override
	public void getValues()
	{
		dbSet(getSelectedUserID());
	}
}
