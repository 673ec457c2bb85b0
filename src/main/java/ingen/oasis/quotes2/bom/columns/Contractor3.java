/*
 * Column for slot 3 of the contractor list. It shows, edits and flags the per-line count held by
 * the customers of whichever distributor Contractor_data maps to key 3. Each call looks that ID up
 * again, returns null or skips the write when the slot is empty, and logs any exception instead of
 * throwing it.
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

public class Contractor3
  extends Column
{
  /**
   * With keys from 1 in rep mode, key 3 is the third contractor found; in distributor mode,
   * numbering from 0, it is the fourth.
   */
  static final int COL= 3;

  public String getColumnName()
  {
    return "Contractor3";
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
        // NFormat turns the first matching customer's count into display text.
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
    // Editing is allowed for part and kit lines only.
    return row.isPart() || row.isKit();
  }
  public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row)
  {
    try
    {
      Contractor_data cd= Contractor_data.getInstance(row.getTransactionSet());
      String strDistributorID= cd.getContractorID(COL);
      // Cell editors may hand back text, so Strings become BigDecimal before the cast below.
      if(aValue instanceof String)
        aValue= BDMath.convert((String)aValue);
      // The write reaches every counts object gathered for this ID, so all of its customers end up
      // equal.
      if(!StringExtras.isBlankNULL(strDistributorID))
        cd.setCount(strDistributorID, row.getQuoteLine(), (BigDecimal)aValue);
    }
    catch(Exception ex)
    {
      Debug.log(ex);
    }
  }
  public java.awt.Color getBackground(IQuoteTransactionSetRow rowD)
  {
    Color color= null;
    try
    {
      Contractor_data cd= Contractor_data.getInstance(rowD.getTransactionSet());
      String strDistributorID= cd.getContractorID(COL);
      // A null color leaves the default background; the warning color marks disagreeing counts.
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
        str= "Counts for contractor do not all match. (Different counts from one or more distributors.)";
    }
    catch(Exception ex)
    {
      Debug.log(ex);
    }
    return str;
  }
}
