/*
 * Shows and edits, per quote line, the count for the contractor assigned to slot COL in the
 * transaction set's Contractor_data. If no contractor is assigned to that slot, the value is null
 * and edits are not stored. The background and tooltip flag lines where isAllSame reports that the
 * counts for that contractor disagree. Every method catches and logs its own exceptions, so a
 * failure leaves the cell null or unchanged.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;

import istad.math.BDMath;
import istad.print.Styles;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;

public class Contractor1
    extends Column
{
  /**
   * Slot index passed to getContractorID. Each method looks the contractor up again on every call,
   * so a reassigned slot takes effect on the next call.
   */
  static final int COL = 1;

  public Contractor1()
  {
  }

  public String getColumnName()
  {
    return "Contractor1";
  }

  public Class<?> getColumnClass()
  {
    return RightTextCell.class;
  }

  public Object getValueAt(IQuoteTransactionSetRow row)
  {

    Object value = null;

    try
    {
      Contractor_data cd = Contractor_data.getInstance(row.getTransactionSet());

      String strDistributorID = cd.getContractorID(COL);
      if (!StringExtras.isBlankNULL(strDistributorID))
      {

        BigDecimal bd = cd.getCount(strDistributorID, row.getQuoteLine());
        value = Styles.getInstance().NFormat(bd);
      }
    }
    catch (Exception ex)
    {
      Debug.log(ex);
    }
    return value;
  }

  public boolean isColumnEditable(IQuoteTransactionSetRow row)
  {
    // Editable only on part and kit rows, although a value is shown for any row once a contractor
    // is assigned.
    return row.isPart() || row.isKit();
  }

  public void setValueAt(Component component, Object aValue, IQuoteTransactionSetRow row)
  {

    try
    {
      Contractor_data cd = Contractor_data.getInstance(row.getTransactionSet());

      String strDistributorID = cd.getContractorID(COL);

      if (aValue instanceof String)
      {
        // Text is converted before the contractor check. A non-String value that is not a
        // BigDecimal fails the cast below and is only logged.
        aValue = BDMath.convert( (String) aValue);
      }
      if (!StringExtras.isBlankNULL(strDistributorID))
      {
        // Unlike the price columns, no recalculate follows this count change.
        cd.setCount(strDistributorID, row.getQuoteLine(), (BigDecimal) aValue);
      }

    }
    catch (Exception ex)
    {
      Debug.log(ex);
    }
  }

  public Color getBackground(IQuoteTransactionSetRow rowD)
  {
    Color color = null;

    try
    {
      Contractor_data cd = Contractor_data.getInstance(rowD.getTransactionSet());
      String strDistributorID = cd.getContractorID(COL);
      // Both conditions must hold: an assigned contractor and counts that differ for this line.
      if (!StringExtras.isBlankNULL(strDistributorID) &&
          !cd.isAllSame(strDistributorID, rowD.getQuoteLine()))
      {
        color = Util.getBlankPriceColor();
      }
    }
    catch (Exception ex)
    {
      Debug.log(ex);
    }

    return color;
  }

  public String getTooltip(IQuoteTransactionSetRow rowD)
  {
    String tooltip = null;
    try
    {
      Contractor_data cd = Contractor_data.getInstance(rowD.getTransactionSet());
      String strDistributorID = cd.getContractorID(COL);
      if (!StringExtras.isBlankNULL(strDistributorID) &&
          !cd.isAllSame(strDistributorID, rowD.getQuoteLine()))
      {
        tooltip = "Counts for contractor do not all match. (Different counts from one or more distributors.)";
      }
    }
    catch (Exception ex)
    {
      Debug.log(ex);
    }

    return tooltip;
  }
}
