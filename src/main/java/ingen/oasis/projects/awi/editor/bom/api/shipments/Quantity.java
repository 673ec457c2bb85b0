/*
 * Defines a 45-wide numeric shipment column for a line's quantity shipped. Unlike the other
 * shipment columns here, getCellValue writes the value directly into the object it receives
 * instead of into a nested cell.
 */
package ingen.oasis.projects.awi.editor.bom.api.shipments;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.ShipmentColumnDefinition;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;

import norian.json.JObject;

public class Quantity extends ShipmentColumnDefinition
{
    @Override
    public String getName()
    {
        return "Quantity";
    }

    @Override
    public int getDefaultWidth()
    {
        return 45;
    }

    @Override
    public String getColumnType()
    {
        return "Number";
    }

    @Override
    public void getCellValue(UserContext context, JObject jo, ITransactionSetRow rowPO, CHSC_SHIPMENTLINE sl, boolean bIncludeAnnotations)
    {
		jo.set("value", sl.getQuantityShipped());
    }
    
	@Override
	public void setCellValue(CHSC_SHIPMENTLINE sl, String strValue)
	{
		// The entered text goes through the norian integer parser before it is stored as the
		// shipped quantity.
		sl.setQuantityShipped(norian.math.Integer.parse(strValue));
	}
}
