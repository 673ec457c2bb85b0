/*
 * Translates editor column names between two naming sets, held in a pair of maps filled from the
 * same pairs so that each direction mirrors the other. A name with no entry passes through
 * unchanged, for example "Code" stays "Code".
 */
package ingen.oasis.projects.awi.editor.bom.api;

import java.util.HashMap;

public class AliasColumnNames {
    HashMap<String, String> hmFrom27To40 = new HashMap<>();
    HashMap<String, String> hmFrom40To27 = new HashMap<>();
    static AliasColumnNames one;

    /**
     * The one instance is created on the first call and shared after that.
     */
    public static AliasColumnNames getInstance() {
        if (one == null)
            one = new AliasColumnNames();
        return one;
    }

    private AliasColumnNames() {
        add("Part", "Catalog");
        add("BQty", "Quantity");
        add("MFG", "Manufacturer");
        add("Base Comm", "Base Commission");
        add("OBase Comm", "OBase Commission");
        add("Sell Comm", "Sell Commission");
        add("Landed", "Landed Cost");
    }

    /**
     * A repeated name replaces its earlier mapping in each map.
     */
    public final void add(String strV27, String strV40) {
        hmFrom27To40.put(strV27, strV40);
        hmFrom40To27.put(strV40, strV27);
    }

    /**
     * For example, "Part" becomes "Catalog" and "BQty" becomes "Quantity".
     */
    public String convert27to40(String str27) {
        String strResult = hmFrom27To40.get(str27);
        if (strResult == null)
            strResult = str27;
        return strResult;
    }

    public String convert40to27(String str40) {
        String strResult = hmFrom40To27.get(str40);
        if (strResult == null)
            strResult = str40;
        return strResult;
    }
}
