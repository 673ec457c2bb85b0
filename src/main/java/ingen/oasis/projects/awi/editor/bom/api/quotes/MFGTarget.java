/*
 * Shows and edits a row's manufacturer target price as text. The value is shown through CFormat4.
 * Edits are parsed by BDMath.convert before being stored on the row, and no recalculation follows.
 * Editing is limited to part, kit component or lamp, lot and accessory rows.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import istad.math.BDMath;

import norian.json.JObject;

public class MFGTarget extends QuoteColumnDefinition
{
    @Override
    public String getName()
    {
        return "MFG Target";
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
        jo.set("value", styles.CFormat4(row.getMFGTarget()));
    }

    @Override
    public boolean isEditable(ActionState act, IQuoteTransactionSetRow row)
    {
        return 
            (row.isPart() || 
                row.isKitComponentOrLamp(true) ||
                row.isLot() ||
                row.isAcc());
    }

    @Override
    public void setCellValue(
        ActionState act,
        JObject jMessage, IQuoteTransactionSetRow row, String str)
    {
        // Whatever BDMath.convert returns for the text, including for input it cannot parse, is
        // stored as is.
        row.setMFGTarget(BDMath.convert(str));
    }

}
