/*
 * Rep5 column cells defer to the action state's rep column model, with slot 5 passed in each call,
 * both for the value shown and for whether the cell can be edited. The act argument is cast to the
 * bom editor's ActionState subtype, so each method needs that subtype or throws
 * ClassCastException. An edit stores the typed text as the quote line's rep 5 estimate. The header
 * alias comes from the quote's own Rep5 field.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import norian.json.JObject;

public class Rep5 extends QuoteColumnDefinition {

    public String getName() {
        return "Rep5";
    }

    public int getDefaultWidth() {
        return 25;
    }

    public String getColumnType() {
        return "Text-Right";
    }

    public void getCellValue(ActionState act, JObject jo, IQuoteTransactionSetRow row, boolean bIncludeAnnotations) {
        ingen.oasis.projects.awi.editor.bom.api.ActionState actQ = (ingen.oasis.projects.awi.editor.bom.api.ActionState)act;
        // The model writes the cell value into jo itself; nothing is returned here.
        actQ.getRepColumnModel().getValue(jo, row, 5);
    }

    public boolean isEditable(ActionState act, IQuoteTransactionSetRow row) {
        ingen.oasis.projects.awi.editor.bom.api.ActionState actQ = (ingen.oasis.projects.awi.editor.bom.api.ActionState)act;
        return actQ.getRepColumnModel().isCellEditable(row, 5);
    }

    public void setCellValue(ActionState act, JObject jMessage, IQuoteTransactionSetRow row, String value) {
        row.getQuoteLine().setRep5Estimate(value);
        ingen.oasis.projects.awi.editor.bom.api.ActionState actQ = (ingen.oasis.projects.awi.editor.bom.api.ActionState)act;
        actQ.getRepColumnModel().getRepColumn(value);
    }

    public String getAlias(ActionState act) {
        ingen.oasis.projects.awi.editor.bom.api.ActionState actQ = (ingen.oasis.projects.awi.editor.bom.api.ActionState)act;
        actQ.getRepColumnModel();
        return actQ.getQuoteTransactionSet().getQuote().getRep5();
    }
}
