/*
 * Shows and edits the free-text note on a quote row. The value is the row's line note, written
 * back unchanged on edit, with no recalculation. Editing covers part, kit, lot, overage, profit,
 * courtesy quote, no quote, kit component or lamp and accessory rows, so other kinds, such as
 * blank or charge rows, cannot have their note edited in this column.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import norian.json.JObject;

public class Note extends QuoteColumnDefinition
{
    @Override
    public String getName()
    {
        return "Note";
    }

    @Override
    public int getDefaultWidth()
    {
        return 75;
    }

    @Override
    public String getColumnType()
    {
        return "Text";
    }

    @Override
    public void getCellValue(
        ActionState act,
        JObject jo, IQuoteTransactionSetRow row,
        boolean bIncludeAnnotations)
    {
        jo.set("value", row.getLineNote());
    }

    @Override
    public boolean isEditable(ActionState act, IQuoteTransactionSetRow row)
    {
        return row.isPart()
            || row.isKit()
            || row.isLot()
            || row.isOverage()
            || row.isProfit()
            || row.isCourtesyQuote()
            || row.isNoQuote()
            || row.isKitComponentOrLamp(true)
            || row.isAcc();
    }

    @Override
    public void setCellValue(
        ActionState act,
        JObject jMessage, IQuoteTransactionSetRow row, String str)
    {
        row.setLineNote(str);
    }

}
