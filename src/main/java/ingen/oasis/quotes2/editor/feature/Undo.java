/*
 * Undoes the last command on the selected BOM and restores the user's cell selection, but only
 * when the BOM is editable. The selected row and column are read before the undo so the same
 * coordinates can be selected again once the data has been bound again. Failures are shown in a
 * message against the BOM.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.swing.Message;

public class Undo extends FeatureWrapper {
    private IAnyEditor ed;
    
    public Undo(IAnyEditor ed_) {
        super("ingen.oasis.quotes2.editor.feature.Undo",
              "Undo", "1.0", "Undo last command", null);
        ed = ed_;
    }
    
    public void action(FeatureAction action) {
        BOM bom = ed.getSelectedBOM();
        if(bom != null && bom.isEditable()) {
            int nRow = bom.getSelectedRow();
            int nCol = bom.getSelectedColumn();
            // Undo runs only when a row is selected (the first line too); no selection does nothing.
            if(nRow >= 0) { 
                try {
                    bom.getData().undo(bom);
                    // rebind() follows undo() so the BOM is bound to its changed data before
                    // selectCell uses the saved row and column.
                    bom.rebind();
                    bom.selectCell(nRow, nCol);
                } catch(Exception ex) {
                    Message.msg(bom, "Error pulling undo", ex);
                }
            }
        }
    }
}
