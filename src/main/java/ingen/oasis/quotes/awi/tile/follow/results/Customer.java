/*
 * Tracks one customer (a distributor) on a quote: its ID and name, bid and latest notification
 * dates, a one-letter status, a notification text and its contacts. An instance is built either
 * from a distributor record, with contacts added afterwards, or from XML produced by getXML, which
 * writes the same attributes plus a Contacts child. Contacts are keyed by "DBID:ContactID", so
 * each appears once.
 */
package ingen.oasis.quotes.awi.tile.follow.results;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import norian.util.DateUtil;
import norian.util.NString;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class Customer
{
	String strDistributorID;
	String strDistributorName;
	Date	 	dateLastNotification;
	Date	 	dateBid;
	String	strStatus; // "W" win, "L" lost, "U" unknown
	String	strNotification;
	/**
	 * The HashMap gives no fixed order to getContacts or to the XML output.
	 */
	HashMap<String, Contact> hmContacts
		= new HashMap<>();

	public Customer(
		CHSC_DISTRIBUTORS dist)
	{
		// Status, notification and dates start null, so a new customer reads as unknown status
		// until one is set.
		strDistributorID = dist.getDistributorID();
		strDistributorName = dist.getDistributorName();
	}

	public void addContact(
		CHSC_CONTACTS c)
	{
		String strKey = c.getDBID() + ":" + c.getContactID();
		// The first contact added for a key is kept, and later duplicates are ignored.
		if(!hmContacts.containsKey(strKey))
			hmContacts.put(strKey, new Contact(c));
	}

	public List<Contact> getContacts()
	{
		// Returns a new list on each call, so changing it does not change the stored contacts.
		return new ArrayList<>(hmContacts.values());
	}

	public Customer(
		IXMLNode n)
	{
		strStatus = n.getAttributeValue("Status");
		strNotification = n.getAttributeValue("Notification");
		strDistributorID = n.getAttributeValue("DistributorID");
		strDistributorName = n.getAttributeValue("DistributorName");
		dateLastNotification = n.getAttributeDateValue("LastNotificationDate");
		dateBid = n.getAttributeDateValue("BidDate");

		// A missing Contacts node, or one with no children, leaves the map empty; duplicate keys
		// in the XML keep the last node.
		IXMLNode nContacts = n.getNodeAtPath("Contacts");
		if(nContacts != null && nContacts.getChildren() != null)
		{
			for(IXMLNode nContact : nContacts.getChildren())
			{
				Contact c = new Contact(nContact);
				String strKey = c.getDBID() + ":" + c.getContactID();
				hmContacts.put(strKey, c);
			}
		}
	}

	public void setBidDate(
		Date date)
	{
		this.dateBid = date;
	}

	public Date getBidDate()
	{
		return dateBid;
	}

	public void setIfLastNotificationDate(
		Date dateLastNotification)
	{
		// Keeps the latest date seen: null is ignored, and an earlier date never replaces a later
		// one, e.g. day 5 followed by day 3 leaves day 5.
		if(dateLastNotification == null)
			return;

		if(this.dateLastNotification == null)
			this.dateLastNotification = dateLastNotification;
		else if(this.dateLastNotification.before(dateLastNotification))
			this.dateLastNotification = dateLastNotification;
	}

	public Date getLastNotification()
	{
		return dateLastNotification;
	}

	public IXMLNode getXML()
	{
		IXMLNode n = new XMLNode();
		n.setNodeName("Customer");
		n.setAttribute("Status", strStatus);
		n.setAttribute("Notification", strNotification);
		n.setAttribute("DistributorID", strDistributorID);
		n.setAttribute("DistributorName", strDistributorName);
		n.setAttributeDate("LastNotificationDate", dateLastNotification);
		n.setAttributeDate("BidDate", dateBid);

		IXMLNode nContacts = n.addNew();
		nContacts.setNodeName("Contacts");
		for(Contact c : hmContacts.values())
			nContacts.add(c.getXML());

		return n;
	}

	public String getDistributorID()
	{
		return strDistributorID;
	}

	public String getSatus()
	{
		return strStatus;
	}

	public void setStatus(
		String str)
	{
		strStatus = str;
	}

	public void setWinStatus()
	{
		strStatus = "W";
	}

	public boolean isWinStatus()
	{
		return NString.equals(strStatus, "W");
	}

	public void setLostStatus()
	{
		strStatus = "L";
	}

	public boolean isLostStatus()
	{
		return NString.equals(strStatus, "L");
	}

	public void setUnknownStatus()
	{
		strStatus = "U";
	}

	public boolean isUnknownStatus()
	{
		// Any status other than "W" or "L", including null, counts as unknown.
		return NString.equals(strStatus, "U")
			|| (!isWinStatus() && !isLostStatus());
	}

	public String getCustomerName()
	{
		return strDistributorName;
	}

	public int getWeeksSinceLastActivity(
		Date now)
	{
		// Uses the last notification date and falls back to the bid date; whole weeks come from
		// dividing the day count by 7, e.g. 20 days gives 2.
		Date date;
		if(dateLastNotification != null)
			date = dateLastNotification;
		else
			date = dateBid;

		return (int)(DateUtil.daysBetweenDates(now, date) / 7);
	}

	public void setNotification(
		String str)
	{
		strNotification = str;
	}

	public String getNotification()
	{
		return strNotification;
	}

	public void clearNotification()
	{
		strNotification = null;
	}

	public boolean hasNotification()
	{
		// A blank notification counts as no notification.
		return !NString.isBlank(strNotification);
	}
}
