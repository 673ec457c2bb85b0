/*
 * Supplies the "Book" price column. It shows the row's book price through styles.CFormat4, accepts
 * edits through conv and then recalculates. Part, accessory and kit component or lamp rows with a
 * null book price get a warning background and a "Blank price" tooltip. Unlike Base, this check
 * does not require a manufacturer ID, and lot-linked rows show a price.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;

public class Book
    extends Column
{
  public String getColumnName()
  {
    return "Book";
  }

  public Class<?> getColumnClass()
  {
    return RightTextCell.class;
  }

  public Object getValueAt(IQuoteTransactionSetRow row)
  {
    return styles.CFormat4(row.getBook());
  }

  public boolean isColumnEditable(IQuoteTransactionSetRow row)
  {
    // Editable for the same row kinds as Base, except overage and freight rows.
    return row.isPart()||row.isKitComponentOrLamp(true)||row.isLot()||row.isCharge()||row.isAlternate()||row.isAcc();
  }

  public void setValueAt(Component component, Object aValue, IQuoteTransactionSetRow row)
  {
    if (aValue instanceof String)
    {
      String text = (String) aValue;
      BigDecimal bd = conv(text, row.getBook());

      row.setBook(bd);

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
    if (rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true))
    {
      if (rowD.getBook() == null)
      {
        color = Util.getBlankPriceColor();
      }
    }
    return color;
  }

  public String getTooltip(IQuoteTransactionSetRow rowD)
  {

    String tooltip = null;
    if (rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true))
    {
      if (rowD.getBook() == null)
      {
        tooltip = "Blank price";
      }
    }
    return tooltip;
  }

  public int getPricingColumn()
  {
    // Reports pricing column -5, distinct from the -3 used by Base.
    return -5;
  }
}
