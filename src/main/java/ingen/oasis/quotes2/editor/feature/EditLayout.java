/*
 * Menu feature labelled Remove Layout that opens the layout-removal dialog for the editor's
 * selected BOM. action does nothing when no BOM is selected or the selected BOM is not editable.
 * Otherwise it passes the BOM along with the context of the selected quote transaction set.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;
import ingen.oasis.quotes2.editor.feature.layouts.RemoveLayout_dialog;

public class EditLayout
        extends FeatureWrapper {

    private IAnyEditor ed;

    public EditLayout(IAnyEditor ed) {
        super("ingen.oasis.quotes2.editor.feature.EditLayout",
                "Remove Layout",
                "1.0",
                "Remove (delete) a layout",
                null);
        this.ed = ed;
    }

    public void action(FeatureAction action) {
        BOM bom = ed.getSelectedBOM();
        if (bom != null && bom.isEditable() == true) {
            RemoveLayout_dialog.activate(ed.getSelectedQuoteTransactionSet().getContext(), bom);
        }
    }
}
