/*
 * A menu feature that opens the type history dialog for the selected row of an editable bill of
 * materials. Unlike AutoLamp, it accepts any row type, and it does nothing when no row is
 * selected.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;
import ingen.oasis.quotes2.editor.feature.auto.AutoType_dialog;

public class AutoType extends FeatureWrapper {
	private IAnyEditor ed;
	public AutoType(IAnyEditor ed) {
		super(
			"ingen.oasis.quotes2.editor.feature.AutoType",
			"Type History",
			"1.0",
			"Specifier fixture type hisotory",
			null);
		this.ed = ed;
	}

	public void action(final FeatureAction action) {
		BOM bom = ed.getSelectedBOM();
		if(bom != null && bom.isEditable()){
			IQuoteTransactionSetRow row = bom.getSelectedTSRow();
			if(row != null){
				AutoType_dialog.activateType(bom, bom, row);
			}
		}
	}
}
