/*
 * Defines a centered-text quote grid column, 75 wide, that shows and edits a row's type string.
 * When annotations are requested, getCellValue applies two checks in order. First, on ordered or
 * order-pending transaction sets, it colors the cell by the furthest vendor stage with a nonzero
 * quantity. Then it flags types longer than the manufacturer's fixture-type limit. Because the
 * length check runs second, its red background and tooltip replace any stage coloring set before
 * it.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.util.Debug;

import norian.json.JObject;

public class Type extends QuoteColumnDefinition
{
    @Override
    public String getName()
    {
        return "Type";
    }

    @Override
    public int getDefaultWidth()
    {
        return 75;
    }

    @Override
    public String getColumnType()
    {
        return "Text-Centered";
    }

    @Override
    public void getCellValue(ActionState act, JObject jo, IQuoteTransactionSetRow row, boolean bIncludeAnnotations)
    {
        jo.set("value", row.getType());

        if (bIncludeAnnotations)
        {
            if (row.getTransactionSet()
                    .isOrdered()
                    || row.getTransactionSet()
                    .isOrderPending())
            {
                // Stages are tested as invoiced, then shipped, then ordered, and only the first
                // nonzero one sets the color and tooltip. A row invoiced for 4 and ordered for 10
                // shows only the invoiced tint with "Invoiced 4".
                if (isNotZero(row.getQuantityOnVendorInvoices()))
                {
                    jo.set("background", "#F6EF78");
                    jo.set("tooltip", "Invoiced " + row.getQuantityOnVendorInvoices());
                } else if (isNotZero(row.getQuantityOnVendorShipments(true)))
                {
                    jo.set("background", "#c0a788");
                    jo.set("tooltip", "Shipped " + row.getQuantityOnVendorShipments(true));
                } else
                {
                    if (isNotZero(row.getQuantityOnVendorOrders()))
                    {
                        jo.set("background", "#6487C4");
                        jo.set("tooltip", "Ordered " + row.getQuantityOnVendorOrders());
                    }
                }
            }

            // A failure in the manufacturer lookup or the length check is logged and swallowed.
            // The cell still returns its value and any stage coloring.
            try
            {
                CHSC_MANUFACTURERS mfg = row.getManufacturer();
                // A limit of zero or less turns the check off. Example: with a limit of 8 and type
                // "ABCDEFGHIJ", n is 10, so the cell turns red with "Fixture type is 10
                // characters. Manufacturer max is 8 characters."
                if (mfg != null && row.getType() != null && mfg.getFixtureTypeLength() > 0)
                {
                    int n = row.getType()
                            .length();
                    if (n > mfg.getFixtureTypeLength())
                    {
                        jo.set("background", "red");
                        jo.set("tooltip", "Fixture type is " + n + " characters. Manufacturer max is " + mfg.getFixtureTypeLength() + " characters.");
                    }
                }
            } catch (Exception ex)
            {
                Debug.log(ex);
            }
        }
    }

    @Override
    public boolean isEditable(ActionState act, IQuoteTransactionSetRow row)
    {
        // Only the listed row kinds may edit the type; any other kind of row gets a read-only
        // cell.
        return (row.isPart() || row.isCourtesyQuote() || row.isNoQuote() || row.isAdder()
                || row.isLot() || row.isNote() || row.isINote() || row.isBlank() || row.isDrawings()
                || row.isCharge() || row.isAlternate() || row.isOverage() || row.isKit() || row.isKitComponentOrLamp(true)
                || row.isAcc());
    }

    @Override
    public void setCellValue(ActionState act, JObject jMessage, IQuoteTransactionSetRow row, String strValue)
    {
        // No length check happens here. Over-length types are only flagged when getCellValue next
        // builds the cell with annotations.
        row.setType(strValue);
    }
}
