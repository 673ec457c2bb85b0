/*
 * Defines the Note column, which shows and edits an order row's note and marks a changed note with
 * a background and its earlier text.
 */
package ingen.oasis.projects.awi.editor.bom.api.orders;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.OrderColumnDefinition;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;

import norian.json.JObject;

public class Note extends OrderColumnDefinition
    {
    @Override
    public String getName()
        {
        return "Note";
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
        jo.set("value", rowPO.getNote());

        if (bIncludeAnnotations)
            {
            // A non-null color means the note differs from its earlier value, and the tooltip then
            // reads "was " followed by that old note.
            final String strBG = isDifferentColor(rowPO, rowPO.getNote(), rowPO.getNoteOld());

            if (strBG != null)
                {
                jo.set("background", strBG);
                jo.set("tooltip", "was " + rowPO.getNoteOld());
                }
            }
        }

    /**
     * Leaves the cell JSON untouched, so shipment-line cells get no value in this column.
     */
    @Override
    public void getCellValue(UserContext context, JObject jo, ITransactionSetRow rowPO, CHSC_SHIPMENTLINE sl, boolean bIncludeAnnotations)
        {
        }

    @Override
    public void setCellValue(final ITransactionSetRow porow, final String strValue)
        {
        porow.setNote(strValue);
        }

    /**
     * Notes cannot be edited on shipment lines, and the value is ignored.
     */
    @Override
    public void setCellValue(CHSC_SHIPMENTLINE sl, String strValue)
        {
        // no op
        }
    }
