/*
 * A menu feature that adds an indirect customer to the quote through the editor's selected
 * customers control, and does nothing when none is selected.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.quotes2.dc.Customers;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.chs.specialization.Specialization;

public class AddCustomerCustomer extends FeatureWrapper {
	private IAnyEditor ed;
	public AddCustomerCustomer(IAnyEditor ed) {
		// The label and description are built once, here, from the application's indirect-customer
		// term, so later changes to that term do not reach this feature.
		super(
			"ingen.oasis.quotes2.editor.feature.AddCustomerCustomer",
			"Add "+Specialization.getApplication().getIndirectCustomer(), 
			"1.0",
			"Add "+Specialization.getApplication().getIndirectCustomer()+" to quote",
			null);
			this.ed = ed;
	}

	public void action(FeatureAction action) {
		Customers customers = ed.getSelectedCustomersControl();
		if(customers != null){
			customers.addCustomerCustomer();
		}
	}
}
