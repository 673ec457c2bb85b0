/*
 * Writes the text of the cell selected in this action's BOM into the edit cell of bomBOM's manager
 * as a single UpdateAndGetBOM transaction, then closes the window holding this action's BOM
 * control.
 */
package ingen.oasis.projects.awi.editor.plu.actions;

import ingen.oasis.core.awi.tsview.swing.Action;
import ingen.oasis.core.awi.tsview.swing.BOMControl;
import ingen.oasis.core.awi.tsview.swing.BOMManager;
import ingen.oasis.core.awi.tsview.swing.Cell;

import norian.json.JArray;
import norian.json.JObject;
import norian.swing.Locate;
import norian.util.Debug;

public class UsePrice extends Action {
	BOMControl bomBOM;
	
	public UsePrice(BOMManager bom, BOMControl bomBOM) {
		super(bom);
		
		this.bomBOM = bomBOM;
	}
	
	public void doAction() {
		Cell c = getBOM().getCellWithUniqueID(getBOM().getSelectionModel().getEditCellID());
		if (c != null) {
			JObject jRequest = new JObject();
			JArray ja = new JArray();
			
			jRequest.set("Request", "UpdateAndGetBOM");
			jRequest.set("UpdateCell", ja);
			
			String strEditCell = bomBOM.getManager().getSelectionModel().getEditCellID();
			if(strEditCell != null) {
				JObject jo = new JObject();
				ja.add(jo);
				
				// The full edit cell ID is the signature, so only that one target cell is changed.
				jo.set("Signature", strEditCell);
				jo.set("Value", c.getText());
				
				try {
					bomBOM.getManager().transact(jRequest);
					// Disposal follows a successful transact; a failure leaves the window open and
					// is only logged.
					Locate.locateWindow(getBOM().getBOMControl()).dispose();
				}
				catch(Exception ex) {
					Debug.getInstance().log(ex);
				}
			}
		}
	}

}
