/*
 * Supplies the "Base" price column of the bill-of-materials grid. It shows a row's base price
 * formatted by styles.CFormat4, or a lot reference for lot-linked rows. Typed edits go through the
 * shared conv arithmetic and are followed by a recalculation of the line and its transaction set.
 * Missing base prices on part, accessory and component rows with a manufacturer ID get a warning
 * background and a "Blank price" tooltip.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;
import ingen.oasis.quotes2.data.QUOTE;

import istad.util.StringExtras;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;

public class Base
    extends Column
{

  public String getColumnName()
  {
    return "Base";
  }

  public Class<?> getColumnClass()
  {
    return RightTextCell.class;
  }

  public Object getValueAt(IQuoteTransactionSetRow row)
  {
    // A lot-linked row shows "LOT " followed by its quote line's lot link in place of a price.
    if (row.isLotLink())
      return "LOT "+row.getQuoteLine().getLotLink();

    return styles.CFormat4(row.getBase());
  }

  public boolean isColumnEditable(IQuoteTransactionSetRow row)
  {
    return row.isPart()||row.isKitComponentOrLamp(true)||row.isLot()||row.isCharge()||row.isAlternate()||row.isOverage()||row.isFreight()||row.isAcc();
  }

  public void setValueAt(Component component, Object aValue, IQuoteTransactionSetRow row)
  {
    if (aValue instanceof String)
    {
      String text = (String) aValue;
      // conv combines the typed text with the current base, so an entry led by an operator is
      // applied to the existing price instead of replacing it.
      BigDecimal bd = conv(text, row.getBase());
      row.setBase(bd);
      // The recalculation must follow setBase so that dependent totals use the new value.
      recalculate(row);
    }
  }

  public boolean isReferencePrice()
  {
    return true;
  }

  public Color getBackground(IQuoteTransactionSetRow rowD)
  {
    Color color = null;
    if ((rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true)) &&
        !StringExtras.isBlankNULL(rowD.getManufacturerID()))
    {

      // A null base is always flagged on a row that is not lot-linked. A lot-linked row is flagged
      // only when the quote has no lot for its manufacturer and resell flag.
      if (rowD.getBase() == null)
      {
        if (rowD.isLotLink())
        {
          if (StringExtras.isBlankNULL(rowD.getManufacturerID()))
          {
            color = Util.getBlankPriceColor();
          }
          else
          {
            QUOTE q = (QUOTE)rowD.getTransactionSet().getQuote();
            if (!q.haveLotFor(rowD.getManufacturerID(), rowD.isResell()))
            {
              color = Util.getBlankPriceColor();
            }
          }

        }
        else
        {
          color = Util.getBlankPriceColor();
        }
      }
    }
    return color;
  }

  public String getTooltip(IQuoteTransactionSetRow rowD)
  {

    String tooltip = null;
    if ((rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true)) &&
        !StringExtras.isBlankNULL(rowD.getManufacturerID()))
    {

      if (rowD.getBase() == null)
      {
        // Unlike getBackground, the tooltip does not exempt lot-linked rows whose quote has a
        // matching lot.
        tooltip = "Blank price";
      }
    }
    return tooltip;
  }

  public int getPricingColumn()
  {
    // -3 is also the pricing column that BaseCommission passes to its overage checks.
    return -3;
  }
}
