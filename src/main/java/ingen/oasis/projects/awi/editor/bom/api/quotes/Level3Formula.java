/*
 * Shows and edits a quote row's level 3 formula as a text column. Display swaps a null formula for
 * "=". Edits are accepted on part, kit component or lamp, overage, lot, rep lot, freight and
 * accessory rows. Each edit stores the raw string and then triggers the inherited recalculate.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import norian.json.JObject;

public class Level3Formula extends QuoteColumnDefinition
{
    @Override
    public String getName()
    {
        return "L3 Formula";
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
            ((row.getLevel3Formula() == null)
            ?
            "="
            :
            row.getLevel3Formula()));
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
        row.setLevel3Formula(str);
        // Recalculating after the setter lets the level 3 figures follow the formula just entered.
        recalculate(row);
    }
}
