// Stand-in for the platform class ingen.oasis.specifiers.json.SpecifierJson, written from its callers.
package ingen.oasis.specifiers.json;

import ingen.oasis.contacts.json.ContactJson;
import ingen.oasis.salesaccounts.json.SalesAccountJson;

import norian.json.JObject;

/**
 * One specifier row as the browser sends it: {id (customer ID), name, role, influence,
 * salesAccount {id, name}, salesUser {id, name}, contact {id, dbid, customerID, name}}.
 */
public class SpecifierJson
{
	final JObject	json;

	public SpecifierJson(JObject json)
	{
		this.json = json == null ? new JObject() : json;
	}

	public String getID()
	{
		return json.getStringForKey("id");
	}

	public String getName()
	{
		return json.getStringForKey("name");
	}

	public String getRole()
	{
		return json.getStringForKey("role");
	}

	/** The sales influence as sent, "0" when missing. */
	public String getInfluence()
	{
		String str = json.getStringForKey("influence");
		return str == null || str.trim().length() == 0 ? "0" : str.trim();
	}

	public SalesAccountJson getSalesAccount()
	{
		return new SalesAccountJson(json.getObjectForKey("salesAccount"));
	}

	public SalesAccountJson getSalesUser()
	{
		return new SalesAccountJson(json.getObjectForKey("salesUser"));
	}

	public ContactJson getContact()
	{
		return new ContactJson(json.getObjectForKey("contact"));
	}
}
