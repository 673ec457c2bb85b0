// Stand-in for the platform class ingen.oasis.supervisor.dlg.business.RepresentativeWrapper, written from its callers.
package ingen.oasis.supervisor.dlg.business;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.sql.DBObject;

import java.util.Vector;

/**
 * A representative agency (CHSC_REPRESENTATIVES) with its mailing address and contacts.
 */
public class RepresentativeWrapper extends Wrapper
{
	final CHSC_REPRESENTATIVES	rep;

	public RepresentativeWrapper(UserContext context, CHSC_REPRESENTATIVES rep)
	{
		super(context);
		this.rep = rep;
	}

	public String getSerialized()
	{
		return "R:" + rep.getRepresentativeID();
	}

	public String getName()
	{
		String str = rep.getMailName();
		return str == null || str.trim().length() == 0 ? rep.getCompanyName() : str;
	}

	public String getRole()
	{
		return "Representative";
	}

	@Override
	public String getLine1()
	{
		return rep.getMailLine1();
	}

	@Override
	public String getLine2()
	{
		return rep.getMailLine2();
	}

	@Override
	public String getCity()
	{
		return rep.getMailCity();
	}

	@Override
	public String getState()
	{
		return rep.getMailState();
	}

	@Override
	public String getZip()
	{
		return rep.getMailZip();
	}

	@Override
	public String getCountry()
	{
		return rep.getMailCountry();
	}

	@Override
	public Vector<Wrapper> getContacts()
	{
		Vector<Wrapper> v = new Vector<Wrapper>();
		for (CHSC_CONTACTS c : DBObject.find(context.getAnyConnection(), CHSC_CONTACTS.class,
				"SELECT * FROM CHSC_CONTACTS WHERE RepresentativeID = ? AND (Active IS NULL OR Active <> 'N') ORDER BY LastName, FirstName",
				rep.getRepresentativeID()))
			v.add(new ContactWrapper(context, c));
		return v;
	}

	public DBObject getDBO(Object oContext)
	{
		return rep;
	}
}
