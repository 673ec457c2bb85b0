/*
 * Offers all four WinLossType constants as combo items in declaration order, so index 0 is
 * VALUATION and index 3 is COUNT_PERCENTAGE.
 */
package ingen.oasis.quotes.awi.tile.winloss.detail.model;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;

public class WinLossType_model extends DefaultMultiSelectModel implements IComboModel
{

    @Override
    public int getItemCount()
    {
        return WinLossType.values().length;
    }

    @Override
    public String getItemStringValue(int index)
    {
        return WinLossType.values()[index].getType();
    }

    @Override
    public Object getNativeValue(int index)
    {
        return WinLossType.values()[index];
    }

}
