/*
 * Applies one reconciliation action between quote lines and customer purchase-order lines.
 * getProcessor hands out a lazily created shared instance, which setProcessor can replace. process
 * dispatches on the action code: 1 adds a PO line; 2, 3 and 5 change one; 4 cancels; 0 is skipped;
 * any other code returns null. setLine is the shared step for adds and changes. It copies the
 * quote's type, part, notes and pricing onto a PO line and turns totals into per-unit prices
 * through getUnitPrice.
 */
package ingen.oasis.projects.awi.editor.cpo;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.plu.CHSC_UNIT_QUANTITY;
import istad.chs.plu.Util;
import istad.math.BDMath;
import istad.math.Constants;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.util.List;

public class ActionProcessor
{
  /**
   * Shared instance returned by getProcessor; setProcessor lets callers install a subclass whose
   * overridden protected methods process then uses.
   */
  static ActionProcessor ap = null;
  
  public static ActionProcessor getProcessor()
  {
    if (ap == null)
    {
      ap = new ActionProcessor();
    }
    return ap;
  }
  
  public static void setProcessor(ActionProcessor apP)
  {
    ap = apP;
  }
  
  public ActionProcessor() { }
  
  public int eval(Action act)
  {
    return -1;
  }
  
  public String process(UserContext context, Manufacturer m, Action act) throws Exception
  {
    String strAction = null;
    switch (act.getAction())
    {
    case 1:
      strAction = processAddNew(context, m, act);
      break;
      
    case 2:
      strAction = processSimpleChange(context, m, act);
      break;

    case 3:
      strAction = processSimpleChange(context, m, act);
      break;

    case 5:
      strAction = processSimpleChange(context, m, act);
      break;

    case 4:
      strAction = processCancel(m, act);
      break;

    case 0:
      strAction = "Skipped";
      break;
    }
    
    return strAction;
  }
  
  /**
   * Only lines with a positive quantity are touched. Each is opened for changes and given quantity
   * code "0". The result is null when no line qualified.
   */
  protected String processCancel(Manufacturer m, Action act) throws SQLException
  {
    String strAction = null;
    List<ITransactionSetRow> alRows = act.getPOLines();
    for (ITransactionSetRow row : alRows)
    {
      if (row.getQuantity() > 0)
      {
        row.beginLineChanges(true);
        row.getCustomerPOLine().setQuantityCode("0");
        strAction = "Order line canceled";
      }
    }
    return strAction;
  }
  
  /**
   * Reads only the first quote line and first PO line, so both lists must be non-empty. A change
   * becomes an addition only under three conditions. The manufacturer must have a non-blank
   * requested PO number that differs, ignoring case, from the line's PO. The quote quantity must
   * exceed the PO quantity. The parts must be similar. For example, a request for PO "B" against a
   * line on PO "A", with quote quantity 10 and PO quantity 6, adds a new line.
   */
  protected String processSimpleChange(UserContext context, Manufacturer m, Action act) throws Exception
  {
    String strAction = null;
    
    boolean bAddNew = false;
    IQuoteTransactionSetRow rowQ = act.getQuoteLines().get(0);
    ITransactionSetRow rowPO = act.getPOLines().get(0);
    String strRequestPONumber = m.getPONumber();
    if (!StringExtras.isBlankNULL(strRequestPONumber) &&
        (!rowPO.getTransactionSet().getCustomerPO().getPONumber().equalsIgnoreCase(strRequestPONumber)))
    {
      if ((act.getQQuantity() > act.getPOQuantity()) && Util.isSimilar(act.getQPart(), rowPO.getPartNumber()))
      {
        bAddNew = true;
      }
    }
    if (bAddNew)
    {
      strAction = processAddNew(context, m, act);
    }
    else
    {
      setLine(act, rowPO);
      strAction = "Order line changed";
    }
    return strAction;
  }
  
