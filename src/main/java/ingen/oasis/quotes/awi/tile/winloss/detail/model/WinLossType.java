/*
 * Lists the four measures a win/loss result can be shown in, each with a display label, and maps a
 * label back to its constant.
 */
package ingen.oasis.quotes.awi.tile.winloss.detail.model;

import java.util.HashMap;
import java.util.Map;

public enum WinLossType
{
    VALUATION("Win Value"), VALUATION_PERCENTAGE("Win Value Percentage"), COUNT("Win Count"), COUNT_PERCENTAGE(
            "Win Count Percentage");

    private String viewName;

    private WinLossType(final String type)
    {
        this.viewName = type;
    }

    public String getType()
    {
        return viewName;
    }

    /**
     * Keyed by display label; for example, "Win Count" gives COUNT, and text matching no label
     * gives null from getByName.
     */
    private static final Map<String, WinLossType> nameToView = new HashMap<>();

    static
    {
        nameToView.put(VALUATION.viewName, VALUATION);
        nameToView.put(COUNT.viewName, COUNT);
        nameToView.put(COUNT_PERCENTAGE.viewName, COUNT_PERCENTAGE);
        nameToView.put(VALUATION_PERCENTAGE.viewName, VALUATION_PERCENTAGE);
    }

    public static WinLossType getByName(final String viewName)
    {
        return nameToView.get(viewName);
    }
}
