/*
 * A menu feature that adds a representative to the quote through the editor's currently selected
 * customers control, and does nothing when no such control is selected.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.quotes2.dc.Customers;
import ingen.oasis.quotes2.editor.IAnyEditor;

public class AddRepresentative extends FeatureWrapper {
	private IAnyEditor ed;
	public AddRepresentative(IAnyEditor ed) {
		super(
			"ingen.oasis.quotes2.editor.feature.AddRepresentative",
			"Add Representative",
			"1.0",
			"Add Representative to quote",
			null);
			this.ed = ed;
	}

	public void action(FeatureAction action) {
		Customers customers = ed.getSelectedCustomersControl();
		if(customers != null){
			customers.addRepresentative();
		}
	}
}
