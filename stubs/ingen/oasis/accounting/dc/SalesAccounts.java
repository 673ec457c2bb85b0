// Stand-in for the platform class ingen.oasis.accounting.dc.SalesAccounts, written from its callers.
package ingen.oasis.accounting.dc;

import ingen.oasis.accounting.dc.salesaccounts.SalesAccountCredit;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.supervisor.ISalesAccountCredit;
import ingen.oasis.supervisor.dc.TableControl;

import java.util.ArrayList;

/**
 * The sales accounts credited on the bound quote or phase, with their percent of the sales.
 * With check boxes a first column marks the accounts to keep; an unmarked one is dropped.
 */
public class SalesAccounts extends TableControl<ISalesAccountCredit>
{
	boolean	bUseCheckBoxes	= true;

	public SalesAccounts()
	{
		super("Use", "Account", "Sales %");
		setup("Sales Accounts", "SalesAccounts");
	}

	public void setUseCheckBoxes(boolean b)
	{
		bUseCheckBoxes = b;
		if (!b && table.getColumnModel().getColumnCount() == 3)
			table.removeColumn(table.getColumnModel().getColumn(0));
	}

	@Override
	protected Class<?> getColumnClass(int nCol)
	{
		return nCol == 0 ? Boolean.class : String.class;
	}

	protected Object getCell(ISalesAccountCredit sac, int nCol)
	{
		if (nCol == 0)
			return Boolean.TRUE;
		if (nCol == 1)
			return sac.getAccountID();
		return sac.getSalesPercentage() == null ? "" : sac.getSalesPercentage().toPlainString();
	}

	protected void setCell(ISalesAccountCredit sac, int nCol, Object o)
	{
		if (nCol == 0 && Boolean.FALSE.equals(o))
			alRows.remove(sac);
		else if (nCol == 1)
			((SalesAccountCredit) sac).setAccountID(o);
		else if (nCol == 2)
			sac.setSalesPercentage(toBD(o));
	}

	protected boolean isCellEditable(int nCol)
	{
		return nCol > 0 || bUseCheckBoxes;
	}

	protected ISalesAccountCredit newRow()
	{
		return new SalesAccountCredit(null);
	}

	/** Copies of the transaction set's credits, edited here and written back whole. */
	protected ArrayList<ISalesAccountCredit> load() throws Exception
	{
		Object ts = getTS();
		ArrayList<ISalesAccountCredit> al = null;
		if (ts instanceof IQuoteTransactionSet)
			al = ((IQuoteTransactionSet) ts).getSalesAccounts(getDBO());
		else if (ts instanceof IPhaseTransactionSet)
			al = ((IPhaseTransactionSet) ts).getSalesAccounts(getDBO());
		ArrayList<ISalesAccountCredit> alCopy = new ArrayList<ISalesAccountCredit>();
		if (al != null)
			for (ISalesAccountCredit sac : al)
				alCopy.add(new SalesAccountCredit(null, sac.getAccountID(), sac.getSalesPercentage()));
		return alCopy;
	}

	protected void store() throws Exception
	{
		ArrayList<ISalesAccountCredit> al = new ArrayList<ISalesAccountCredit>(alRows);
		Object ts = getTS();
		if (ts instanceof IQuoteTransactionSet)
			((IQuoteTransactionSet) ts).setSalesAccounts(getDBO(), al);
		else if (ts instanceof IPhaseTransactionSet)
			((IPhaseTransactionSet) ts).setSalesAccounts(getDBO(), al);
	}
}
