// Stand-in for the platform class ingen.oasis.supervisor.dlg.business.Wrapper, written from its callers.
package ingen.oasis.supervisor.dlg.business;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.util.Vector;

/**
 * A business (customer, representative) or contact as the selection lists show it. The serialized
 * form names it: "D:<DistributorID>", "R:<RepresentativeID>", "C:<ContactDBID>:<ContactID>".
 */
public abstract class Wrapper
{
	protected final UserContext	context;

	protected Wrapper(UserContext context)
	{
		this.context = context;
	}

	public abstract String getSerialized();
	public abstract String getName();
	public abstract String getRole();
	public abstract DBObject getDBO(Object oContext);

	public String getLine1()
	{
		return null;
	}

	public String getLine2()
	{
		return null;
	}

	public String getCity()
	{
		return null;
	}

	public String getState()
	{
		return null;
	}

	public String getZip()
	{
		return null;
	}

	public String getCountry()
	{
		return null;
	}

	/** The contacts of a business; null for a contact. */
	public Vector<Wrapper> getContacts()
	{
		return null;
	}

	@Override
	public String toString()
	{
		String strCity = getCity() == null ? "" : "  " + getCity() + (getState() == null ? "" : ", " + getState());
		return (getName() == null ? "" : getName()) + strCity;
	}
}
