/*
 * Table column that binds slot 4 of the transaction set's contractor list to quote lines. It
 * displays that contractor's count, accepts edits on part and kit rows, and marks lines whose
 * customers hold differing counts. Contractor_data, shared through the transaction set, does the
 * lookup and storage; failures are logged and the cell falls back to null.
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

public class Contractor4
  extends Column
{
  /**
   * Key 4 in the contractor map; the contractor it selects depends on whether keys were assigned
   * from 0 or from 1.
   */
  static final int COL= 4;

  public String getColumnName()
  {
    return "Contractor4";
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
      // No contractor in this slot leaves the cell null.
      if(!StringExtras.isBlankNULL(strDistributorID))
      {
        BigDecimal bd= cd.getCount(strDistributorID, row.getQuoteLine());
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
    return row.isPart() || row.isKit();
  }
  public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row)
  {
    try
    {
      Contractor_data cd= Contractor_data.getInstance(row.getTransactionSet());
      String strDistributorID= cd.getContractorID(COL);
      // Text from the editor is converted to BigDecimal, since the cast below accepts only that
      // type.
      if(aValue instanceof String)
        aValue= BDMath.convert((String)aValue);
      // The edit is dropped silently when slot 4 is empty.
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
      // getCount shows only the first customer's value, so disagreement among the rest is surfaced
      // here by color.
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
      // Same test as the background, so the message accompanies each highlighted cell.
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
