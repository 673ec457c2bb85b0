/*
 * Defines the "UQ" quote grid column, 75 wide and text-typed, that shows a row's unit quantity,
 * lets it be edited, and recalculates the row after each edit.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import norian.json.JObject;

public class UnitQuantity extends QuoteColumnDefinition
{

    @Override
    public String getName()
    {
        return "UQ";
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
    public void getCellValue(ActionState act, JObject jo, IQuoteTransactionSetRow row, boolean bIncludeAnnotations)
    {
        jo.set("value", row.getUnitQuantity());
    }

    @Override
    public boolean isEditable(ActionState act, IQuoteTransactionSetRow row)
    {
        // This is a narrower set than the Type, Voltage and WLamp columns use. Only part,
        // kit-component-or-lamp and accessory rows may change it.
        return (row.isPart() || row.isKitComponentOrLamp(true)
                || row.isAcc());
    }

    @Override
    public void setCellValue(ActionState act, JObject jMessage, IQuoteTransactionSetRow row, String strValue)
    {
        row.setUnitQuantity(strValue);
        // Recalculation comes after the store so that it works from the newly entered unit
        // quantity.
        recalculate(row);
    }

}
