/*
 * Opens the math functions dialog for the selected quote transaction set when the selected BOM
 * exists and is editable, handing it the selected column's level rather than the raw column index.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;
import ingen.oasis.quotes2.editor.feature.dialogs.MathFunctionsDialog;

/**
 * Activates the Math functions dialog.
 */
public class MathFunctions
    extends FeatureWrapper

    {
    /**
     * Editor supplying the selected BOM and transaction set.
     */
    private IAnyEditor ed;

    /**
     * Usual constructor.
     * @param ed Active editor
     */
    public MathFunctions(IAnyEditor ed)
        {
        super(MathFunctions.class.getName(), "Math Functions", "1.0", "Math functions", "o5:maths");
        this.ed = ed;
        }

    @Override
    public void action(FeatureAction action)
        {
        BOM bom = this.ed.getSelectedBOM();

        if (bom != null && bom.isEditable())
            {
            IQuoteTransactionSet set = this.ed.getSelectedQuoteTransactionSet();
            int nCol = bom.getSelectedColumn();
            // The raw selected column index is replaced by the level the BOM maps it to; only that
            // level reaches the dialog.
            nCol = bom.getColumnLevel(nCol);
            MathFunctionsDialog.activate(this.ed, set, nCol);
            }
        }
    }
