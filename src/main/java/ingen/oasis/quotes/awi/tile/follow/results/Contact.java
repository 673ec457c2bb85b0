/*
 * Identifies a contact by DBID and contact ID and is built from a contact record or read back from
 * XML. getXML writes a Contact node with the same DBID and ContactID attributes that the XML
 * constructor reads, so the two round-trip.
 */
package ingen.oasis.quotes.awi.tile.follow.results;

import istad.chs.contacts.CHSC_CONTACTS;

import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class Contact
{
	String strDBID;
	int	 	nContactID;

	public Contact(
		CHSC_CONTACTS c)
	{
		strDBID = c.getDBID();
		nContactID = c.getContactID();
	}

	public Contact(
		IXMLNode n)
	{
		strDBID = n.getAttributeValue("DBID");
		nContactID = n.getAttributeIntValue("ContactID");
	}

	public IXMLNode getXML()
	{
		IXMLNode n = new XMLNode();
		n.setNodeName("Contact");
		n.setAttribute("DBID", strDBID);
		n.setAttributeIntValue("ContactID", nContactID);
		return n;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public int getContactID()
	{
		return nContactID;
	}
}
