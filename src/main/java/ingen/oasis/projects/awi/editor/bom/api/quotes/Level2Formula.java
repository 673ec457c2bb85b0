/*
 * Shows and edits a quote row's level 2 formula as a text column. Unlike the level 1 and level 3
 * formula columns, getCellValue passes the formula through unchanged, so a null formula goes to
 * jo.set as null and not as "=". The editable row kinds match those columns, and setCellValue
 * stores the text before calling recalculate.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import norian.json.JObject;

public class Level2Formula extends QuoteColumnDefinition
{
    @Override
    public String getName()
    {
        return "L2 Formula";
    }

    @Override
    public int getDefaultWidth()
    {
        return 50;
    }

    @Override
    public String getColumnType()
    {
        return "Text";
    }

    @Override
    public void getCellValue(
        ActionState act,
        JObject jo, 
        IQuoteTransactionSetRow row, 
        boolean bIncludeAnnotations)
    {
        jo.set("value", row.getLevel2Formula());
    }

    @Override
    public boolean isEditable(ActionState act, IQuoteTransactionSetRow row)
    {
        return
                row.isPart() ||
                row.isKitComponentOrLamp(true) ||
                row.isOverage() ||
                row.isLot() ||
                row.isRepLot() ||
                row.isFreight() ||
                row.isAcc();
    }

    @Override
    public void setCellValue(
        ActionState act,
        JObject jMessage, 
        IQuoteTransactionSetRow row, 
        String str)
    {
        row.setLevel2Formula(str);
        recalculate(row);
    }
}
