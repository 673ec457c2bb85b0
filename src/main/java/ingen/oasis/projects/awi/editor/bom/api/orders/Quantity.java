/*
 * Defines the Quantity column, which also shows and changes the kind of an order row. The getter
 * prints the numeric quantity or, for special rows, a keyword such as LOT or Profit. For part rows
 * it flags changed quantities and quantities that break the product's standard carton. The setter
 * reads the same keywords back, case-insensitively, to convert the row, and otherwise parses a
 * number into the quantity. Shipment-line cells show and edit the shipped quantity instead.
 */
package ingen.oasis.projects.awi.editor.bom.api.orders;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.plu.IStaticProductData;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.projects.awi.editor.bom.api.OrderColumnDefinition;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.math.Intenger;
import istad.util.StringExtras;

import norian.json.JObject;
import norian.util.Debug;

public class Quantity extends OrderColumnDefinition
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
    public void getCellValue(UserContext context, JObject jo, ITransactionSetRow rowPO, boolean bIncludeAnnotations)
        {
        String str = "" + rowPO.getQuantity();

        // The kind checks run in this order and the first match replaces the number. Profit rows
        // show Overage when the transaction set is commissioned and Profit otherwise.
        if (rowPO.isProfit())
            {
            if (rowPO.getTransactionSet().isCommissioned())
                {
                str = "Overage";
                }
            else
                {
                str = "Profit";
                }
            }
        else if (rowPO.isLot())
            {
            str = "LOT";
            }
        else if (rowPO.isRebate())
            {
            str = "REBATE";
            }
        else if (rowPO.isDrawings())
            {
            str = "DRAWINGS";
            }
        else if (rowPO.isCharge())
            {
            str = "CHARGE";
            }
        else if (rowPO.isNote())
            {
            str = "Note";
            }
        else if (rowPO.isINote())
            {
            str = "INote";
            }

        jo.set("value", str);

        // Split rows get no annotations at all, and among the remaining rows only part rows are
        // checked.
        if (bIncludeAnnotations && !rowPO.isSplit())
            {
            if (rowPO.isPart())
                {
                final String strBG = isDifferentColor(rowPO, rowPO.getQuantity(), rowPO.getQuantityOld());

                if (strBG != null)
                    {
                    jo.set("background", strBG);
                    jo.set("tooltip", "was " + rowPO.getQuantityOld());
                    }

                if (!rowPO.isBlank() && rowPO.isPart())
                    {
                    try
                        {
                        // Looks up catalog data by manufacturer and part number. Any exception,
                        // including one caused by a null result, is logged, and the cell keeps
                        // what was set so far.
                        final IStaticProductData spd = PriceList.getInstance().getStaticProductData(context, rowPO.getManufacturerID(),
                                rowPO.getPartNumber());

                        if (spd.getStandardCarton() != null && spd.getStandardCarton().intValue() != 0)
                            {
                            // A quantity that is not a whole number of cartons turns red; for
                            // example, 25 with a carton of 10 leaves 5. A null or zero carton
                            // skips this check, which also avoids dividing by zero.
                            if (rowPO.getQuantity() % spd.getStandardCarton().intValue() != 0)
                                {
                                jo.set("foreground", "red");
                                jo.set("tooltip", "Breaking standard carton of " + spd.getStandardCarton());
                                }
                            }
                        }
                        catch (Exception ex)
                        {
                        Debug.getInstance().log(ex);
                        }
                    }
                }
            }
        }

    @Override
    public void getCellValue(UserContext context, JObject jo, ITransactionSetRow rowPO, CHSC_SHIPMENTLINE sl, boolean bIncludeAnnotations)
        {
        jo.set("value", sl.getQuantityShipped());
        }

    @Override
    public void setCellValue(final ITransactionSetRow row, final String strValue)
        {
        // The current value is compared as text, so a row displayed as LOT still compares as its
        // number. Typing LOT again therefore reaches the switch, where the isLot guard prevents a
        // second conversion.
        final String strOld = "" + row.getQuantity();
        final String strNew = StringExtras.blankNULL(strValue);

        if (!StringExtras.isEqualNULL(strOld, strNew))
            {
            // Upper-casing makes the keywords case-insensitive, so "lot" and "Lot" both match LOT.
            String strCMD = strNew.toUpperCase();

            switch (strCMD)
                {
                case "LOT":
                    if (!row.isLot())
                        {
                        row.makeLot();
                        }
                    break;

                case "NOTE":
                    if (!row.isNote())
                        {
                        row.makeNote();
                        }
                    break;

                case "REBATE":
                    if (!row.isRebate())
                        {
                        row.makeRebate();
                        }
                    break;

                case "DRAWINGS":
                    if (!row.isDrawings())
                        {
                        row.makeDrawings();
                        }
                    break;

                case "CHARGE":
                    if (!row.isCharge())
                        {
                        row.makeCharge();
                        }
                    break;

                case "INOTE":
                    if (!row.isINote())
                        {
                        row.makeINote();
                        }
                    break;

                case "OVERAGE":
                // Both words convert the row with makeOverage, matching the getter, which shows
                // either word for a profit row.
                case "PROFIT":
                    if (!row.isProfit())
                        {
                        row.makeOverage();
                        }
                    break;

                default:
                // Any other text is parsed as the new quantity, which is set only when it differs
                // from the current one.
                int n = Intenger.parse(strNew);

                if (n != row.getQuantity())
                    {
                    row.setQuantity(n);
                    }
                break;
                }

            }
        }

    @Override
    public void setCellValue(final CHSC_SHIPMENTLINE sl, final String strValue)
        {
        // Shipment lines take the edit directly as the shipped quantity, with no keyword handling
        // and no comparison to the old value.
        sl.setQuantityShipped(norian.math.Integer.parse(strValue));
        }
    }
