/*
 * Quantity column for the fifth contractor slot of a quote. Values come from and go to the
 * Contractor_data stored on the row's transaction set, keyed by the distributor ID that
 * getContractorID returns for 5. An empty slot yields a null cell, an ignored edit and no
 * highlight; exceptions are logged and never rethrown.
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

public class Contractor5
extends Column
{
  /**
   * Fifth slot key; quotes with no contractor under key 5 leave this column blank.
   */
  static final int COL= 5;

  public String getColumnName()
  {
    return "Contractor5";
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
      // getContractorID rescans the customers each time this key is missing, then returns null
      // again.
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
    // Rows other than parts and kits are read-only here.
    return row.isPart() || row.isKit();
  }
  public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row)
  {
    try
    {
      Contractor_data cd= Contractor_data.getInstance(row.getTransactionSet());
      String strDistributorID= cd.getContractorID(COL);
      // Entered text is parsed with BDMath.convert before being cast to BigDecimal.
      if(aValue instanceof String)
        aValue= BDMath.convert((String)aValue);
      // setCount copies the value onto every matching customer and nested customer.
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
      // isAllSame compares each matching customer's count for this line against the first one.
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
