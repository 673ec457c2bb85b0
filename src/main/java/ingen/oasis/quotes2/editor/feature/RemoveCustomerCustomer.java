/*
 * Asks the editor's selected customers control to remove an indirect customer, doing nothing when
 * none is selected.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.quotes2.dc.Customers;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.chs.specialization.Specialization;

public class RemoveCustomerCustomer extends FeatureWrapper
{
	private IAnyEditor ed;

	public RemoveCustomerCustomer(IAnyEditor ed)
	{
		// The menu name and description take the indirect-customer label from the running
		// application's specialization, so the wording follows that label.
		super(
			"ingen.oasis.quotes2.editor.feature.RemoveCustomerCustomer", "Remove " + Specialization.getApplication().getIndirectCustomer(), "1.0", "Remove " + Specialization.getApplication().getIndirectCustomer() + " from quote", null);
		this.ed = ed;
	}

	public void action(FeatureAction action)
	{
		Customers customers = ed.getSelectedCustomersControl();
		if(customers != null)
		{
			customers.removeCustomerCustomer();
		}
	}
}
