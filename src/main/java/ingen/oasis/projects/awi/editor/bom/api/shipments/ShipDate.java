/*
 * Defines a 40-wide date shipment column that shows whichever date applies to a line: the schedule
 * date for date type 1 and the shipped date for type 2. Lines of any other date type get no cell
 * and no annotations. setCellValue sends input to the same field, chosen by the same date type.
 */
package ingen.oasis.projects.awi.editor.bom.api.shipments;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.orders.bom.cols2.Util;
import ingen.oasis.projects.awi.editor.bom.api.ShipmentColumnDefinition;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;

import java.util.Date;

import norian.json.JObject;
import norian.util.DateUtil;
import norian.util.NString;

public class ShipDate extends ShipmentColumnDefinition
{
    @Override
    public String getName()
    {
        return "Ship Date";
    }

    @Override
    public int getDefaultWidth()
    {
        return 40;
    }

    @Override
    public String getColumnType()
    {
        return "Date";
    }

    @Override
    public void getCellValue(UserContext context, JObject joOuter, ITransactionSetRow row, CHSC_SHIPMENTLINE line, boolean bIncludeAnnotations)
    {
        // When the date type is neither 1 nor 2, jo stays null, and that is what skips the
        // annotations below.
        JObject jo = null;

        switch (line.getDateType())
        {
            case 1:
                jo = new JObject();
                joOuter.set("Date", jo);
                jo.set("value", styles.DFormat(line.getScheduleDate()));
                break;
            case 2:
                jo = new JObject();
                joOuter.set("Date", jo);
                jo.set("value", styles.DFormat(line.getDateShipped()));
                break;
        }

        if (jo != null && bIncludeAnnotations)
        {
            // Lateness is checked first. A late line is never marked for the do-not-ship-before or
            // should-have-shipped warnings.
            if (line.isLate())
            {
                jo.set("background", "yellow");
                jo.set("tooltip", "Item target date was: " + Util.DFormat(line.getCurrentTarget()));
            } else
            {
                // This test reads the schedule date even on type 2 lines, whose cell displays the
                // shipped date instead.
                if (row.getTransactionSet()
                        .getCustomerPO()
                        .getDoNotShipBefore() != null && line.getScheduleDate() != null && line.getScheduleDate()
                        .before(row.getTransactionSet()
                                .getCustomerPO()
                                .getDoNotShipBefore()))
                {
                    jo.set("background", COLOR_SHIPMENT_ERROR);
                    jo.set("tooltip", "Ship date is before the do 'not ship before' date: " + styles.DFormat(row.getTransactionSet()
                            .getCustomerPO()
                            .getDoNotShipBefore()));
                } else if (line.getDateType() == 1 && line.getScheduleDate() != null && line.getScheduleDate()
                        .before(row.getTransactionSet()
                                .getContext()
                                .getDBTime()))
                {
                    jo.set("background", "yellow");
                    jo.set("tooltip", "Item should have already shipped!");
                }
            }
        }
    }

    @Override
    public void setCellValue(CHSC_SHIPMENTLINE sl, String strValue)
    {
        // Blank input clears the field that matches the date type. For any other date type,
        // nothing changes.
        if (NString.blank(strValue))
        {
            switch (sl.getDateType())
            {
                case 1:
                    sl.setScheduleDate(null);
                    break;
                case 2:
                    sl.setDateShipped(null);
                    break;
            }
        } else
        {
            java.util.Date date = DateUtil.parseDate(strValue);
            // Text that does not parse to a date is ignored, so the stored date stays as it was.
            if (date != null)
            {
                switch (sl.getDateType())
                {
                    case 1:
                        sl.setScheduleDate(date);
                        break;
                    case 2:
                        sl.setDateShipped(date);
                        break;
                }
            }
        }
    }
}
