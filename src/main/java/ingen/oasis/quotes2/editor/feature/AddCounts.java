/*
 * A menu feature that asks the editor's currently selected customers control to add customer
 * counts; when no customers control is selected, the action does nothing.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.quotes2.dc.Customers;
import ingen.oasis.quotes2.editor.IAnyEditor;

public class AddCounts extends FeatureWrapper {
	private IAnyEditor ed;
	public AddCounts(IAnyEditor ed) {
		super(
			"ingen.oasis.quotes2.editor.feature.AddCounts",
			"Add Counts",
			"1.0",
			"Add customer counts to quote",
			null);
			this.ed = ed;
	}

	public void action(FeatureAction action) {
		Customers customers = ed.getSelectedCustomersControl();
		if(customers != null){
			customers.addCustomerCounts();
		}
	}
}
