/*
 * Spec'd Brand column shows and edits the quote line's specified manufacturer ID as plain text.
 * Edits store the string as typed, with no lookup, validation or recalculation.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import norian.json.JObject;

public class SpecdBrand extends QuoteColumnDefinition {

    public String getName() {
        return "Spec'd Brand";
    }

    public int getDefaultWidth() {
        return 75;
    }

    public String getColumnType() {
        return "Text";
    }

    public void getCellValue(ActionState act, JObject jo, IQuoteTransactionSetRow row, boolean bIncludeAnnotations) {
        jo.set("value", row.getQuoteLine().getSpecdManufacturerID());
    }

    public boolean isEditable(ActionState act, IQuoteTransactionSetRow row) {
        // Only part, kit component or lamp, lot and accessory rows can be edited; kit headers and
        // all other row types are read-only.
        return row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() || row.isAcc();
    }

    public void setCellValue(ActionState act, JObject jMessage, IQuoteTransactionSetRow row, String value) {
        row.getQuoteLine().setSpecdManufacturerID(value);
    }
}
