// Stand-in for the platform class ingen.oasis.customers.dc.specifiers.CustomerWithRole, written from its callers.
package ingen.oasis.customers.dc.specifiers;

import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.sql.SQLException;

/**
 * A customer named on a transaction in a role (a CHSC_QUOTECONTACT row): the customer or a
 * free-form name, its contact, responsible sales user and sales influence.
 */
public class CustomerWithRole implements ICustomerWithRole
{
	UserContext	context;
	String		strRole;
	String		strDistributorID;
	String		strCustomerName;
	String		strFreeFormDescription;
	String		strContactDBID;
	int			nContactID;
	String		strSalesUserID;
	int			nSalesInfluence;

	/** From a user context, or a copy of another CustomerWithRole. */
	public CustomerWithRole(Object o)
	{
		if (o instanceof CustomerWithRole)
		{
			CustomerWithRole cwr = (CustomerWithRole) o;
			context = cwr.context;
			strRole = cwr.strRole;
			strDistributorID = cwr.strDistributorID;
			strCustomerName = cwr.strCustomerName;
			strFreeFormDescription = cwr.strFreeFormDescription;
			strContactDBID = cwr.strContactDBID;
			nContactID = cwr.nContactID;
			strSalesUserID = cwr.strSalesUserID;
			nSalesInfluence = cwr.nSalesInfluence;
		}
		else
			context = (UserContext) o;
	}

	public CustomerWithRole(UserContext context, String strRole, String strDistributorID, String strFreeFormDescription,
			String strContactDBID, int nContactID, String strSalesUserID, Object oInfluence)
	{
		this.context = context;
		this.strRole = strRole;
		this.strDistributorID = strDistributorID;
		this.strFreeFormDescription = strFreeFormDescription;
		this.strContactDBID = strContactDBID;
		this.nContactID = nContactID;
		this.strSalesUserID = strSalesUserID;
		setSalesInfluence(oInfluence == null || oInfluence.toString().trim().length() == 0 ? 0
				: oInfluence instanceof Number ? ((Number) oInfluence).intValue() : Integer.parseInt(oInfluence.toString().trim()));
	}

	/** The content as one text, to tell whether a list of specifiers changed. */
	public String getKey()
	{
		return strRole + "|" + strDistributorID + "|" + strFreeFormDescription + "|" + strContactDBID + ":" + nContactID + "|"
				+ strSalesUserID + "|" + nSalesInfluence + ";";
	}

	public String getRole()
	{
		return strRole;
	}

	public void setRole(String str)
	{
		strRole = str;
	}

	public String getDistributorID()
	{
		return strDistributorID;
	}

	public void setDistributorID(String str)
	{
		strDistributorID = str;
	}

	/** The customer's name on file; else the name set, else the free-form description. */
	public String getCustomerName() throws SQLException
	{
		if (strDistributorID != null && strDistributorID.trim().length() > 0 && context != null)
		{
			CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strDistributorID);
			if (dist != null)
				return dist.getDistributorName();
		}
		return strCustomerName != null ? strCustomerName : strFreeFormDescription;
	}

	public void setCustomerName(String str)
	{
		strCustomerName = str;
	}

	public String getFreeFormDescription()
	{
		return strFreeFormDescription;
	}

	public void setFreeFormDescription(String str)
	{
		strFreeFormDescription = str;
	}

	public String getSalesUserID()
	{
		return strSalesUserID;
	}

	public void setSalesUserID(String str)
	{
		strSalesUserID = str;
	}

	public void setSalesUserID(Object o)
	{
		strSalesUserID = o == null ? null : o.toString();
	}

	public int getSalesInfluence()
	{
		return nSalesInfluence;
	}

	public void setSalesInfluence(int n)
	{
		nSalesInfluence = n;
	}

	public String getContactDBID()
	{
		return strContactDBID;
	}

	public int getContactID()
	{
		return nContactID;
	}

	public void setContact(String strDBID, int nContactID)
	{
		this.strContactDBID = strDBID;
		this.nContactID = nContactID;
	}
}
