/*
 * Handles the "MoveRowDownAndGetBOM" action, which moves each row named by a signature in
 * "UpdateCell" down one place, saves, and reloads the lines. Without "UpdateCell", only the line
 * reload runs.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.projects.awi.editor.bom.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.quotes2.QuoteTransactionSet;

import java.util.Arrays;

import norian.json.JArray;
import norian.json.JObject;

public class MoveRowDownAndGetBOM implements IAction {

   

    @Override
    public String getName() {
        return "MoveRowDownAndGetBOM";
    }

    @Override
    public void performAction(ingen.oasis.core.awi.tsview.api.ActionState actG) throws Exception {

        ActionState act = (ActionState)actG;
        JArray jaCellUpdates = act.getRequestJSON().getArrayForKey("UpdateCell");
        
        if (jaCellUpdates != null) {
            act.getQuoteTransactionSet().getRows();
            QuoteTransactionSet ts = (QuoteTransactionSet)act.getQuoteTransactionSet();

            int[] nIndexes = new int[jaCellUpdates.getSize()];

            for (int nUpdate = 0; nUpdate < jaCellUpdates.getSize(); nUpdate++) {

                JObject jUpdate = jaCellUpdates.getObject(nUpdate);
                String strSignature = jUpdate.getStringForKey("Signature");

                // Each signature is turned into a row index. Negative indexes are skipped below.
                nIndexes[nUpdate] = act.getRowIndexFromSignature(strSignature);

            }

            // handle the rows from the bottom up (most bottom row first)
            // so we don't have to mess with indexes of rows they are doing actions on
            Arrays.sort(nIndexes);
            // For example, signatures resolving to 5, 2 and -1 sort to [-1, 2, 5]. Row 5 is moved
            // first, then row 2, and -1 is skipped.
            for (int n = nIndexes.length - 1; n >= 0; n--) {
            
                int nIndex =  nIndexes[n];
                if (nIndex >= 0) {
                    ts.moveRowDown(nIndex);
                }
            }
            act.saveChanges(true);
        }

        act.getLines(true);
        
    }
}
