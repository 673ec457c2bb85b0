/*
 * Lets other code reach an editor window's selected BOM, transaction set, customers, sales
 * accounts and specifiers, and ask it to refresh, save or close; OnAction finds the window and
 * refreshes its selected customers control through it.
 */
package ingen.oasis.quotes2.editor;

import ingen.oasis.accounting.dc.SalesAccounts;
import ingen.oasis.customers.dc.Specifiers;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.dc.Customers;
import ingen.oasis.representatives.dc.CommissionOpportunity;

public interface IAnyEditor
{
	public BOM getSelectedBOM();
	public BOM getSelectedBOMQuiet();
	public IQuoteTransactionSet getSelectedQuoteTransactionSet();
	public Customers getSelectedCustomersControl();
	public SalesAccounts getSelectedSalesAccounts();
	public Specifiers getSelectedSpecifiers();
	public CommissionOpportunity getRepresentativeCommissionOpportunity();

	public void setValues();
	public boolean save(boolean fQuiet);
	public boolean save();
	boolean closeWindow();
}
