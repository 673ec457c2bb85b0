/*
 * Handles the "CopyType" action, which copies the source row into the target row and then copies
 * the rows that follow the source with the same type. Each of those extra rows goes into a new row
 * inserted after the last filled target. Both cell IDs are parsed the same way: the first
 * character is dropped and the rest, up to '_', is the line UID.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.projects.awi.editor.bom.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import norian.util.NString;

public class CopyType extends PasteRows {

    
    @Override    
    public String getName() {
        return "CopyType";
    }

    @Override    
    public void performAction(ingen.oasis.core.awi.tsview.api.ActionState actG) throws Exception {

        ActionState act = (ActionState) actG;
        IQuoteTransactionSet qts = act.getQuoteTransactionSet();
        String strSourceID = act.getRequestJSON().getStringForKey("SourceCell");
        
        String[] astrSource = NString.splitBy(strSourceID, '_');
        int nSourceRowUID = norian.math.Integer.parse(astrSource[0].substring(1));
        IQuoteTransactionSetRow rowSource = qts.getRowByLineUID(nSourceRowUID);
        
        String strTargetID = act.getRequestJSON().getStringForKey("TargetCell");

        String[] astrTarget = NString.splitBy(strTargetID, '_');
        int nTargetRowUID = norian.math.Integer.parse(astrTarget[0].substring(1));
        IQuoteTransactionSetRow rowTarget = qts.getRowByLineUID(nTargetRowUID);

        // A source row with a blank type copies nothing, but the changes are still saved and the
        // lines reloaded.
        if (!NString.blank(rowSource.getType())) {
            String strTypeSource = null;
            for (IQuoteTransactionSetRow row : qts.getRows()) {
                // Rows before the source are skipped. Once the source is copied, its type is
                // recorded and the loop switches to copying the rows that follow.
                if (strTypeSource == null) {
                    if (row == rowSource) {
                        copy(rowTarget.getQuoteLine(), row.getQuoteLine());
                        strTypeSource = rowSource.getType();

                    }
                } else {
                    // Only the unbroken run directly after the source is copied. For example, with
                    // rows A(T1), B(T1), C(T2), D(T1) and source A, the target gets A, a new row
                    // gets B, and the loop stops at C, so D is not copied.
                    if (NString.equals(strTypeSource, row.getType()))  {
                        // Each copy goes into a new row placed after the previous one, so the
                        // copies keep the order they had at the source.
                        rowTarget = qts.addRowAfter(rowTarget);
                        copy(rowTarget.getQuoteLine(), row.getQuoteLine());
                    } else {
                        break;
                    }
                }
                
            }
        }
        act.saveChanges(true);
        act.getLines(true);
    }
}
