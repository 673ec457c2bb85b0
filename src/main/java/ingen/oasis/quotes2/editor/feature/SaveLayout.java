/*
 * Feature action that opens the new layout dialog for the editor's selected BOM, so its current
 * column setup can be saved for later. It returns without doing anything when no BOM is selected
 * or the BOM is not editable.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;
import ingen.oasis.quotes2.editor.feature.layouts.NewLayout_dialog;

public class SaveLayout extends FeatureWrapper
{
    private IAnyEditor ed;
    public SaveLayout(IAnyEditor ed)
    {
        super("ingen.oasis.quotes2.editor.feature.SaveLayout", "Save Layout", "1.0", "Save the current column setup for future use", null);
        this.ed = ed;
    }
    public void action(FeatureAction action) 
    {
        BOM bom = ed.getSelectedBOM();
        if ((bom == null) || (!bom.isEditable()))
            return;

        ed.getSelectedQuoteTransactionSet();
        // The dialog gets its context from the selected quote transaction set, and the BOM and its
        // table from the selection.
        NewLayout_dialog.activate(ed.getSelectedQuoteTransactionSet().getContext(), bom, bom.getTable());
    }
}
