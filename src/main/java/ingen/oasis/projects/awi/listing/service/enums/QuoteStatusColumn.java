/*
 * Names the columns of a quote status table and pairs each constant with its display label. It
 * also builds a fixed-order JSON array of those labels for laying out the columns.
 */
package ingen.oasis.projects.awi.listing.service.enums;

import norian.json.JArray;

public enum QuoteStatusColumn {
    ID("ID"),
    NAME("Name"),
    ON_QUOTE("On Quote"),
    ON_SUBMITTAL("On Submittal"),
    ON_WIN ("On Win"),
    ON_ORDER("On Order"),
    LOST("Lost"),
    INACTIVE("Inactive"),
    AS_ORDER("As Order"),
    STAGE("Stage"),
    DISPLAY("Display");

    private String option;
    private String[] arrStr = {"ID", "Name", "On Quote", "On Submittal", "On Win", "On Order", "Lost", "Inactive", "As Order", "Stage", "Display"};

    QuoteStatusColumn(String option) {
        this.option = option;
    }

    public String value() {
        return option;
    }

    /**
     * Builds the array from arrStr rather than values(), so arrStr alone sets the order, and every
     * constant returns the same list.
     */
    public JArray getOrderedListJsonArray() {
        JArray jStatusColumns = new JArray();
        for (String strColumn : arrStr) {
            jStatusColumns.add(strColumn);
        }

        return jStatusColumns;
    }
}
