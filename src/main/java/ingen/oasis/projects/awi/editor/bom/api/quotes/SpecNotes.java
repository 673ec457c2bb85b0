/*
 * Spec Notes column shows and edits the quote line's specified notes as plain text, with no
 * validation or recalculation after an edit.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import norian.json.JObject;

public class SpecNotes extends QuoteColumnDefinition {

    public String getName() {
        return "Spec Notes";
    }

    public int getDefaultWidth() {
        return 150;
    }

    public String getColumnType() { return "Text"; }

    public void getCellValue(ActionState act, JObject jo, IQuoteTransactionSetRow row, boolean bIncludeAnnotations) {
        jo.set("value", row.getQuoteLine().getSpecdNOTES());
    }

    public boolean isEditable(ActionState act, IQuoteTransactionSetRow row) {
        // Kit header rows are left out, unlike in the Spec Stat column, so only part, kit
        // component or lamp, lot and accessory lines take notes.
        return row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() || row.isAcc();
    }

    public void setCellValue(ActionState act, JObject jMessage, IQuoteTransactionSetRow row, String value) {
        row.getQuoteLine().setSpecdNOTES(value);
    }
}
