/*
 * Lists the kinds of data a backlog chart can be grouped by, pairs each with the label users see,
 * and maps a label back to its constant.
 */
package ingen.oasis.quotes.awi.model;

import java.util.HashMap;
import java.util.Map;

public enum DataType {

    MANUFACTURER("Manufacturer"),
    SALES_ACCOUNT("Sales Account"),
    CSR("CSR"),
    QUOTER("Quoter"),
    CUSTOMER("Customer"),
    ORDER_TYPE("Order Type"),
    WORK_GROUP("Work Group");

    private String viewName;

    private DataType(String viewName) {
        this.viewName = viewName;
    }

    public String getValue() {
        return viewName;
    }

    /**
     * Filled once by the static block below; all seven labels are distinct, so each label maps to
     * exactly one constant.
     */
    private static final Map<String, DataType> nameToView;
    static {
        nameToView = new HashMap<>();
        nameToView.put(MANUFACTURER.viewName, MANUFACTURER);
        nameToView.put(SALES_ACCOUNT.viewName, SALES_ACCOUNT);
        nameToView.put(CSR.viewName, CSR);
        nameToView.put(QUOTER.viewName, QUOTER);
        nameToView.put(CUSTOMER.viewName, CUSTOMER);
        nameToView.put(ORDER_TYPE.viewName, ORDER_TYPE);
        nameToView.put(WORK_GROUP.viewName, WORK_GROUP);
    }

    /**
     * Matching is exact and case-sensitive; an unknown or null label returns null instead of
     * throwing.
     */
    public static DataType getByName(String viewName) {
        return nameToView.get(viewName);
    }

}
