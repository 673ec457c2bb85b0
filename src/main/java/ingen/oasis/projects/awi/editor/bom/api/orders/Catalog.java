/*
 * Defines the Catalog column of the order editor grid, which shows and edits a row's part number.
 * For order rows with annotations on, it writes three checks to the cell JSON in a fixed order.
 * First comes a change background from isDifferentColor, then a price-list lookup that colors the
 * text and may add a tooltip, and last a build-attributes marker. Shipment-line cells show the
 * shipment line's own part number and are not editable.
 */
package ingen.oasis.projects.awi.editor.bom.api.orders;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.plu.ICheckResult;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.projects.awi.editor.bom.api.OrderColumnDefinition;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.util.StringExtras;

import norian.json.JObject;
import norian.util.Debug;

public class Catalog extends OrderColumnDefinition
    {
    @Override
    public String getName()
        {
        return "Catalog";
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
        jo.set("value", rowPO.getPartNumber());

        if (bIncludeAnnotations)
            {
            // A non-null result means the part number is highlighted against its earlier value;
            // null leaves the background unset.
            final String strBG = isDifferentColor(rowPO, rowPO.getPartNumber(), rowPO.getPartNumberOld());

            if (strBG != null)
                {
                jo.set("background", strBG);
                }

            // The price-list check runs only for part rows that are not yet transmitted and have a
            // non-blank part number, so other rows and rows already sent skip the lookup.
            if (rowPO.isPart() && !rowPO.isTransmitted() && !StringExtras.isBlankNULL(rowPO.getPartNumber()))
                {
                try
                    {
                    final PriceListContext plc = new PriceListContext(context);

                    plc.setDBO(rowPO.getCustomerPOLine().getPO());
                    plc.setManufacturerID(rowPO.getManufacturerID());
                    plc.setNoWaitDirtyOk();

                    final ICheckResult cr = PriceList.getInstance().checkItem(plc, rowPO.getPartNumber());

                    if (cr != null)
                        {
                        // An item message takes priority over the all-good color. A known item
                        // with no message gets only a foreground, and a null result or an unknown
                        // item with no message leaves the text uncolored.
                        if (cr.getItemMessage() != null)
                            {
                            jo.set("foreground", convert(cr.getItemMessageColor()));
                            jo.set("tooltip", cr.getItemMessage());
                            }
                        else if (cr.exists())
                            {
                            jo.set("foreground", convert(cr.getAllGoodColor()));
                            }
                        }
                    }
                    catch (IllegalStateException ex)
                        {
                        // Only IllegalStateException is caught and logged so the cell still
                        // renders; any other exception from the lookup propagates to the caller.
                        Debug.getInstance().log(ex);
                        }
                    }

            //
            // finally, set blue to draw attention when there are attributes on this item
            //

            if (rowPO.getBuildAttributeView().hasBuildAttributes())
                {
                // This runs after the price-list check, so blue and this tooltip are the last
                // foreground and tooltip written for the cell.
                jo.set("foreground", "blue");
                jo.set("tooltip", "Item has build attributes");
                }
            }
        }

    @Override
    public void getCellValue(UserContext context, JObject joShipLine, ITransactionSetRow row, CHSC_SHIPMENTLINE sl, boolean bIncludeAnnotations)
        {
        joShipLine.set("value", sl.getPartNumber());
        }

    @Override
    public void setCellValue(final ITransactionSetRow porow, final String strValue)
        {
        porow.setPartNumber(strValue);
        }

    /**
     * Part numbers on shipment lines are read-only here, and the edited value is ignored.
     */
    @Override
    public void setCellValue(final CHSC_SHIPMENTLINE sl, final String strValue)
        {
        //no op
        }
    }
