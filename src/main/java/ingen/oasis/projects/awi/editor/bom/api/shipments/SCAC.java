/*
 * Defines an 80-wide text shipment column for a line's carrier code (SCAC). The cell appears only
 * for lines of date type 2. For those lines, annotations compare a nonblank code against each
 * carrier from CHSC_CARRIER.getAll. When none matches, the text turns red with an "Undefined SCAC"
 * tooltip. Edits store the typed code as is, on any line.
 */
package ingen.oasis.projects.awi.editor.bom.api.shipments;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.ShipmentColumnDefinition;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_CARRIER;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.util.Debug;
import istad.util.StringExtras;

import norian.json.JObject;

public class SCAC extends ShipmentColumnDefinition
{
    @Override
    public String getName()
    {
        return "SCAC";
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
    public void getCellValue(UserContext context, JObject joOuter, ITransactionSetRow row, CHSC_SHIPMENTLINE sl, boolean bIncludeAnnotations)
    {
        // SCAC is only useful if this is a shipment, not a target date
        if (sl.getDateType() == 2)
        {
            JObject jo = new JObject();
            joOuter.set("SCAC", jo);
            jo.set("value", sl.getSCAC());

            if (bIncludeAnnotations)
            {
                try
                {
                    if (!StringExtras.isBlankNULL(sl.getSCAC()))
                    {
                        // The full carrier list is read over the context's connection each time an
                        // annotated cell is built.
                        CHSC_CARRIER[] pqs = CHSC_CARRIER.getAll(context.getAnyConnection());
                        // A null or empty carrier list skips the check, so no code is flagged when
                        // no carriers come back.
                        if (pqs != null && pqs.length > 0)
                        {
                            // Red is the default and is cleared on the first exact, case-sensitive
                            // match. For example, "abcd" stays red against a carrier coded "ABCD".
                            String strColor = "red";
                            for (CHSC_CARRIER pq : pqs)
                            {
                                if (pq.getCode()
                                        .equals(sl.getSCAC()))
                                {
                                    strColor = null;
                                    break;
                                }
                            }
                            if (strColor != null)
                            {
                                jo.set("foreground", strColor);
                                jo.set("tooltip", "Undefined SCAC");
                            }
                        }
                    }
                } catch (Exception ex)
                {
                    // Lookup errors are only logged; the cell keeps its value with no annotation.
                    Debug.log(ex);
                }
            }
        }
    }

    @Override
    public void setCellValue(CHSC_SHIPMENTLINE sl, String strValue)
    {
        // The code is not checked against carriers here. Unknown codes are only flagged when the
        // cell is displayed.
        sl.setSCAC(strValue);
    }

}
