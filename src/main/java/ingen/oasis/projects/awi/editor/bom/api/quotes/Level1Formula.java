/*
 * Defines a text column in the quote grid that shows and edits a row's level 1 formula.
 * getCellValue puts the formula into the cell JSON under "value", with "=" in place of null.
 * isEditable allows edits on part, kit component or lamp, overage, lot, rep lot, freight and
 * accessory rows. setCellValue stores the typed text and then calls the inherited recalculate.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import norian.json.JObject;

public class Level1Formula extends QuoteColumnDefinition
{
    @Override
    public String getName()
    {
        return "L1 Formula";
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
        // a null formula means lookup - so to avoid confusion, "=" is
        //    returned in place of null.
        jo.set("value",
            ((row.getLevel1Formula() == null)
            ?
            "="
            :
            row.getLevel1Formula()));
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
        row.setLevel1Formula(str);
        // Recalculation comes after the formula is stored, so the row's figures are worked out
        // from the new text and not the old.
        recalculate(row);
    }
}
