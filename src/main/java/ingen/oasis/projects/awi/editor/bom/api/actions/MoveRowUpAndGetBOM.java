/*
 * Moves each row named in the request's UpdateCell list up one place in the quote transaction set,
 * saves, then reloads the lines for the response. Signatures are turned into row indexes, and a
 * negative index means the row was not found and is skipped. With no UpdateCell array, only the
 * line reload runs.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.quotes2.QuoteTransactionSet;

import java.util.Arrays;

import norian.json.JArray;
import norian.json.JObject;

public class MoveRowUpAndGetBOM implements IAction {
	public MoveRowUpAndGetBOM() {
	}

	@Override
	public String getName() {
		return( "MoveRowUpAndGetBOM");
	}

	@Override
	public void performAction(ActionState actG) throws Exception {
		ingen.oasis.projects.awi.editor.bom.api.ActionState act = (ingen.oasis.projects.awi.editor.bom.api.ActionState) actG;

		JArray jaCellUpdates = act.getRequestJSON().getArrayForKey("UpdateCell");

		if (jaCellUpdates != null) {
			act.getQuoteTransactionSet().getRows();
			QuoteTransactionSet ts = (QuoteTransactionSet) act.getQuoteTransactionSet();
			int[] nIndexes = new int[jaCellUpdates.getSize()];

			for (int nUpdate = 0; nUpdate < jaCellUpdates.getSize(); nUpdate++) {
				JObject jUpdate = jaCellUpdates.getObject(nUpdate);
				String strSignature = jUpdate.getStringForKey("Signature");
				nIndexes[nUpdate] = act.getRowIndexFromSignature(strSignature);
			}
			// Ascending order handles adjacent picks: for indexes 3 and 4, row 3 moves first, then
			// row 4 follows it up, so the two keep their relative order.
			Arrays.sort(nIndexes);

			for (int nIndex : nIndexes) {
				if (nIndex >= 0) {
					ts.moveRowUp(nIndex);
				}
			}
			act.saveChanges(true);
		}
		act.getLines(true);
	}

}
