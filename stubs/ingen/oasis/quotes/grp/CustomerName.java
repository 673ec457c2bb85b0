// Stand-in for the platform class ingen.oasis.quotes.grp.CustomerName, written from its callers.
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

import java.util.ArrayList;

/**
 * Report field "CustomerName": the names of the customers quoted, read as "A; B".
 */
public class CustomerName extends TextField
{
	public CustomerName()
	{
	}

	public String getName()
	{
		return "CustomerName";
	}

	/** The customers' names (a list), for a quote or one of its rows. */
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		IQuoteTransactionSet qts = oSource instanceof IQuoteTransactionSet ? (IQuoteTransactionSet) oSource
				: oSource instanceof IQuoteTransactionSetRow ? ((IQuoteTransactionSetRow) oSource).getTransactionSet() : null;
		ArrayList<String> al = new ArrayList<String>();
		if (qts != null && qts.getCustomerList() != null)
			for (IQuoteCustomer qc : qts.getCustomerList())
				if (qc.getCompanyName() != null && !al.contains(qc.getCompanyName()))
					al.add(qc.getCompanyName());
		return al;
	}

	@Override
	public String formatValue(UserContext context, Object oValue) throws Exception
	{
		if (oValue instanceof ArrayList)
			return String.join("; ", (ArrayList<String>) oValue);
		return oValue == null ? "" : oValue.toString();
	}
}
