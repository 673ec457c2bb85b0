/*
 * A menu feature that opens the charge manager dialog for the selected quote transaction set, but
 * only when a bill of materials is selected and editable.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;
import ingen.oasis.quotes2.editor.feature.dialogs.ChargeManagerDialog;

public class ChargeManager extends FeatureWrapper {
	private IAnyEditor ed;
	
	public ChargeManager(IAnyEditor ed) {
		super(
			"ingen.oasis.quotes2.editor.feature.ChargeManager",
			"Charge Manager",
			"1.0",
			"Manage charge lines based on quote",
			null);
		this.ed = ed;
	}

	public void action(FeatureAction action) {
		BOM bom = ed.getSelectedBOM();
		// A missing or read-only grid blocks the dialog, even though the dialog itself receives
		// only the editor and the transaction set.
		if(bom != null && bom.isEditable()){
			IQuoteTransactionSet set = ed.getSelectedQuoteTransactionSet();
			ChargeManagerDialog.activate(ed, set);
		}
	}
}
