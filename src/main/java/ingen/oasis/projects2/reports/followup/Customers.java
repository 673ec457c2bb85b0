/*
 * Decides which quote customers count as selected and turns distributor and contact IDs into
 * display text for the follow-up report. The selection test reads three fields (an exclusion set,
 * a selection set and a distributor array), and none of them is filled by the code here. The text
 * methods look up the distributor and contact through their factories on each call, using the
 * stored UserContext, and then combine the two names.
 */
package ingen.oasis.projects2.reports.followup;

import ingen.oasis.interapp.quotes.IQuoteCustomer;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.HashSet;

//--------------------------------------------------------------------------------
public class Customers
{
	//--------------------------------------------------------------------------------
	UserContext context;

	//--------------------------------------------------------------------------------
	HashSet hsExcludingCustomers = new HashSet();
	/**
	 * Holds distributor IDs that `isSelectedCustomer` accepts, but it is consulted only while
	 * `distributors` is non-null and non-empty.
	 */
	HashSet hsSelectedDistributor = new HashSet();
	CHSC_DISTRIBUTORS[] distributors = null;

	//--------------------------------------------------------------------------------
	public Customers(UserContext context) 
	{
		this.context = context;
	}
	
	//--------------------------------------------------------------------------------
	boolean isSelectedCustomer(IQuoteCustomer qc)
	{
		boolean bSelected = false;
		
		// A null customer or a blank distributor ID is never selected. Exclusion is checked before
		// selection, so an ID that is in both sets is rejected.
		if(qc != null && StringExtras.isBlankNULL(qc.getDistributorID()) == false)
		{
			//------------------------------------------------------------------------
			//excluded distributors overrides all customers
			//------------------------------------------------------------------------
			if(hsExcludingCustomers.contains(qc.getDistributorID()))
			{
				//--------------------------------------------------------------------
				bSelected = false;
			} 
			else
			{
				// With no distributor array, or an empty one, every ID that is not excluded is
				// selected. Otherwise the ID must also be in `hsSelectedDistributor`.
				if(distributors != null && distributors.length > 0) 
				{
					if(hsSelectedDistributor.contains(qc.getDistributorID()))
					{
						bSelected = true;
					}
				} 
				else
				{
					bSelected = true;
				}
			}
		} 
		else 
		{
			bSelected = false;
		}
		return bSelected;
	}	

	//--------------------------------------------------------------------------------
	public String getDistributorDetails(String strDistributorID, String strContactDBID, int nContactID) throws SQLException
	{
		// The raw ID is the fallback when the distributor lookup finds nothing. For example, ID
		// "D1" with no distributor record and a contact named "Jo Lee" returns "D1 (Jo Lee)".
		String str = strDistributorID;
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strDistributorID);
		if(dist != null) 
		{
			str = dist.getDistributorName();
		}
		CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(context, strContactDBID, nContactID);
		if(cnt != null) 
		{
			str = str + " (" + cnt.getFullName() + ")";
		}
		return str;
	}	

	//--------------------------------------------------------------------------------
	public String getContact(String strContactDBID, int nContactID) throws SQLException
	{
		// Returns null, not an empty string, when no contact is found.
		String str = null;
		CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(context, strContactDBID, nContactID);
		if(cnt != null) 
		{
			str = cnt.getFullName();
		}
		return str;
	}	

	//--------------------------------------------------------------------------------
	//version with default
	//--------------------------------------------------------------------------------
	public String getDistributorDetails(String strDistributorID, String strContactDBID, int nContactID, String strDefault) throws SQLException
	{
		// Same as the three-argument version, except that the caller's default replaces the raw ID
		// as the fallback text when the distributor is not found.
		String str = strDefault;
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strDistributorID);
		if(dist != null) 
		{
			str = dist.getDistributorName();
		}
		CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(context, strContactDBID, nContactID);
		if(cnt != null) 
		{
			str = str + " (" + cnt.getFullName() + ")";
		}
		return str;
	}	
	
	//--------------------------------------------------------------------------------
}
//--------------------------------------------------------------------------------
