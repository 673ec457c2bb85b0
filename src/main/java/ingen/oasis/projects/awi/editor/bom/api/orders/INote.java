/*
 * Defines the INote column, a plain text column that shows and edits an order row's INote. It adds
 * no change highlighting or other annotations, even when bIncludeAnnotations is set.
 */
package ingen.oasis.projects.awi.editor.bom.api.orders;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.OrderColumnDefinition;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;

import norian.json.JObject;

public class INote extends OrderColumnDefinition
    {
    @Override
    public String getName()
        {
        return "INote";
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
        jo.set("value", rowPO.getINote());
        }

    /**
     * Leaves the cell JSON untouched, so shipment-line cells in this column carry no value at all.
     */
    @Override
    public void getCellValue(UserContext context, JObject jo, ITransactionSetRow rowPO, CHSC_SHIPMENTLINE sl, boolean bIncludeAnnotations)
        {
        }

    @Override
    public void setCellValue(final ITransactionSetRow porow, final String strValue)
        {
        porow.setINote(strValue);
        }

    /**
     * Edits coming from shipment lines are ignored, so a shipment line's INote cannot be changed
     * here.
     */
    @Override
    public void setCellValue(final CHSC_SHIPMENTLINE sl, final String strValue)
        {
        //no op
        }
    }
