/*
 * Feeds the QuoteLevelOptions constants to a combo box by their declaration index, using each
 * option's label as its shown text.
 */
package ingen.oasis.quotes.awi.model;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.quotes.awi.enums.QuoteLevelOptions;

public class QuoteLevelComboBox extends DefaultMultiSelectModel implements IComboModel {

    @Override
    public int getItemCount() {
        return QuoteLevelOptions.values().length;
    }

    @Override
    public String getItemStringValue(int index) {
        return QuoteLevelOptions.values()[index].getValue();
    }

    /**
     * Unlike the DataType model, the stored value is the label string rather than the enum
     * constant, so code reading the selection gets a String.
     */
    @Override
    public Object getNativeValue(int index) {
        return QuoteLevelOptions.values()[index].getValue();
    }

}
