/*
 * Sell Formula column shows and edits the row's sell formula as text, and shows "=" when none is
 * stored. Each edit stores the raw text and then recalculates the row.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import norian.json.JObject;

public class SellFormula extends QuoteColumnDefinition {

    public String getName() {
        return "Sell Formula";
    }

    public int getDefaultWidth() {
        return 50;
    }

    public String getColumnType() {
        return "Text";
    }

    public void getCellValue(ActionState act, JObject jo, IQuoteTransactionSetRow row, boolean bIncludeAnnotations) {
        jo.set("value", row.getSellFormula() == null ? "=" : row.getSellFormula());
    }

    public boolean isEditable(ActionState act, IQuoteTransactionSetRow row) {
        // Kit header rows are not in this list, so their formula can only be viewed.
        return (row.isPart() || row.isKitComponentOrLamp(true) || row.isOverage() || row.isLot() || row.isRepLot() || row.isFreight() || row.isAcc());
    }

    public void setCellValue(ActionState act, JObject jMessage, IQuoteTransactionSetRow row, String value) {
        row.setSellFormula(value);
        recalculate(row);
    }
}
