/*
 * Lists the data categories a win/loss detail view can show, each with a display label, and turns
 * a stored label back into its constant. The declaration order sets the item order in the combo
 * model that indexes values().
 */
package ingen.oasis.quotes.awi.tile.winloss.detail.model;

import java.util.HashMap;
import java.util.Map;

public enum DataType
{
    DIRECT_CUSTOMERS("Top 50 DirectCustomers"),
    INDIRECT_CUSTOMERS("Top 50 IndirectCustomers"), SPECIFIERS("Top 50 Specifiers"), MANUFACTURER(
            "Manufacturer"), SALES_ACCOUNT("SalesAccount"), QUOTER("Quoter"), RANK(
                    "Rank"), WORKGROUP("Workgroup"), VERTICAL_MARKET("VerticalMarket"), SPECIFIED_PROEJECT(
                            "SpecifiedProject"), TRANSACTION("Top 50 Quotes");

    /**
     * Display label; getByName matches this exact text, including case and spaces.
     */
    private String type;

    private DataType(final String viewName)
    {
        this.type = viewName;
    }

    public String getType()
    {
        return type;
    }

    /**
     * Label-to-constant lookup, filled once in the static block with every constant, so each label
     * maps back to its own constant.
     */
    private static final Map<String, DataType> nameToView = new HashMap<String, DataType>();

    static
    {
        nameToView.put(DIRECT_CUSTOMERS.type, DIRECT_CUSTOMERS);
        nameToView.put(INDIRECT_CUSTOMERS.type, INDIRECT_CUSTOMERS);
        nameToView.put(SPECIFIERS.type, SPECIFIERS);
        nameToView.put(MANUFACTURER.type, MANUFACTURER);
        nameToView.put(QUOTER.type, QUOTER);
        nameToView.put(WORKGROUP.type, WORKGROUP);
        nameToView.put(SPECIFIED_PROEJECT.type, SPECIFIED_PROEJECT);
        nameToView.put(SALES_ACCOUNT.type, SALES_ACCOUNT);
        nameToView.put(QUOTER.type, QUOTER);
        nameToView.put(RANK.type, RANK);
        nameToView.put(VERTICAL_MARKET.type, VERTICAL_MARKET);
        nameToView.put(TRANSACTION.type, TRANSACTION);
    }

    /**
     * Returns null for any text that is not an exact label; for example, "Rank" gives RANK but
     * "RANK" gives null.
     */
    public static DataType getByName(final String viewName)
    {
        return nameToView.get(viewName);
    }
}
