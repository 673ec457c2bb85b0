/*
 * Grid column for the count each quote line holds for the contractor in slot 2. It reads and
 * writes through the Contractor_data shared by the row's transaction set. Every method first looks
 * up the slot's distributor ID and does nothing when that ID is blank; any exception is logged and
 * swallowed.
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

public class Contractor2
  extends Column
{
  /**
   * Slot key for getContractorID; rep mode numbers contractors from 1 and distributor mode numbers
   * them from 0.
   */
  static final int COL= 2;

  public String getColumnName()
  {
    return "Contractor2";
  }
  public Class<?> getColumnClass()
  {
    return RightTextCell.class;
  }
  public Object getValueAt(IQuoteTransactionSetRow row)
  {
    Object o= null;
    try
    {
      Contractor_data cd= Contractor_data.getInstance(row.getTransactionSet());
      String strDistributorID= cd.getContractorID(COL);
      if(!StringExtras.isBlankNULL(strDistributorID))
      {
        BigDecimal bd= cd.getCount(strDistributorID, row.getQuoteLine());
        // Shows the first matching customer's count; getBackground flags lines where the other
        // customers' counts differ.
        o= Styles.getInstance().NFormat(bd);
      }
    }
    catch(Exception ex)
    {
      Debug.log(ex);
    }
    return o;
  }
  public boolean isColumnEditable(IQuoteTransactionSetRow row)
  {
    // Only part and kit rows take counts.
    return row.isPart() || row.isKit();
  }
  public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row)
  {
    try
    {
      Contractor_data cd= Contractor_data.getInstance(row.getTransactionSet());
      String strDistributorID= cd.getContractorID(COL);
      // Typed text is parsed to BigDecimal; a value of any other type fails the cast below and is
      // only logged.
      if(aValue instanceof String)
        aValue= BDMath.convert((String)aValue);
      // An empty slot discards the edit; otherwise the count goes to every customer with this
      // distributor ID.
      if(!StringExtras.isBlankNULL(strDistributorID))
        cd.setCount(strDistributorID, row.getQuoteLine(), (BigDecimal)aValue);
    }
    catch(Exception ex)
    {
      Debug.log(ex);
    }
  }
  public Color getBackground(IQuoteTransactionSetRow rowD)
  {
    Color color= null;
    try
    {
      Contractor_data cd= Contractor_data.getInstance(rowD.getTransactionSet());
      String strDistributorID= cd.getContractorID(COL);
      // The highlight, and the tooltip below, appear only when the slot is filled and the matching
      // customers' counts for this line disagree.
      if(!StringExtras.isBlankNULL(strDistributorID) && !cd.isAllSame(strDistributorID, rowD.getQuoteLine()))
        color= Util.getBlankPriceColor();
    }
    catch(Exception ex)
    {
      Debug.log(ex);
    }
    return color;
  }
  public String getTooltip(IQuoteTransactionSetRow rowD)
  {
    String str= null;
    try
    {
      Contractor_data cd= Contractor_data.getInstance(rowD.getTransactionSet());
      String strDistributorID= cd.getContractorID(COL);
      if(!StringExtras.isBlankNULL(strDistributorID) && !cd.isAllSame(strDistributorID, rowD.getQuoteLine()))
      {
        str= "Counts for contractor do not all match. (Different counts from one or more distributors.)";
      }
    }
    catch(Exception ex)
    {
      Debug.log(ex);
    }
    return str;
  }
}
