/*
 * Narrows the choice to the two absolute measures, VALUATION and COUNT, and leaves out both
 * percentage forms.
 */
package ingen.oasis.quotes.awi.tile.winloss.detail.model;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;

public class WinType_model extends DefaultMultiSelectModel implements IComboModel
{
    @Override
    public int getItemCount()
    {
        return 2;
    }

    @Override
    public String getItemStringValue(int index)
    {
        // Any index other than 0 falls through to COUNT, so index 1 and out-of-range indexes both
        // give "Win Count".
        if (index == 0)
            return WinLossType.VALUATION.getType();
        return WinLossType.COUNT.getType();
    }

    @Override
    public Object getNativeValue(int i)
    {
        if (i == 0)
            return WinLossType.VALUATION;
        return WinLossType.COUNT;
    }

}
