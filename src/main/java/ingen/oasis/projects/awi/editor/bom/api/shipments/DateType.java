/*
 * Defines a narrow, 20-wide, effectively read-only shipment column that shows a line's date type
 * as text. getCellValue builds its own nested cell object under the "DateType" key of the outer
 * object, rather than writing into the object it receives.
 */
package ingen.oasis.projects.awi.editor.bom.api.shipments;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.ShipmentColumnDefinition;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;

import norian.json.JObject;

public class DateType extends ShipmentColumnDefinition
{
    @Override
    public String getName()
    {
        return "DateType";
    }

    @Override
    public int getDefaultWidth()
    {
        return 20;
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
		joOuter.set("DateType", jo);
		// This shows the string form of the date type. Sibling columns branch on its numeric form,
		// where 1 selects schedule dates and 2 selects shipped dates.
		jo.set("value", line.getDateTypeS());
    }

	@Override
	public void setCellValue(CHSC_SHIPMENTLINE sl, String strValue)
	{
		// the date type is not changed from this column
	}
}
