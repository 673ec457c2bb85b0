/*
 * Shows and edits the expiration date of a quote line's manufacturer quote as a date column.
 * getCellValue formats the line's date with the standard date format. When annotations are
 * requested, it marks a past date red if the row has a non-blank manufacturer quote. Edits go
 * straight to the quote line rather than through a row setter, and no recalculation follows.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import java.util.Date;

import norian.json.JObject;
import norian.util.DateUtil;
import norian.util.NString;

public class MFGQuoteExpirationDate extends QuoteColumnDefinition
{
    @Override
    public String getName()
    {
        return "MFG Quote Exp Date";
    }

    @Override
    public int getDefaultWidth()
    {
        return 75;
    }

    @Override
    public String getColumnType()
    {
        
        return "Date";
    }

    @Override
    public void getCellValue(
        ActionState act,
        JObject jo, IQuoteTransactionSetRow row,
        boolean bIncludeAnnotations)
    {
        final String strDate = DateUtil.getOasisDateStandard(row.getQuoteLine().getMFGQuoteExpirationDate());
        jo.set("value", strDate);
        // All four conditions must hold: annotations requested, a manufacturer quote present, a
        // date set, and that date earlier than now. The tooltip reuses the formatted string
        // already placed in "value".
        if(bIncludeAnnotations
            && !NString.isBlank(row.getMFGQuote())
            && row.getQuoteLine().getMFGQuoteExpirationDate() != null
            && row.getQuoteLine().getMFGQuoteExpirationDate().before(new Date()))
        {
            jo.set("foreground", "red");
            jo.set("tooltip", "Quote out of date on " + strDate);
        }
    }

    @Override
    public boolean isEditable(ActionState act, IQuoteTransactionSetRow row)
    {
        // The editable row kinds match those of the manufacturer quote column, so a quote and its
        // date can be edited on the same rows.
        return
            (row.isPart() || 
                row.isKitComponentOrLamp(true) || 
                row.isLot() ||
                row.isAcc());
    }

    /**
     * Edits are written to the line's manufacturer quote expiration date. Text that cannot be
     * parsed as a date clears it.
     */
    @Override
    public void setCellValue(
        ActionState act,
        JObject jMessage, IQuoteTransactionSetRow row, String str)
    {
        row.getQuoteLine().setMFGQuoteExpirationDate(DateUtil.parseDateStandard(str));
    }

}
