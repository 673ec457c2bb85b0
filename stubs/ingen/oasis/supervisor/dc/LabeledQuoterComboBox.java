// Stand-in for the platform class ingen.oasis.supervisor.dc.LabeledQuoterComboBox, written from its callers.
package ingen.oasis.supervisor.dc;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;

import norian.util.Debug;

/**
 * A choice of the quoters.
 */
public class LabeledQuoterComboBox extends LabeledUserComboBox
{
	public LabeledQuoterComboBox(UserContext context)
	{
		try
		{
			setUsers(CHSC_USERS.getQuoters(context));
		}
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
	}
}
