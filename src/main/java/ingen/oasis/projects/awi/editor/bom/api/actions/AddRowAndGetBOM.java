/*
 * Inserts new rows into the quote transaction set at the rows named by the request's "UpdateCell"
 * entries, then saves and reloads the lines. Each entry's Signature is turned into a row index
 * through the action state, and duplicate indexes collapse in a set. The line list is reloaded
 * even when the request carries no "UpdateCell" array.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.quotes2.QuoteTransactionSet;

import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;

public class AddRowAndGetBOM implements IAction{

	@Override
	public String getName() {
		return "AddRowAndGetBOM";
	}

	@Override
	public void performAction(ActionState actionState) throws Exception {
		

		ingen.oasis.projects.awi.editor.bom.api.ActionState act = 
				(ingen.oasis.projects.awi.editor.bom.api.ActionState) actionState; 
		
		JArray jaCellUpdates = act.getRequestJSON().getArrayForKey("UpdateCell");
		if (jaCellUpdates != null) {
			
			act.getQuoteTransactionSet().getRows();
			QuoteTransactionSet ts = (QuoteTransactionSet) act.getQuoteTransactionSet();
			HashSet<Integer> hsIndexes = new HashSet<Integer>();
			
			for (int nUpdate=0; nUpdate < jaCellUpdates.getSize(); nUpdate++) {
				JObject jUpdate = jaCellUpdates.getObject(nUpdate);
				String strSignature = jUpdate.getStringForKey("Signature");
				// Several updated cells in the same row give the same index, so that row still
				// receives a single insert.
				hsIndexes.add(act.getRowIndexFromSignature(strSignature));
			}
			
			// insert from the highest index down so earlier inserts don't shift later ones
			int[] nIndexes = norian.util.HashSet.getAndSortIntegerKeys(hsIndexes);
			// Example: indexes {2, 5} insert at 5 first and then at 2, so index 5 still points at
			// the row it was computed for.
			for (int n=nIndexes.length-1; n>=0; n--) {
				int nIndex = nIndexes[n];
				// Negative indexes are skipped and never reach addRow.
				if (nIndex>=0)
					ts.addRow(nIndex);
			}
			act.saveChanges(true);
		}
		act.getLines(true);
	}

	
}
