/*
 * Looks up contact and user details from several kinds of objects through the user context. The
 * contact getters return an empty string when no contact resolves. The user phone lookup instead
 * returns null when no user resolves.
 */
package ingen.oasis.projects.awi.editor.model;

import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;

public class Contact_model
{
	UserContext context;
	public Contact_model(UserContext context)
	{
		this.context = context;
	}
	
	public String getContactFullName(Object o) throws SQLException
	{
		String str="";
		CHSC_CONTACTS cnt = getContact(o);
		if (cnt!=null)
			str = cnt.getFullName();
		return str;
	}

	public String getContactEMail(Object o) throws SQLException
	{
		String str="";
		CHSC_CONTACTS cnt = getContact(o);
		if (cnt!=null)
			str = cnt.getEMail();
		return str;
	}

	public String getContactPhoneNumber(Object o) throws SQLException
	{
		String str="";
		CHSC_CONTACTS cnt = getContact(o);
		if (cnt!=null)
			str = cnt.getPhoneNumber();
		return str;
	}

	
	/**
	 * A customer-with-role whose contact ID is 0 has no contact and yields null; otherwise the
	 * contact is loaded by its database ID and contact ID. A contact object is returned as it is,
	 * and any other type gives null.
	 */
	public CHSC_CONTACTS getContact(Object o) throws SQLException
	{
		CHSC_CONTACTS cnt = null;
		if (o instanceof ICustomerWithRole)
		{
			ICustomerWithRole cwr = (ICustomerWithRole)o;
			if (cwr.getContactID()!=0)
				cnt = CHSC_CONTACTS_Factory.getInstance().getContact(context, cwr.getContactDBID(), cwr.getContactID());
		}
		else if (o instanceof CHSC_CONTACTS)
		{
			cnt = (CHSC_CONTACTS)o;
		}
		return cnt;
		
	}
	
	
	public CHSC_USERS getUser(String strUserID) throws SQLException
	{
		return CHSC_USERS.getUser(context, strUserID);
	}

	public String getUserName(String strUserID) throws SQLException
	{
		return CHSC_USERS.getUserFullName(context, strUserID);
	}

	/**
	 * Accepts either a user object or a user ID string, which is looked up.
	 */
	public String getUserPhoneNumber(Object o) throws SQLException
	{
		String str = null;
		CHSC_USERS u = null;
		if (o instanceof CHSC_USERS)
			u = (CHSC_USERS)o;
		else if (o instanceof String)
			u = getUser((String)o);
		if (u!=null)
			str = u.getPhoneNumber();
		return str;
	}

	
}
