/*
 * Defines a 75-wide text quote column that displays a row's voltage string and writes edits
 * straight back to the row. Annotations are never added, so the cell only carries its value.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import norian.json.JObject;

public class Voltage extends QuoteColumnDefinition
{

    @Override
    public String getName()
    {
        return "Voltage";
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
        jo.set("value", row.getVoltage());
    }

    @Override
    public boolean isEditable(ActionState act, IQuoteTransactionSetRow row)
    {
        // The same row kinds that may edit the Type column may edit this one; other kinds stay
        // read-only.
        return (row.isPart() || row.isCourtesyQuote() || row.isNoQuote() || row.isAdder()
                || row.isLot() || row.isNote() || row.isINote() || row.isBlank() || row.isDrawings()
                || row.isCharge() || row.isAlternate() || row.isOverage() || row.isKit() || row.isKitComponentOrLamp(true)
                || row.isAcc());
    }

    @Override
    public void setCellValue(ActionState act, JObject jMessage, IQuoteTransactionSetRow row, String strValue)
    {
        // The raw string is stored unparsed. Unlike the unit quantity column, no recalculation
        // follows.
        row.setVoltage(strValue);
    }

}
