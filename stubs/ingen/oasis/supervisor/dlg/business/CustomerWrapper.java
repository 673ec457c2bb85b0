// Stand-in for the platform class ingen.oasis.supervisor.dlg.business.CustomerWrapper, written from its callers.
package ingen.oasis.supervisor.dlg.business;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.sql.DBObject;

import java.util.Vector;

/**
 * A customer (CHSC_DISTRIBUTORS) with its sold-to address and active contacts.
 */
public class CustomerWrapper extends Wrapper
{
	final CHSC_DISTRIBUTORS	dist;

	public CustomerWrapper(UserContext context, CHSC_DISTRIBUTORS dist)
	{
		super(context);
		this.dist = dist;
	}

	public String getSerialized()
	{
		return "D:" + dist.getDistributorID();
	}

	public String getName()
	{
		return dist.getDistributorName();
	}

	public String getRole()
	{
		return dist.getRole();
	}

	@Override
	public String getLine1()
	{
		return dist.getBillLine1();
	}

	@Override
	public String getLine2()
	{
		return dist.getBillLine2();
	}

	@Override
	public String getCity()
	{
		return dist.getSoldCity();
	}

	@Override
	public String getState()
	{
		return dist.getSoldState();
	}

	@Override
	public String getZip()
	{
		return dist.getBillZip();
	}

	@Override
	public String getCountry()
	{
		return dist.getShipCountry();
	}

	@Override
	public Vector<Wrapper> getContacts()
	{
		Vector<Wrapper> v = new Vector<Wrapper>();
		for (CHSC_CONTACTS c : CHSC_CONTACTS_Factory.getInstance().getCustomerContacts(context, dist.getDistributorID(), true))
			v.add(new ContactWrapper(context, c));
		return v;
	}

	public DBObject getDBO(Object oContext)
	{
		return dist;
	}
}
