/*
 * A menu feature that adds a customer to the quote through the editor's currently selected
 * customers control, and does nothing when no such control is selected.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.quotes2.dc.Customers;
import ingen.oasis.quotes2.editor.IAnyEditor;

public class AddCustomer extends FeatureWrapper {
	private IAnyEditor ed;
	public AddCustomer(IAnyEditor ed) {
		super(
			"ingen.oasis.quotes2.editor.feature.AddCustomer",
			"Add Customer",
			"1.0",
			"Add customer to quote",
			null);
			this.ed = ed;
	}

	public void action(FeatureAction action) {
		Customers customers = ed.getSelectedCustomersControl();
		if(customers != null){
			customers.addCustomer();
		}
	}
}
