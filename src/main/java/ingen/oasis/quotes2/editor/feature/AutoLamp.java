/*
 * A menu feature that opens the kit or lamp history dialog for the selected row of an editable
 * bill of materials. The grid is passed as both of the dialog's first two arguments.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;
import ingen.oasis.quotes2.editor.feature.auto.AutoLamp_dialog;

import istad.swing.Message;

public class AutoLamp extends FeatureWrapper {
	private IAnyEditor ed;
	public AutoLamp(IAnyEditor ed) {
		super(
			"ingen.oasis.quotes2.editor.feature.AutoLamp",
			"Kit / Lamp History",
			"1.0",
			"Automatically lamp selected item.",
			null);
		this.ed = ed;
	}

	public void action(final FeatureAction action) {
		BOM bom = ed.getSelectedBOM();
		if(bom != null && bom.isEditable()){
			IQuoteTransactionSetRow row = bom.getSelectedTSRow();
			if(row != null){
				// Only part rows qualify; any other row produces a message telling the user to key
				// in the base item first. With no selected row, nothing happens.
				if(row.isPart()){
					AutoLamp_dialog.activateKitOrLamp(bom, bom, row);
				}else{
					Message.msg(
						bom,
						"Select base item",
						"Key in the base item (e.g. a 5\" housing) and then use this feature to lookup different trims");
				}
			}
		}
	}
}
