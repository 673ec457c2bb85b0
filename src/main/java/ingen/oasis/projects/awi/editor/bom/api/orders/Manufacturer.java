/*
 * Defines the Manufacturer column, which shows an order row's manufacturer display ID and writes
 * edits back to it. It uses a wider default width than the other text columns, and its cells carry
 * no annotations.
 */
package ingen.oasis.projects.awi.editor.bom.api.orders;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.OrderColumnDefinition;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;

import norian.json.JObject;

public class Manufacturer extends OrderColumnDefinition
    {
    @Override
    public String getName()
        {
        return "Manufacturer";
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
    public void getCellValue(UserContext context, JObject jo, ITransactionSetRow rowPO, boolean bIncludeAnnotations)
        {
        jo.set("value", rowPO.getManufacturerDisplayID());
        }

    @Override
    public void getCellValue(UserContext context, JObject jo, ITransactionSetRow rowPO, CHSC_SHIPMENTLINE sl, boolean bIncludeAnnotations)
        {
        // Shipment-line cells also read the display ID from the order row, not from the shipment
        // line, so both grids show the same manufacturer.
        jo.set("value", rowPO.getManufacturerDisplayID());
        }

    @Override
    public void setCellValue(final ITransactionSetRow porow, final String strValue)
        {
        porow.setManufacturerDisplayID(strValue);
        }

    /**
     * Edits made on shipment lines do not change the manufacturer.
     */
    @Override
    public void setCellValue(final CHSC_SHIPMENTLINE sl, final String strValue)
        {
        //no op
        }

    }
