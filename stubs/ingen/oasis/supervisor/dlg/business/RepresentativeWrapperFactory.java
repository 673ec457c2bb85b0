// Stand-in for the platform class ingen.oasis.supervisor.dlg.business.RepresentativeWrapperFactory, written from its callers.
package ingen.oasis.supervisor.dlg.business;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;

import java.util.ArrayList;

/**
 * Representative agencies (they belong to no territory, so the territory given is not a filter).
 */
public class RepresentativeWrapperFactory extends WrapperFactory
{
	final boolean	bActiveOnly;

	public RepresentativeWrapperFactory(UserContext context, String strTerritoryID, boolean bActiveOnly)
	{
		super(context);
		this.bActiveOnly = bActiveOnly;
	}

	Wrapper[] find(String strText)
	{
		ArrayList<Wrapper> al = new ArrayList<Wrapper>();
		// The text may hold '%' wildcards (callers send "ab%"): its pieces must appear in order.
		java.util.regex.Pattern pFind = strText == null ? null : java.util.regex.Pattern.compile(java.util.Arrays.stream(strText.trim().toUpperCase().split("%", -1))
				.map(java.util.regex.Pattern::quote).collect(java.util.stream.Collectors.joining(".*")));
		for (CHSC_REPRESENTATIVES rep : CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentatives(context, bActiveOnly))
		{
			RepresentativeWrapper w = new RepresentativeWrapper(context, rep);
			String strAll = (w.getName() + " " + rep.getCompanyName() + " " + rep.getDisplayID()).toUpperCase();
			if (pFind == null || pFind.matcher(strAll).find())
				al.add(w);
		}
		return al.toArray(new Wrapper[al.size()]);
	}

	public Wrapper[] searchFor(String strText)
	{
		return find(strText);
	}

	/** Representatives have no roles to pick from: every one. */
	public Wrapper[] searchAction(String strRole)
	{
		return find(null);
	}
}
