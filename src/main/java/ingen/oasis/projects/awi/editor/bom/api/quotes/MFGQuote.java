/*
 * Shows and edits a row's manufacturer quote reference as text. Edits store the string as given.
 * On display, a non-blank quote whose line expiration date is earlier than the current time is
 * shown in red, with a tooltip giving that date. Unlike the expiration date column, this warning
 * does not depend on the annotations flag.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import java.util.Date;

import norian.json.JObject;
import norian.util.DateUtil;
import norian.util.NString;

public class MFGQuote extends QuoteColumnDefinition
{
    @Override
    public String getName()
    {
        return "MFG Quote";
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
        jo.set("value", row.getMFGQuote());
        // For example, quote "Q1" with yesterday's expiration date warns, while a blank quote with
        // the same date does not, and neither does a null date.
        if(!NString.isBlank(row.getMFGQuote())
            && row.getQuoteLine().getMFGQuoteExpirationDate() != null
            && row.getQuoteLine().getMFGQuoteExpirationDate().before(new Date()))
        {
            jo.set("foreground", "red");
            jo.set("tooltip", "Quote out of date on " +  DateUtil.getOasisDateStandard(row.getQuoteLine().getMFGQuoteExpirationDate()));
        }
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
        // The expiration date is kept separately on the quote line, so changing the quote text
        // does not clear or move it.
        row.setMFGQuote(str);
    }

}
