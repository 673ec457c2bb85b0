// Stand-in for the platform class ingen.oasis.supervisor.dlg.business.ContactWrapper, written from its callers.
package ingen.oasis.supervisor.dlg.business;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.sql.DBObject;

/**
 * A contact of a business: name, title as its role, phone and e-mail as its notes.
 */
public class ContactWrapper extends Wrapper
{
	final CHSC_CONTACTS	contact;

	public ContactWrapper(UserContext context, CHSC_CONTACTS contact)
	{
		super(context);
		this.contact = contact;
	}

	public String getSerialized()
	{
		return "C:" + contact.getDBID() + ":" + contact.getContactID();
	}

	public String getName()
	{
		return contact.getFullName();
	}

	public String getRole()
	{
		return contact.getTitle();
	}

	public String getNotes()
	{
		StringBuilder sb = new StringBuilder();
		for (String str : new String[] { contact.getPhoneNumber(), contact.getEMail() })
			if (str != null && str.trim().length() > 0)
				sb.append(sb.length() == 0 ? "" : "  ").append(str.trim());
		return sb.toString();
	}

	public DBObject getDBO(Object oContext)
	{
		return contact;
	}

	@Override
	public String toString()
	{
		return "    " + getName() + (getRole() == null ? "" : " (" + getRole() + ")");
	}
}
