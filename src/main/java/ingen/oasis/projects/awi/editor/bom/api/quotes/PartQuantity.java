/*
 * Shows the row's part quantity in a text column headed "PQ". Edits are passed straight to the
 * row, and only part, kit-component or lamp, and accessory rows can be edited.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import norian.json.JObject;

public class PartQuantity extends QuoteColumnDefinition {

    @Override
    public String getName() {
        return "PQ";
    }

    @Override
    public int getDefaultWidth() {
        return 75;
    }

    @Override
    public String getColumnType() {
        return "Text";
    }

    @Override
    public void getCellValue(final ActionState act, final JObject jo, final IQuoteTransactionSetRow row, final boolean bIncludeAnnotations) {

        // simple stuff
        jo.set("value", row.getPartQuantity());
    }

    @Override
    public boolean isEditable(final ActionState act, final IQuoteTransactionSetRow row) {
        return row.isPart() || row.isKitComponentOrLamp(true) || row.isAcc();
    }

    /**
     * The raw text is stored without parsing, and unlike the price columns, this setter does not
     * call recalculate.
     */
    @Override
    public void setCellValue(final ActionState act, final JObject jMessage, final IQuoteTransactionSetRow row, final String value) {

        // set
        row.setPartQuantity(value);    
    }
}
