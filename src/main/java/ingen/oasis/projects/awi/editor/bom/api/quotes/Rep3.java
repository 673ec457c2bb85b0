/*
 * Shows rep estimate slot 3 as a narrow, right-aligned text column. Display and editability are
 * delegated to the rep column model held by the editor's own ActionState subtype. Every method
 * casts act to that subtype, so a different ActionState fails with a ClassCastException. Edits
 * store the text as the quote line's Rep3 estimate, and the alias is the quote's Rep3 value.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import norian.json.JObject;

public class Rep3 extends QuoteColumnDefinition {

    @Override
    public String getName() {
        return "Rep3";
    }

    @Override
    public int getDefaultWidth() {
        return 25;
    }

    @Override
    public String getColumnType() {
        return "Text-Right";
    }

    @Override
    public void getCellValue(final ActionState act, final JObject jo, final IQuoteTransactionSetRow row, final boolean bIncludeAnnotations) {

        // value comes from the rep column model
        ingen.oasis.projects.awi.editor.bom.api.ActionState actQ = (ingen.oasis.projects.awi.editor.bom.api.ActionState) act;
        // Slot 3 must agree with setRep3Estimate and getRep3 below; the sibling columns use slots
        // 1, 2 and 4.
        actQ.getRepColumnModel().getValue(jo, row, 3);
    }

    @Override
    public boolean isEditable(final ActionState act, final IQuoteTransactionSetRow row) {
        ingen.oasis.projects.awi.editor.bom.api.ActionState actQ = (ingen.oasis.projects.awi.editor.bom.api.ActionState) act;
        // Whether the cell can be edited is decided per row by the rep column model for slot 3.
        return actQ.getRepColumnModel().isCellEditable(row, 3);
    }

    @Override
    public void setCellValue(final ActionState act, final JObject jMessage, final IQuoteTransactionSetRow row, final String value) {

        // set
        row.getQuoteLine().setRep3Estimate(value);

        // look up the rep column for the new value
        ingen.oasis.projects.awi.editor.bom.api.ActionState actQ = (ingen.oasis.projects.awi.editor.bom.api.ActionState) act;
        actQ.getRepColumnModel().getRepColumn(value);
    }

    @Override
    public String getAlias(final ActionState act) {
        ingen.oasis.projects.awi.editor.bom.api.ActionState actQ = (ingen.oasis.projects.awi.editor.bom.api.ActionState) act;

        actQ.getRepColumnModel();
        // The column alias is read from the quote itself, so the header follows the quote's Rep3
        // value.
        return actQ.getQuoteTransactionSet().getQuote().getRep3();
    }
}
