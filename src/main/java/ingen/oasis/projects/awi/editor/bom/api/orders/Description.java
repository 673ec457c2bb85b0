/*
 * Defines the Description column, which shows and edits an order row's description and shows a
 * shipment line's own description read-only.
 */
package ingen.oasis.projects.awi.editor.bom.api.orders;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.OrderColumnDefinition;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;

import norian.json.JObject;

public class Description extends OrderColumnDefinition
    {
    @Override
    public String getName()
        {
        return "Description";
        }

    @Override
    public int getDefaultWidth()
        {
        return 45;
        }

    @Override
    public String getColumnType()
        {
        return "Text";
        }

    @Override
    public void getCellValue(UserContext context, JObject jo, ITransactionSetRow rowPO, boolean bIncludeAnnotations)
        {
        jo.set("value", rowPO.getDescription());

        if (bIncludeAnnotations)
            {
            // When isDifferentColor returns a color, the cell is highlighted and the tooltip shows
            // the earlier text, for example "was Steel bracket".
            final String strBG = isDifferentColor(rowPO, rowPO.getDescription(), rowPO.getDescriptionOld());

            if (strBG != null)
                {
                jo.set("background", strBG);
                jo.set("tooltip", "was " + rowPO.getDescriptionOld());
                }
            }
        }

    @Override
    public void getCellValue(UserContext context, JObject jo, ITransactionSetRow rowPO, CHSC_SHIPMENTLINE sl, boolean bIncludeAnnotations)
        {
        jo.set("value", sl.getDescription());
        }

    /**
     * The edited text is written straight to the row, with no trimming or validation in this
     * column.
     */
    @Override
    public void setCellValue(final ITransactionSetRow porow, final String strValue)
        {
        porow.setDescription(strValue);
        }

    /**
     * Descriptions cannot be edited on shipment lines from this column, and the value is dropped.
     */
    @Override
    public void setCellValue(CHSC_SHIPMENTLINE sl, String strValue)
        {
        // no op
        }
    }
