/*
 * Handles the "CopyLineAbove" action, which fills the target row with the contents of the row
 * directly above it, using the copy helper inherited from PasteRows.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.projects.awi.editor.bom.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import norian.util.NString;

public class CopyLineAbove extends PasteRows {

    @Override
    public String getName() {
        return "CopyLineAbove";
    }

    @Override    
    public void performAction(ingen.oasis.core.awi.tsview.api.ActionState actG) throws Exception {

        ActionState act = (ActionState) actG;
        IQuoteTransactionSet qts = act.getQuoteTransactionSet();
        String strTargetID = act.getRequestJSON().getStringForKey("TargetCell");
        String[] astrTarget = NString.splitBy(strTargetID, '_');
        // Drops the first character of the part before '_' and parses the rest as the line UID.
        int nTargetRowUID = norian.math.Integer.parse(astrTarget[0].substring(1));
        IQuoteTransactionSetRow rowTarget = qts.getRowByLineUID(nTargetRowUID);

        if (rowTarget != null) {

            boolean bFound = false;
            IQuoteTransactionSetRow rowSource = null;

            // Walks the rows in order and keeps the last row seen before the target. If the target
            // is the first row, rowSource stays null and nothing is copied.
            for (IQuoteTransactionSetRow row : qts.getRows()) {
                if (row == rowTarget) {
                    
                    bFound = true;
                    break;
                }
                rowSource = row;
            }

            if (bFound) {
                if (rowSource != null) {
                    copy(rowTarget.getQuoteLine(), rowSource.getQuoteLine());
                }
            }
            // Saves only when the target row exists, but the lines are reloaded in every case.
            act.saveChanges(true);
        }
        act.getLines(true);
    }
}
