/*
 * Defines the Type column, a centered text column that shows and edits an order row's type. It
 * annotates only part rows that are not split, and only when annotations are on. For those rows it
 * first marks a quantity change. It then checks the type's length against the manufacturer's
 * fixture type length, setting a red background and a warning tooltip after the change marking
 * when the type is too long.
 */
package ingen.oasis.projects.awi.editor.bom.api.orders;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.OrderColumnDefinition;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.util.Debug;

import norian.json.JObject;

public class Type extends OrderColumnDefinition
    {
    @Override
    public String getName()
        {
        return "Type";
        }

    @Override
    public int getDefaultWidth()
        {
        return 45;
        }

    @Override
    public String getColumnType()
        {
        return "Text-Centered";
        }

    @Override
    public void getCellValue(UserContext context, JObject jo, ITransactionSetRow rowPO, boolean bIncludeAnnotations)
        {
        jo.set("value", rowPO.getType());

        if (bIncludeAnnotations && !rowPO.isSplit() && rowPO.isPart())
            {
            // The highlight here follows the row's quantity and its earlier value, and the earlier
            // quantity appears in the tooltip.
            final String strBG = isDifferentColor(rowPO, rowPO.getQuantity(), rowPO.getQuantityOld());

            if (strBG != null)
                {
                jo.set("background", strBG);
                jo.set("tooltip", "was " + rowPO.getQuantityOld());
                }
            //
            // if the manufacturer has a fixture type, then check that the calculated fixture type is not too long.
            //
            try
                {

                CHSC_MANUFACTURERS mfg = rowPO.getManufacturer();

                if (mfg != null)
                    {
                    // A limit of zero or less turns the length check off, and so does a null type
                    // or a null manufacturer.
                    if (rowPO.getType() != null && mfg.getFixtureTypeLength() > 0)
                        {
                        final int n = rowPO.getType().length();

                        // For example, a 12-character type against a limit of 10 gives a red cell
                        // reading "Fixture type is 12 characters. Manufacturer max is 10
                        // characters."
                        if (n > mfg.getFixtureTypeLength())
                            {
                            jo.set("background", "red");
                            jo.set("tooltip", "Fixture type is " + n + " characters. Manufacturer max is " + mfg.getFixtureTypeLength() + " characters.");
                            }
                        }
                    }
                }
                catch (Exception ex)
                {
                // Failures are logged, and the cell keeps its value and any quantity highlight
                // already set.
                Debug.log(ex);
                }
            }
        }

    @Override
    public void getCellValue(UserContext context, JObject jo, ITransactionSetRow rowPO, CHSC_SHIPMENTLINE sl, boolean bIncludeAnnotations)
        {
        jo.set("value", rowPO.getType());
        }

    @Override
    public void setCellValue(final ITransactionSetRow porow, final String strValue)
        {
        porow.setType(strValue);
        }

    /**
     * Edits made on shipment lines do not change the type.
     */
    @Override
    public void setCellValue(final CHSC_SHIPMENTLINE sl, final String strValue)
        {
        //no op
        }
    }
