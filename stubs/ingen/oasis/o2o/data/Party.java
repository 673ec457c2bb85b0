// Stand-in for the platform class ingen.oasis.o2o.data.Party, written from the callers of IParty.
package ingen.oasis.o2o.data;

import ingen.oasis.o2o.IParty;

/**
 * A company on a document. Kind and PartyID name the sender's own record (customer,
 * representative, manufacturer, territory, buy/sell company), so a receiver can map it.
 */
public class Party extends Node implements IParty
{
	public Party()
	{
		super("Party");
	}

	@Override
	protected Node newChild(String strChildTag)
	{
		return strChildTag.equals("Contact") ? new Node("Contact") : null;
	}

	public String getKind()
	{
		return get("Kind");
	}

	public void setKind(String str)
	{
		set("Kind", str);
	}

	public String getPartyID()
	{
		return get("PartyID");
	}

	public void setPartyID(Object o)
	{
		set("PartyID", o);
	}

	public String getRole()
	{
		return get("Role");
	}

	public void setRole(String str)
	{
		set("Role", str);
	}

	public String getName()
	{
		return get("Name");
	}

	public void setName(Object o)
	{
		set("Name", o);
	}

	public String getLine1()
	{
		return get("Line1");
	}

	public String getLine2()
	{
		return get("Line2");
	}

	public String getCity()
	{
		return get("City");
	}

	public String getState()
	{
		return get("State");
	}

	public String getZip()
	{
		return get("Zip");
	}

	public String getCountry()
	{
		return get("Country");
	}

	public void setAddress(Object oLine1, Object oLine2, Object oCity, Object oState, Object oZip, Object oCountry)
	{
		set("Line1", oLine1);
		set("Line2", oLine2);
		set("City", oCity);
		set("State", oState);
		set("Zip", oZip);
		set("Country", oCountry);
	}

	public void addContact(Object oName, Object oPhone, Object oEMail)
	{
		Node n = add("Contact", new Node("Contact"));
		n.set("Name", oName);
		n.set("Phone", oPhone);
		n.set("EMail", oEMail);
	}

	/** Each contact as {name, phone, e-mail}. */
	public String[][] getContacts()
	{
		java.util.ArrayList<Node> al = getChildren("Contact");
		String[][] astr = new String[al.size()][];
		for (int n = 0; n < astr.length; n++)
			astr[n] = new String[] { al.get(n).get("Name"), al.get(n).get("Phone"), al.get(n).get("EMail") };
		return astr;
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
