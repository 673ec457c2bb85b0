// Stand-in for the platform class ingen.oasis.accounting.dc.salesaccounts.SalesAccountCredit, written from its callers.
package ingen.oasis.accounting.dc.salesaccounts;

import ingen.oasis.interapp.supervisor.ISalesAccountCredit;

import istad.chs.UserContext;

import java.math.BigDecimal;

/**
 * One sales account credited with a percent of a transaction's sales.
 */
public class SalesAccountCredit implements ISalesAccountCredit
{
	final UserContext	context;
	String				strAccountID;
	BigDecimal			bdSalesPercentage;

	public SalesAccountCredit(UserContext context)
	{
		this.context = context;
	}

	public SalesAccountCredit(UserContext context, Object oAccountID, Object oSalesPercentage)
	{
		this(context);
		setAccountID(oAccountID);
		setSalesPercentage(oSalesPercentage);
	}

	public String getAccountID()
	{
		return strAccountID;
	}

	public void setAccountID(Object o)
	{
		strAccountID = o == null ? null : o.toString();
	}

	public BigDecimal getSalesPercentage()
	{
		return bdSalesPercentage;
	}

	public void setSalesPercentage(BigDecimal bd)
	{
		bdSalesPercentage = bd;
	}

	/** A number, or its text ("" or null for none). */
	public void setSalesPercentage(Object o)
	{
		if (o == null || o instanceof BigDecimal)
			bdSalesPercentage = (BigDecimal) o;
		else
		{
			String str = o.toString().replace("%", "").replace(",", "").trim();
			bdSalesPercentage = str.length() == 0 ? null : new BigDecimal(str);
		}
	}
}
