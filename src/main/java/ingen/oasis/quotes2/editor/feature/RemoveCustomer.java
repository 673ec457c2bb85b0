/*
 * Asks the editor's selected customers control to remove a customer from the quote, doing nothing
 * when no customers control is selected; which customer is removed is left to that control.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.quotes2.dc.Customers;
import ingen.oasis.quotes2.editor.IAnyEditor;

public class RemoveCustomer extends FeatureWrapper
{
	private IAnyEditor ed;

	public RemoveCustomer(IAnyEditor ed)
	{
		super("ingen.oasis.quotes2.editor.feature.RemoveCustomer", "Remove Customer", "1.0", "Remove customer from quote", null);
		this.ed = ed;
	}

	public void action(FeatureAction action)
	{
		Customers customers = ed.getSelectedCustomersControl();
		if(customers != null)
		{
			customers.removeCustomer();
		}
	}
}