  protected String processAddNew(UserContext context, Manufacturer m, Action act) throws Exception
  {
    String strAction = null;
    // The quantity code set below comes from the first matching flag in this order. setLine runs
    // afterwards and may overwrite it with "I" or "N" for quote notes.
    ITransactionSet tset = m.getOrderForAdd(context);
    ITransactionSetRow row = tset.addRow();
    CHSC_POLINE line = row.getCustomerPOLine();
    if (act.getAsLotLine())
    {
      line.setQuantityCode("L");
    }
    else if (act.getAsOverageLine())
    {
      line.setQuantityCode("V");
    }
    else if (act.getAsDrawingsLine())
    {
      line.setQuantityCode("2");
    }
    else if (act.getAsRebateLine())
    {
      line.setQuantityCode("3");
    }
    else if (act.getAsChargeLine())
    {
      line.setQuantityCode("4");
    }
    setLine(act, row);
    strAction = "Order line added";
    return strAction;
  }
  
  /**
   * The new line quantity comes from the quote, and prices come from the quote totals divided by
   * the quote quantity. The order of steps matters: released is capped before the quantity is set,
   * and a held order's release is zeroed only after all fields are written.
   */
  protected void setLine(Action act, ITransactionSetRow row)
  {
    CHSC_POLINE line = row.getCustomerPOLine();
    int nQQuantity = act.getQQuantity();
    boolean bSetHold = false;
    CHSC_UNIT_QUANTITY uq = null;
    if (act.getUQ() != null)
    {
      uq = CHSC_UNIT_QUANTITY.getByCode(act.getUQ());
    }
    
    // Only an existing order that is on hold sets the flag; a new order is never forced to zero
    // released.
    if (!line.getPO().isNewOrder())
    {
      if (line.getPO().isHoldOrder())
      {
        bSetHold = true;
      }
    }
    
    int nQuantity;
    // Lot and overage lines always count as one unit, so the whole total becomes the unit price.
    if (act.getAsLotLine() || act.getAsOverageLine())
    {
      nQuantity = 1;
      nQQuantity = 1;
    }
    else
    {
      nQuantity = act.getQQuantity(line.getPO());
    }
    // Released never exceeds the new quantity; for example, 8 released with a new quantity of 5
    // becomes 5.
    if (line.getReleased() > nQuantity)
    {
      line.setReleased(nQuantity);
    }
    line.setQuantity(nQuantity);

    line.setFixtureType(act.getQType());
    line.setManufacturerID(act.getQManufacturerID());
    line.setPartNumber(act.getQPart());
    line.setMFGQuote(act.getQMFGQuote());
    line.setLineNote(act.getQNote());
    line.setDescription(act.getQDescription());
    line.setBuildAttributes(act.getQBuildAttributes());
    
    if (bSetHold)
    {
      line.setReleased(0);
    }
    
    if (act.isQuoteINote())
    {
      line.setQuantityCode("I");
    }
    else if (act.isQuoteNote())
    {
      line.setQuantityCode("N");
    }

    // Infrequent-note text, finish and voltage come from the first quote line only.
    if (act.getQuoteLines().size() > 0)
    {
      line.setLineINote(act.getQuoteLines().get(0).getLineINote());
      line.setFinish(act.getQuoteLines().get(0).getFinish());
      line.setVoltage(act.getQuoteLines().get(0).getVoltage());
    }
    
    line.setMFGPrice(getUnitPrice(act.getQTotalMFGPrice(), nQQuantity, uq));

    if (uq != null)
    {
      line.setUnitQuantity(uq.getCode());
    }
    
    if (act.getQResell())
    {
      // For a resell overage line, markup is overage plus margin as raw totals, not divided per
      // unit.
      if (line.isOverage())
      {
        line.setMarkup(BDMath.add(act.getQTotalOverage(), act.getQTotalMargin()));
      }
      else
      {
        line.setNetPrice(getUnitPrice(act.getQTotalNet(), nQQuantity, uq));
        if ((act.getQTotalOverage() != null) && (act.getQTotalOverage().doubleValue() != 0))
        {
          line.setCommission(act.getOverageableCommission());
        }
        else
        {
          line.setCommission(act.getLevelCommission());
        }
        line.setOverage(getUnitPrice(act.getQTotalOverage(), nQQuantity, uq));
        if (act.getQLineCount() > 0)
        {
          line.setOveragePercent(act.getQuoteLines().get(0).getQuoteLine().getOveragePercent());
        }
        else
        {
          // Without quote lines, the percentage is derived from the totals. For example, a split
          // of 25 over an overage of 100 gives 0.2500, which times 100 is 25.00.
          line.setOveragePercent(getPercentage(act.getQTotalOverageSplit(), act.getQTotalOverage()).multiply(Constants.bd100));
        }
        
        // Buy price is cost alone when net is below cost, and otherwise cost plus overage. For
        // example, net 90 and cost 100 use 100, while net 120, cost 100 and overage 10 use 110,
        // before the per-unit division.
        if ((act.getQTotalNet() != null) && (act.getQTotalCost() != null) && (act.getQTotalNet().compareTo(act.getQTotalCost()) < 0))
        {
          line.setBuyPrice(getUnitPrice(act.getQTotalCost(), nQQuantity, uq));
        }
        else
        {
          line.setBuyPrice(getUnitPrice(BDMath.add(act.getQTotalCost(), act.getQTotalOverage()), nQQuantity, uq));
        }

        line.setMarkup(getUnitPrice(act.getQTotalMargin(), nQQuantity, uq));
      }
    }
    else
    {
      line.setNetPrice(getUnitPrice(act.getQTotalNet(), nQQuantity, uq));
      if ((act.getQTotalOverage() != null) && (act.getQTotalOverage().doubleValue() != 0))
      {
        line.setCommission(act.getOverageableCommission());
      }
      else
      {
        line.setCommission(act.getLevelCommission());
        line.setCommissionPD(act.getLevelCommissionPD());
      }
      line.setOverage(getUnitPrice(act.getQTotalOverage(), nQQuantity, uq));
      if (act.getQLineCount() > 0)
      {
        line.setOveragePercent(act.getQuoteLines().get(0).getQuoteLine().getOveragePercent());
      }
      else
      {
        line.setOveragePercent(getPercentage(act.getQTotalOverageSplit(), act.getQTotalOverage()).multiply(Constants.bd100));
      }

      // Non-resell lines carry no markup.
      line.setMarkup(Constants.bd0);
    }
    // The parent link is set only when exactly one quote line produced this PO line.
    if (act.getQuoteLines().size() == 1)
    {
      line.setParentLineUID(act.getQuoteLines().get(0).getLineUID());
    }
  }
  
