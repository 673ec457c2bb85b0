// Stand-in for the platform class ingen.oasis.contacts.json.ContactJson, written from its callers.
package ingen.oasis.contacts.json;

import norian.json.JObject;

/**
 * One contact as the browser sends and receives it: {id, dbid, customerID, name}. The id is a
 * number (a text "-1" means no contact).
 */
public class ContactJson
{
	static final String	ID_KEY			= "id";
	static final String	DBID_KEY		= "dbid";
	static final String	CUSTOMER_ID_KEY	= "customerID";
	static final String	NAME_KEY		= "name";

	final JObject		json;

	public ContactJson()
	{
		this(new JObject());
	}

	public ContactJson(JObject json)
	{
		this.json = json == null ? new JObject() : json;
	}

	public JObject getJson()
	{
		return json;
	}

	public int getID()
	{
		String str = json.getStringForKey(ID_KEY);
		try
		{
			return str == null || str.trim().length() == 0 ? -1 : Integer.parseInt(str.trim());
		}
		catch (NumberFormatException ex)
		{
			return -1;
		}
	}

	public void setID(String str)
	{
		json.set(ID_KEY, str);
	}

	public String getDBID()
	{
		return json.getStringForKey(DBID_KEY);
	}

	public void setDBID(Object o)
	{
		json.set(DBID_KEY, o == null ? null : o.toString());
	}

	public String getCustomerID()
	{
		return json.getStringForKey(CUSTOMER_ID_KEY);
	}

	public void setCustomerID(Object o)
	{
		json.set(CUSTOMER_ID_KEY, o == null ? null : o.toString());
	}

	public String getName()
	{
		return json.getStringForKey(NAME_KEY);
	}

	public void setName(Object o)
	{
		json.set(NAME_KEY, o == null ? null : o.toString());
	}
}
