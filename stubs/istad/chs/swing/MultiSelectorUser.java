// Stand-in for the platform class istad.chs.swing.MultiSelectorUser, written from its callers.
package istad.chs.swing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import java.util.List;

/**
 * Chooses users, from the active users.
 */
public class MultiSelectorUser extends MultiSelector<CHSC_USERS>
{
	protected List<CHSC_USERS> choose(UserContext context) throws Exception
	{
		return pick("Add users", CHSC_USERS.getActiveUsers(context));
	}

	protected String key(CHSC_USERS user)
	{
		return user.getUserID();
	}

	protected CHSC_USERS find(UserContext context, String strKey) throws Exception
	{
		return CHSC_USERS.getUser(context, strKey);
	}

	public CHSC_USERS getUser(int n)
	{
		return get(n);
	}
}
