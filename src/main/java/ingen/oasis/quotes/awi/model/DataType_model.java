/*
 * Feeds the DataType constants to a combo box by their declaration index: the shown text is each
 * constant's label and the stored value is the constant itself.
 */
package ingen.oasis.quotes.awi.model;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

public class DataType_model extends DefaultMultiSelectModel implements IComboModel{

    @Override
    public int getItemCount() {
        return DataType.values().length;
    }

    @Override
    public String getItemStringValue(int index) {
        // The index must lie in 0 to getItemCount() minus one, or indexing values() throws
        // ArrayIndexOutOfBoundsException.
        return DataType.values()[index].getValue();
    }

    @Override
    public Object getNativeValue(int index) {
        return DataType.values()[index];
    }

    @Override
    public void bind(IControlData controlData, int nRow) throws Exception {
        super.bind(controlData, nRow);
    }
}
