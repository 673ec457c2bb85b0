/*
 * Defines an 80-wide text shipment column for a line's manufacturer warehouse id. The cell is
 * added only for date types 1 and 2, and lines of other types get no "Warehouse" entry.
 * setCellValue stores the text whatever the date type.
 */
package ingen.oasis.projects.awi.editor.bom.api.shipments;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.ShipmentColumnDefinition;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;

import norian.json.JObject;

public class Warehouse extends ShipmentColumnDefinition
{
    @Override
    public String getName()
    {
        return "Warehouse";
    }

    @Override
    public int getDefaultWidth()
    {
        return 80;
    }

    @Override
    public String getColumnType()
    {
        return "Text";
    }

    @Override
    public void getCellValue(UserContext context, JObject joOuter, ITransactionSetRow row, CHSC_SHIPMENTLINE line, boolean bIncludeAnnotations)
    {
        // Case 1 falls through to case 2, so both types build the same nested cell.
        switch (line.getDateType())
        {
            case 1:
            case 2:
                JObject jo = new JObject();
                joOuter.set("Warehouse", jo);
                jo.set("value", line.getMFGWHSEID());
                break;
        }

    }

    @Override
    public void setCellValue(CHSC_SHIPMENTLINE sl, String strValue)
    {
        sl.setMFGWHSEID(strValue);
    }
}
