/*
 * Resell column shows the row's resell flag as the text marker "[X]" or "[_]". An edit ignores the
 * typed value and flips the flag, then recalculates the row.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import norian.json.JObject;

public class Resell extends QuoteColumnDefinition {

    public String getName() {
        return "Resell";
    }

    public int getDefaultWidth() {
        return 25;
    }

    public String getColumnType() {
        return "Boolean";
    }

    public void getCellValue(ActionState act, JObject jo, IQuoteTransactionSetRow row, boolean bIncludeAnnotations) {
        jo.set("value", row.isResell() ? "[X]" : "[_]");
    }

    public boolean isEditable(ActionState act, IQuoteTransactionSetRow row) {
        // Overage rows can be toggled whatever their manufacturer is.
        if (row.isOverage())
            return true;
        // Otherwise the manufacturer must allow resale without requiring it. Rows with no
        // manufacturer stay locked.
        if (row.getManufacturer() != null && row.getManufacturer().isResaleOk() && !row.getManufacturer().isResaleOnly())
            return (row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() || row.isOverage() || row.isNote() || row.isAcc());
        return false;
    }

    public void setCellValue(ActionState act, JObject jMessage, IQuoteTransactionSetRow row, String value) {
        row.setResell(!row.isResell());
        recalculate(row);
    }
}
