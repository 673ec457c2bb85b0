/*
 * Supplies the "Base Comm" column for part, kit component or lamp, lot, charge, alternate and
 * accessory rows; all other rows show an empty string. If the line has an overage at pricing
 * column -3, the column shows the gross commission overage and the cell is read-only. Otherwise it
 * shows and edits the base commission with PD, then recalculates. A null commission on a part,
 * accessory or component row with a manufacturer ID is colored and given a "Blank price" tooltip.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.util.StringExtras;

import java.awt.Color;
import java.awt.Component;

public class BaseCommission
    extends Column
{

  public String getColumnName()
  {
    return "Base Comm";
  }

  public Class<?> getColumnClass()
  {
    return RightTextCell.class;
  }

  public Object getValueAt(IQuoteTransactionSetRow row)
  {
    String value = "";

    if (row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() ||
        row.isCharge()
        || row.isAlternate() || row.isAcc())
    {
      QUOTELINE line = (QUOTELINE) row.getQuoteLine();
      // -3 matches getPricingColumn, so both the overage test and the overage value refer to the
      // base pricing column.
      if (line.hasOverage(-3))
      {
        value = line.getGrossCommissionOverage(true,-3);
      }
      else
      {
        value = row.getBaseCommissionWithPD();
      }
    }
    return value;
  }

  public boolean isColumnEditable(IQuoteTransactionSetRow row)
  {
    boolean bEditable;
    if (row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() ||
        row.isCharge()
        || row.isAlternate() || row.isAcc())
    {

      QUOTELINE line = (QUOTELINE) row.getQuoteLine();
      // When an overage exists, the displayed value comes from the overage rather than the stored
      // base commission, so editing is disabled.
      bEditable = !line.hasOverage(-3);
    }
    else
    {
      bEditable = false;
    }
    return bEditable;
  }

  public void setValueAt(Component component, Object aValue,
                         IQuoteTransactionSetRow row)
  {
    if (aValue instanceof String)
    {
      // The raw text is handed to the row unchanged, without passing through conv, so no operator
      // arithmetic is applied here.
      row.setBaseCommissionWithPD((String) aValue);
      recalculate(row);
    }
  }

  public Color getBackground(IQuoteTransactionSetRow rowD)
  {
    Color color = null;
    if ( (rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true)) &&
        !StringExtras.isBlankNULL(rowD.getManufacturerID()))
    {

      String commission = rowD.getBaseCommissionWithPD();
      if (commission == null)
      {
        color = Util.getBlankPriceColor();
      }
    }
    return color;
  }

  public String getTooltip(IQuoteTransactionSetRow rowD)
  {
    String tooltip = null;
    if ( (rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true)) &&
        !StringExtras.isBlankNULL(rowD.getManufacturerID()))
    {

      if (rowD.getBaseCommissionWithPD() == null)
      {
        tooltip = "Blank price";
      }
    }
    return tooltip;
  }

  public int getPricingColumn()
  {
    return -3;
  }
}
