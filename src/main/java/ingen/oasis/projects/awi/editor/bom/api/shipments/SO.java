/*
 * Defines a 50-wide text shipment column labeled SO that shows and edits a line's manufacturer
 * order value. The nested "SO" cell is written for every line whatever its date type, and it never
 * carries annotations.
 */
package ingen.oasis.projects.awi.editor.bom.api.shipments;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.ShipmentColumnDefinition;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;

import norian.json.JObject;

public class SO extends ShipmentColumnDefinition
{
    @Override
    public String getName()
    {
        return "SO";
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
    public void getCellValue(UserContext context, JObject joOuter, ITransactionSetRow row, CHSC_SHIPMENTLINE line, boolean bIncludeAnnotations)
    {
        JObject jo = new JObject();
        joOuter.set("SO", jo);
        jo.set("value", line.getMFGOrder());
    }

    @Override
    public void setCellValue(CHSC_SHIPMENTLINE sl, String strValue)
    {
        // The text is stored exactly as entered, with no date type check.
        sl.setMFGOrder(strValue);
    }
}
