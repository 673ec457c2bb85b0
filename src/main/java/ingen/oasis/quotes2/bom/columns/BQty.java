/*
 * Backs the "BQty" column, which shows and edits either a line's own quantity or, when the
 * transaction set has a non-empty customer count set, that customer's count for the line.
 * getBackground, getForeground and getTooltip share one order of checks: active customer counts
 * first, then standard-carton breakage, then a mismatch with a quote-response quantity. An edit
 * writes the count or the quantity and then recalculates the row.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.BuildAttributeView;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.CenterTextCell;

import istad.math.BDMath;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;

public class BQty extends Column
{

  public String getColumnName()
  {
    return "BQty";
  }

  public Class<?> getColumnClass()
  {
    return CenterTextCell.class;
  }

  public Object getValueAt(IQuoteTransactionSetRow row)
  {
    BigDecimal bd;
    // A null count set and an empty one are treated alike: both fall back to the line quantity.
    if(row.getTransactionSet().getQuoteCustomerCounts() == null ||
       row.getTransactionSet().getQuoteCustomerCounts().isEmptyCountSet())
      bd = row.getQuantity();
    else
      bd = row.getTransactionSet().getQuoteCustomerCounts().getCount(row.getQuoteLine());

    return styles.NFormat(bd);
  }

  public boolean isColumnEditable(IQuoteTransactionSetRow row)
  {
    return row.isPart() || row.isCourtesyQuote() || row.isNoQuote() ||
        row.isKit() || row.isKitComponentOrLamp(true) || row.isAcc() ||
        row.isAlternate()
        ;
  }

  public Color getBackground(IQuoteTransactionSetRow rowD)
  {
    Color color = null;
    // The customer-details highlight also requires a manufacturer ID and an editable row, so notes
    // and blank-manufacturer rows are never shaded.
    if(rowD.getTransactionSet().getQuoteCustomerCounts() != null &&
       !StringExtras.isBlankNULL(rowD.getManufacturerID()) &&
       !rowD.getTransactionSet().getQuoteCustomerCounts().isEmptyCountSet() &&
       isColumnEditable(rowD))
    {
      color = Util.getSelectedCustomerDetails();
    }

    return color;
  }

  public Color getForeground(IQuoteTransactionSetRow rowD)
  {
    Color color = null;

    if(rowD.getQuantity() != null && rowD.getQuoteLine().getStandardCarton() != null)
    {
      // Both values are truncated to int before the remainder is taken. For example, a quantity of
      // 25 with a carton of 12 leaves 1 and is flagged, while 24 leaves 0 and is not. A carton
      // below 1 skips the check.
      int nQty = rowD.getQuantity().intValue();
      int nStdQty = rowD.getQuoteLine().getStandardCarton().intValue();
      if(nStdQty >= 1)
      {
        int nRemainer = nQty % nStdQty;
        if(nRemainer > 0)
          color = Util.getBadCode();
      }
    }
    // The quote-response check runs only when the carton check did not set a color, so carton
    // breakage wins.
    if(color == null)
    {
      BuildAttributeView ba = rowD.getBuildAttributeView();
      if(ba.hasQuoteResponseNotation())
      {
        BigDecimal bd = rowD.getQuantity();
        // Inside a kit the quantity is multiplied by the kit's quantity before comparing. For
        // example, 2 per kit times 3 kits gives 6, which is then compared with the quoted
        // quantity.
        if(rowD.getKit() != null)
          bd = BDMath.multiply(bd, rowD.getKit().getQuantity());
        if(BDMath.notEqual(ba.getQRQuantity(),bd))
          color = Util.getDoesNotMatchQuote();
      }
    }

    return color;
  }

  public String getTooltip(IQuoteTransactionSetRow rowD)
  {
    IQuoteTransactionSet qts = rowD.getTransactionSet();
    String str = null;
    // While customer counts are active and the row is editable, the tooltip names the customer
    // and, if present, the customer's customer, and the carton and quote checks are skipped.
    if( qts.getQuoteCustomerCounts() != null &&
       !rowD.getTransactionSet().getQuoteCustomerCounts().isEmptyCountSet() &&
       isColumnEditable(rowD))
    {
      try
      {

        str = "Counts for " + qts.getQuoteCustomer().getCompanyName();

        if(qts.getQuoteCustomerCustomer() != null)
          str += " quoting " + qts.getQuoteCustomerCustomer().getCompanyName();
      }
      catch(Exception ex)
      {
        Debug.log(ex);
      }
    }

    if(str == null && rowD.getQuantity() != null && rowD.getQuoteLine().getStandardCarton() != null)
    {
      int nQty = rowD.getQuantity().intValue();
      int nStdQty = rowD.getQuoteLine().getStandardCarton().intValue();
      if(nStdQty >= 1)
      {
        int nRemainer = nQty % nStdQty;
        if(nRemainer > 0)
          str = "Breaking standard carton of " + rowD.getQuoteLine().getStandardCarton();
      }
    }

    if(str == null)
    {
      BuildAttributeView ba = rowD.getBuildAttributeView();
      if(ba.hasQuoteResponseNotation())
      {
        BigDecimal bd = rowD.getQuantity();
        if(rowD.getKit() != null)
          bd = BDMath.multiply(bd, rowD.getKit().getQuantity());
        if(BDMath.notEqual(ba.getQRQuantity(),bd))
          str = "Does not match quoted quantity of " + ba.getQRQuantity();
      }

    }
    return str;
  }

  public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row)
  {
    if (aValue instanceof String)
    {
      // The parsed value goes to the customer count when counts are active, otherwise to the line
      // quantity.
      BigDecimal bd = BDMath.convert((String)aValue);
      if(row.getTransactionSet().getQuoteCustomerCounts() != null &&
         !row.getTransactionSet().getQuoteCustomerCounts().isEmptyCountSet())
      {
        row.getTransactionSet().getQuoteCustomerCounts().setCount(row.getQuoteLine(),
           bd);
        // kit components and accessories also keep the line quantity in sync
        // with the customer count.
        if(row.isKitComponentOrLamp(true) || row.isAcc())
        {
          row.setQuantity(bd);
        }
      }
      else
        row.setQuantity(bd);

      // Recalculation runs after either path, and only for String input.
      recalculate(row);

    }
  }
}
