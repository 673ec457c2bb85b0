// Stand-in for the platform class ingen.oasis.supervisor.dlg.business.WrapperFactory, written from its callers.
package ingen.oasis.supervisor.dlg.business;

import istad.chs.UserContext;

/**
 * Finds businesses for a selection list, by free text or by role.
 */
public abstract class WrapperFactory
{
	protected final UserContext	context;

	protected WrapperFactory(UserContext context)
	{
		this.context = context;
	}

	/** Businesses whose name or display ID contains the text ('%' in it is the SQL wildcard, as callers send "ab%"). */
	public abstract Wrapper[] searchFor(String strText);

	/** Businesses of the role ("Show All", blank or null: every role). */
	public abstract Wrapper[] searchAction(String strRole);

	/** A LIKE pattern containing the text; its '%' stay wildcards, '_' and '\\' are escaped. */
	static String like(String strText)
	{
		return "%" + (strText == null ? "" : strText.trim().replace("\\", "\\\\").replace("_", "\\_")) + "%";
	}

	static boolean allRoles(String strRole)
	{
		return strRole == null || strRole.trim().length() == 0 || strRole.equalsIgnoreCase("Show All");
	}
}
