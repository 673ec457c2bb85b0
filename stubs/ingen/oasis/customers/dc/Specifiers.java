// Stand-in for the platform class ingen.oasis.customers.dc.Specifiers, written from its callers.
package ingen.oasis.customers.dc;

import ingen.oasis.customers.dc.specifiers.CustomerWithRole;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.supervisor.dc.TableControl;

import istad.chs.UserContext;

import java.util.ArrayList;

/**
 * The specifiers (customers in a role) of the bound quote or phase: role, customer ID, name (the
 * customer's, or free text when no customer is given), sales influence and sales user.
 */
public class Specifiers extends TableControl<ICustomerWithRole>
{
	public Specifiers()
	{
		super("Role", "Customer ID", "Name", "Influence", "Sales User");
		setup("Specifiers", "Specifiers");
	}

	protected Object getCell(ICustomerWithRole cwr, int nCol)
	{
		try
		{
			switch (nCol)
			{
			case 0:
				return cwr.getRole();
			case 1:
				return cwr.getDistributorID();
			case 2:
				return cwr.getCustomerName();
			case 3:
				return String.valueOf(cwr.getSalesInfluence());
			default:
				return cwr.getSalesUserID();
			}
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	protected void setCell(ICustomerWithRole cwr, int nCol, Object o)
	{
		String str = o == null || o.toString().trim().length() == 0 ? null : o.toString().trim();
		switch (nCol)
		{
		case 0:
			cwr.setRole(str);
			break;
		case 1:
			cwr.setDistributorID(str);
			break;
		case 2:
			cwr.setFreeFormDescription(str);
			break;
		case 3:
			cwr.setSalesInfluence(toInt(str));
			break;
		default:
			cwr.setSalesUserID(str);
		}
	}

	protected boolean isCellEditable(int nCol)
	{
		return true;
	}

	UserContext context()
	{
		Object ts = getTS();
		return ts instanceof IQuoteTransactionSet ? ((IQuoteTransactionSet) ts).getContext()
				: ((IPhaseTransactionSet) ts).getContext();
	}

	protected ICustomerWithRole newRow()
	{
		return new CustomerWithRole(context());
	}

	protected ArrayList<ICustomerWithRole> load() throws Exception
	{
		Object ts = getTS();
		if (ts instanceof IQuoteTransactionSet)
			return ((IQuoteTransactionSet) ts).getSpecifiers();
		if (ts instanceof IPhaseTransactionSet)
			return ((IPhaseTransactionSet) ts).getSpecifiers();
		return null;
	}

	protected void store() throws Exception
	{
		Object ts = getTS();
		if (ts instanceof IQuoteTransactionSet)
			((IQuoteTransactionSet) ts).setSpecifiers(new ArrayList<ICustomerWithRole>(alRows));
		else if (ts instanceof IPhaseTransactionSet)
			((IPhaseTransactionSet) ts).setSpecifiers(new ArrayList<ICustomerWithRole>(alRows));
	}

	/** Whether a specifier (a customer or a named one) fills the role. */
	public boolean hasRole(Object oRole)
	{
		for (ICustomerWithRole cwr : alRows)
			if (oRole != null && oRole.toString().equalsIgnoreCase(cwr.getRole())
					&& (cwr.getDistributorID() != null || cwr.getFreeFormDescription() != null))
				return true;
		return false;
	}

	/**
	 * Puts the customer (and contact) in the role: the role's first specifier gets it, or a new
	 * specifier is added when none has the role.
	 */
	public void addOrOverwrite(Object oRole, Object oDistributorID, String strContactDBID, int nContactID)
	{
		String strRole = oRole == null ? null : oRole.toString();
		ICustomerWithRole cwrRole = null;
		for (ICustomerWithRole cwr : alRows)
			if (cwrRole == null && strRole != null && strRole.equalsIgnoreCase(cwr.getRole()))
				cwrRole = cwr;
		ICustomerWithRole cwr = cwrRole != null ? cwrRole : newRow();
		cwr.setRole(strRole);
		cwr.setDistributorID(oDistributorID == null ? null : oDistributorID.toString());
		cwr.setContact(strContactDBID, nContactID);
		if (cwrRole == null)
			alRows.add(cwr);
		changed();
	}
}
