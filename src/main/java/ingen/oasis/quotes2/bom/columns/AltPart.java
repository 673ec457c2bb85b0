/*
 * Backs the "Alt Part" column for a quote line's specified part number. An edit stores the new
 * part number and then runs the row's lookup. Rendering follows a status order: the background
 * shows vendor invoice, shipment or order progress once the transaction set is ordered or pending.
 * The foreground comes from a price-list check of the specified part, and the tooltip shows the
 * check's message or, if there is none, the vendor quantity status.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.plu.ICheckResult;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.PartCell;

import istad.util.Debug;

import java.awt.Color;
import java.awt.Component;

public class AltPart
    extends Column
{

  public AltPart()
  {
  }

  @Override
  public String getColumnName()
  {
    return "Alt Part";
  }

  @Override
  public Class<?> getColumnClass()
  {
    return PartCell.class;
  }

  @Override
  public Object getValueAt(IQuoteTransactionSetRow row)
  {
    return row.getQuoteLine().getSpecdPartNumber();
  }

  @Override
  public boolean isColumnEditable(IQuoteTransactionSetRow row)
  {
    // Every row type may edit this column.
    return true;
  }

  @Override
  public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row)
  {
    if (aValue instanceof String)
    {
      row.getQuoteLine().setSpecdPartNumber((String) aValue);
      // The cast requires the row to be the concrete QuoteTransactionSetRow; any other
      // implementation throws ClassCastException here.
      QuoteTransactionSetRow qtsr = (QuoteTransactionSetRow) row;
      qtsr.doLookup(cmp);
    }
  }

  public boolean isPart()
  {
    return true;
  }

  @Override
  public int getDataWidth()
  {
    return 256;
  }

  @Override
  public Color getBackground(IQuoteTransactionSetRow rowD)
  {
    Color color = null;
    // Vendor progress colors apply only once the set is ordered or pending. Otherwise the result
    // is null.
    if (rowD.getTransactionSet().isOrdered() ||
        rowD.getTransactionSet().isOrderPending())
    {
      // The most advanced state wins: any invoiced quantity beats shipped, and shipped beats
      // ordered.
      if (isNotZero(rowD.getQuantityOnVendorInvoices()))
      {
        color = Util.getInvoicedColor();
      }
      else if (isNotZero(rowD.getQuantityOnVendorShipments(true)))
      {
        color = Util.getShippedColor();
      }
      else if (isNotZero(rowD.getQuantityOnVendorOrders()))
      {
        color = Util.getOrderedColor();
      }
    }
    return color;
  }


  @Override
  public Color getForeground(IQuoteTransactionSetRow rowD)
  {
    Color color = null;
    try
    {
      // The price-list check runs only for parts, accessories and kit components or lamps. Every
      // other row gets null.
      if (rowD.isPart() || rowD.isAcc() ||
          rowD.isKitComponentOrLamp(true))
      {
        rowD.getTransactionSet().getContext();
        PriceListContext plc = new PriceListContext(rowD.getTransactionSet().
            getContext());
        plc.setDBO(rowD.getQuoteLine());
        plc.setManufacturerID(rowD.getManufacturerID());
        // The check uses the specified (alternate) part number, and the context carries the quote
        // line and the row's manufacturer ID.
        ICheckResult cr = PriceList.getInstance().checkItem(plc,
            rowD.getQuoteLine().getSpecdPartNumber());
        if (cr != null)
        {
          // An item message takes priority over the all-good color. A part that is neither flagged
          // nor found leaves the color null.
          if (cr.getItemMessage() != null)
            color = cr.getItemMessageColor();
          else if (cr.exists())
            color = cr.getAllGoodColor();
        }
      }
    }
    catch (Exception ex)
    {
      // Any lookup failure is logged and yields null rather than reaching the table.
      Debug.log(ex);
    }
    return color;
  }

  public String getTooltip(IQuoteTransactionSetRow row)
  {
    String str = null;
    if (row.isPart() || row.isAcc() ||
        row.isKitComponentOrLamp(true))
    {
      // The same price-list check as getForeground, but here exceptions are not caught and reach
      // the caller.
      PriceListContext plc = new PriceListContext(row.getTransactionSet().
          getContext());
      plc.setDBO(row.getQuoteLine());
      plc.setManufacturerID(row.getManufacturerID());
      ICheckResult cr = PriceList.getInstance().checkItem(plc,
          row.getQuoteLine().getSpecdPartNumber());
      if (cr != null && cr.getItemMessage() != null)
        str = cr.getItemMessage();
      // Vendor quantities are consulted only when the check gave no message. Unlike getBackground,
      // this does not require an ordered or pending set.
      if (str == null)
      {
        if (isNotZero(row.getQuantityOnVendorInvoices()))
        {
          str = "Invoiced " + row.getQuantityOnVendorInvoices();
        }
        else if (isNotZero(row.getQuantityOnVendorShipments(true)))
        {
          str = "Shipped " + row.getQuantityOnVendorShipments(true);
        }
        else if (isNotZero(row.getQuantityOnVendorOrders()))
        {
          str = "Ordered " + row.getQuantityOnVendorOrders();
        }
      }
    }
    return str;
  }

}
