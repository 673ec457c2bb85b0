/*
 * Copies a source row's catalog, cost, sell and commission cells into the row being edited in a
 * second BOM view. It sends them as one UpdateAndGetBOM transaction through that view's manager,
 * then closes the window holding this action's BOM control. The source row comes from the edit
 * cell of this action's own manager, and the target row from the edit cell of bomBOM's manager.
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
import norian.util.NString;

public class UseItem extends Action {
	/**
	 * BOM view whose manager supplies the target edit cell and receives the transaction.
	 */
	BOMControl bomBOM;
	
	public UseItem(BOMManager bom, BOMControl bomBOM) {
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
				// Only the token before the first '_' is kept as the row key: for target
				// "L12_Level 1" and source "R3_Cost", the catalog entry is sent as "L12_Catalog"
				// with the text of "R3_Catalog".
				String[] astr = NString.splitBy(strEditCell, '_');
				String strEditRow = astr[0];
				
				astr = NString.splitBy(c.getUniqueID(), '_');
				String strSourceRow = astr[0];
				
				// Cost, sell and commission are looked up only when the source row has a catalog
				// cell; without one, the request still goes out with an empty UpdateCell array.
				Cell cPart = getBOM().getCellWithUniqueID(strSourceRow + "_Catalog");
				if(cPart != null) {
					JObject jo = new JObject();
					ja.add(jo);
					
					jo.set("Signature", strEditRow + "_Catalog");
					jo.set("Value", cPart.getText());
					
					Cell cCost = getBOM().getCellWithUniqueID(strSourceRow + "_Cost");
					if(cCost != null) {
						JObject jo1 = new JObject();
						ja.add(jo1);
						
						jo1.set("Signature", strEditRow + "_Cost");
						jo1.set("Value", cCost.getText());
					}
					
					
					Cell cPrice = getBOM().getCellWithUniqueID(strSourceRow + "_Sell");
					if(cPrice != null) {
						JObject jo1 = new JObject();
						ja.add(jo1);
						
						// Column names are mapped here: the source "_Sell" becomes the target
						// "_Sell Price", and below, "_Commission" becomes "_Comm 1".
						jo1.set("Signature", strEditRow + "_Sell Price");
						jo1.set("Value", cPrice.getText());
					}
					
					Cell cCommission = getBOM().getCellWithUniqueID(strSourceRow + "_Commission");
					if(cCommission != null) {
						JObject jo1 = new JObject();
						ja.add(jo1);
						
						jo1.set("Signature", strEditRow + "_Comm 1");
						jo1.set("Value", cCommission.getText());
					}
				}
				
				try {
					bomBOM.getManager().transact(jRequest);
					// The window is disposed only after transact returns; on an exception it stays
					// open and the error is only logged.
					Locate.locateWindow(getBOM().getBOMControl()).dispose();
				}
				catch(Exception ex) {
					Debug.getInstance().log(ex);
				}
			}
		}
	}

}
