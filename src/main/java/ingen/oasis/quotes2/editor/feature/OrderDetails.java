/*
 * Opens the order details dialog for the selected set's quote when the selected BOM exists and is
 * editable, then refreshes the editor's values.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.editor.IAnyEditor;

/**
 * Displays the dialog for order details.
 */
public class OrderDetails
    extends FeatureWrapper

    {
    /**
     * Editor supplying the BOM and set, and refreshed after the dialog.
     */
    private IAnyEditor ed;

    /**
     * Usual constructor.
     * @param ed Active editor
     */
    public OrderDetails(IAnyEditor ed)
        {
        super(OrderDetails.class.getName(), "Order Details", "1.0", "Edit order details ", null);
        this.ed = ed;
        }

    @Override
    public void action(FeatureAction action)
        {
        BOM bom = this.ed.getSelectedBOM();

        if (bom != null && bom.isEditable())
            {
            IQuoteTransactionSet set = this.ed.getSelectedQuoteTransactionSet();
            bom.getSelectedTSRow();

            // The cast assumes the set's quote is this module's QUOTE; the dialog gets the set's
            // context, not a new one.
            OrderDetails_dialog.activate(action.getComponent(), set.getContext(), (QUOTE)set.getQuote());
            // Runs once activate returns, so the editor shows values the dialog may have changed.
            this.ed.setValues();
            }
        }
    }
