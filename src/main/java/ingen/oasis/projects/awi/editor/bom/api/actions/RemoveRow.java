/*
 * Deletes the rows named by signature in the request's UpdateCell list, saves, then reloads the
 * lines for the response. Signatures become row indexes held in a set, so a row named twice is
 * removed once. A negative index means the row was not found, and it is skipped. With no
 * UpdateCell array, only the reload runs.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.quotes2.QuoteTransactionSet;

import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;

public class RemoveRow implements IAction {
	public RemoveRow() {
	}

	@Override
	public String getName() {
		return( "RemoveRow");
	}

	@Override
	public void performAction(ActionState actG) throws Exception {
		ingen.oasis.projects.awi.editor.bom.api.ActionState act = (ingen.oasis.projects.awi.editor.bom.api.ActionState) actG;

		JArray jaCellUpdates = act.getRequestJSON().getArrayForKey("UpdateCell");

		if (jaCellUpdates != null) {
			act.getQuoteTransactionSet().getRows();
			QuoteTransactionSet ts = (QuoteTransactionSet) act.getQuoteTransactionSet();
			HashSet<Integer> hsIndexes = new HashSet<>();

			for (int nUpdate = 0; nUpdate < jaCellUpdates.getSize(); nUpdate++) {
				JObject jUpdate = jaCellUpdates.getObject(nUpdate);
				String strSignature = jUpdate.getStringForKey("Signature");
				hsIndexes.add(act.getRowIndexFromSignature(strSignature));
			}
			int[] nIndexes = norian.util.HashSet.getAndSortIntegerKeys(hsIndexes);

			// Remove from the highest index down so earlier removals don't shift later ones
			for (int n = nIndexes.length - 1; n >= 0; n--){
				// For indexes 2 and 5, row 5 goes first, so row 2 is still at index 2 when its
				// turn comes.
				int nIndex = nIndexes[n];

				if (nIndex >= 0) {
					ts.removeRow(nIndex);
				}
			}
			act.saveChanges(true);
		}
		act.getLines(true);
	}

}