  /**
   * Returns bd1/bd2 to 4 decimals, rounded half up, or zero when either value is null or bd2 is
   * zero.
   */
  protected BigDecimal getPercentage(BigDecimal bd1, BigDecimal bd2)
  {
    if ((bd1 != null) && (bd2 != null))
    {
      if (bd2.doubleValue() != 0)
      {
        return bd1.divide(bd2, 4, RoundingMode.HALF_UP);
      }
    }
    return Constants.bd0;
  }  

  /**
   * Turns a total into a per-unit price with 2 decimals. The total is multiplied by the
   * unit-quantity count when that count is not 1, then divided by n. For example, total 120.00 and
   * n 10 give 12.00, and with a count of 100 they give 1200.00. A null total or an n of 0 gives
   * zero.
   */
  protected BigDecimal getUnitPrice(BigDecimal bd, int n, CHSC_UNIT_QUANTITY uq) 
  {
    BigDecimal bdRC;
    if ((bd == null) || (n == 0))
    {
      bdRC = Constants.bd0;
    }
    else
    {
      if ((uq != null) && (uq.getCount() != 1))
      {
        bd = bd.multiply(new BigDecimal(uq.getCount()));
      }
      bdRC = bd.divide(new BigDecimal(n), 2, RoundingMode.HALF_UP);
    }
    return bdRC;
  }
}
