/*
 * Defines a 100-wide text shipment column labeled Tracking that shows a line's PRO number only for
 * date type 2 lines. For other types the "Tracking" cell is left out entirely. Edits store the
 * text into the PRO number on any line, without checking the date type.
 */
package ingen.oasis.projects.awi.editor.bom.api.shipments;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.ShipmentColumnDefinition;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;

import norian.json.JObject;

public class Tracking extends ShipmentColumnDefinition
{
    @Override
    public String getName()
    {
        return "Tracking";
    }

    @Override
    public int getDefaultWidth()
    {
        return 100;
    }

    @Override
    public String getColumnType()
    {
        return "Text";
    }

    @Override
    public void getCellValue(UserContext context, JObject joOuter, ITransactionSetRow row, CHSC_SHIPMENTLINE line, boolean bIncludeAnnotations)
    {
        // Type 1 lines have no tracking entry in the outer object, rather than an empty value.
        if (line.getDateType() == 2)
        {
            JObject jo = new JObject();
            joOuter.set("Tracking", jo);
            jo.set("value", line.getProNumber());
        }
    }

    @Override
    public void setCellValue(CHSC_SHIPMENTLINE sl, String strValue)
    {
        sl.setProNumber(strValue);
    }
}
