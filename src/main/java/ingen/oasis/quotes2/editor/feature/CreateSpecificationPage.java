/*
 * Prints a one-item specification sheet through SubmittalEditor for the selected BOM row. It
 * passes the set's job name and the row's manufacturer ID, type, part number and line note. It
 * runs only when the BOM is editable and a row is selected, and it reports the sheet against the
 * action's component.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.submittals.SubmittalEditor;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;

public class CreateSpecificationPage extends FeatureWrapper
{
    private IAnyEditor ed;
    long nLastTime = -1;

    public CreateSpecificationPage(IAnyEditor ed)
    {
        super(
            "ingen.oasis.quotes2.editor.feature.CreateSpecificationPage",
            "Create Specification Page",
            "1.0",
            "Create spec sheet from line on quote",
            "o5a:SubmittalsApp");

        this.ed = ed;
    }

    @Override
    public void action(FeatureAction action)
    {
        BOM bom = ed.getSelectedBOM();
        if(bom != null && bom.isEditable())
        {
            IQuoteTransactionSet set = ed.getSelectedQuoteTransactionSet();
            IQuoteTransactionSetRow row = bom.getSelectedTSRow();
            // With no selected row, no sheet is printed.
            if(row != null)
            {
                row.getManufacturer();

                SubmittalEditor.getInstance().printOneItem(
                    action.getComponent(),
                    set.getContext(),
                    set.getCleanJobName(false),
                    row.getManufacturerID(),
                    row.getType(),
                    row.getPartNumber(),
                    row.getLineNote());
            }
        }
    }
}
