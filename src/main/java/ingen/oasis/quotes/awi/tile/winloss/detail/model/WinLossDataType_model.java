/*
 * Offers every DataType as a combo or multi-select item: index i is DataType.values()[i], shown by
 * its label and returned as the constant.
 */
package ingen.oasis.quotes.awi.tile.winloss.detail.model;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;

public class WinLossDataType_model extends DefaultMultiSelectModel implements IComboModel
{

    @Override
    public int getItemCount()
    {
        return DataType.values().length;
    }

    @Override
    public String getItemStringValue(int index)
    {
        return DataType.values()[index].getType();
    }

    @Override
    public Object getNativeValue(int index)
    {
        return DataType.values()[index];
    }

}
