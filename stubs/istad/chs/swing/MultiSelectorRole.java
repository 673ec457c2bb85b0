// Stand-in for the platform class istad.chs.swing.MultiSelectorRole, written from its callers.
package istad.chs.swing;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTROLE;

import java.util.List;

/**
 * Chooses project roles, from the list of all roles.
 */
public class MultiSelectorRole extends MultiSelector<CHSC_PROJECTROLE>
{
	protected List<CHSC_PROJECTROLE> choose(UserContext context) throws Exception
	{
		return pick("Add roles", CHSC_PROJECTROLE.getAll(context.getAnyConnection()));
	}

	protected String key(CHSC_PROJECTROLE role)
	{
		return role.getRole();
	}

	protected CHSC_PROJECTROLE find(UserContext context, String strKey) throws Exception
	{
		for (CHSC_PROJECTROLE role : CHSC_PROJECTROLE.getAll(context.getAnyConnection()))
			if (strKey.equals(role.getRole()))
				return role;
		return null;
	}

	public CHSC_PROJECTROLE getRole(int n)
	{
		return get(n);
	}
}
