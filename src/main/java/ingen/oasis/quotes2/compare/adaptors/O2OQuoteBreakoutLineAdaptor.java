/*
 * Presents one quote breakout line through IBOMLine and computes the per-line money totals that
 * O2OQuoteBreakoutAdaptor adds up. The quote line code sets the type flags (L, N, S, O). The
 * manufacturer ID is looked up through the Routines mapper with the parent adaptor's context and
 * quote. Commission and overage compare the overageable price with the sell price to choose a base
 * price.
 */
package ingen.oasis.quotes2.compare.adaptors;

import ingen.oasis.o2o.IQuoteBreakoutLine;
import ingen.oasis.o2o.Routines;
import ingen.oasis.quotes2.compare.IBOMLine;

import istad.math.BDMath;
import istad.math.Constants;
import istad.util.Debug;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.SQLException;

public class O2OQuoteBreakoutLineAdaptor implements IBOMLine
{
  O2OQuoteBreakoutAdaptor    quote;
  IQuoteBreakoutLine        line;

  public O2OQuoteBreakoutLineAdaptor(O2OQuoteBreakoutAdaptor quote, IQuoteBreakoutLine line)
  {
    this.quote = quote;
    this.line  = line;
  }

  public Object getModeledObject()
  {
    return line;
  }

  public boolean isBlank()
  {
    return StringExtras.isBlankNULL(line.getFixtureType())&&
           StringExtras.isBlankNULL(line.getCatalogNumber())&&
           StringExtras.isBlankNULL(line.getQuoteLineCode())&&
           StringExtras.isBlankNULL(line.getMyManufacturerID());
  }
  public boolean isLOT()
  {
    return StringExtras.isEqualNULL(line.getQuoteLineCode(),"L");
  }
  public boolean isNote()
  {
    return StringExtras.isEqualNULL(line.getQuoteLineCode(),"N");
  }
  public boolean isSubtotal()
  {
    return StringExtras.isEqualNULL(line.getQuoteLineCode(),"S");
  }
  public boolean isOption()
  {
    return StringExtras.isEqualNULL(line.getQuoteLineCode(),"O");
  }

  /**
   * Breakout lines carry no line number.
   */
  public BigDecimal getLineNumber()
  {
    return null;
  }
  public BigDecimal getQuantity()
  {
    return line.getQuantity();
  }
  public String getFixtureType()
  {
    // A LOT line with a blank fixture type gets a label from the parent quote number and the
    // line's manufacturer ID, so it still has a key part; e.g. quote Q1, manufacturer 12 give LOT:
    // Q1 - 12. Other blank lines give an empty string.
    if(!StringExtras.isBlankNULL(line.getFixtureType()))
    {
      return line.getFixtureType();
    }
    else if(line.getQuoteLineCode()!=null && line.getQuoteLineCode().equals("L"))
    {
      return "LOT: "+quote.quote.getMyQuoteNumber() +" - " + line.getMyManufacturerID();
    }
    return "";
  }
  public String getManufacturerID()
  {
    String str = null;
    try
    {
      // A SQLException is logged and swallowed, so the method returns null instead of throwing;
      // IBOMLine declares no checked exception here.
      str = Routines.getMapper().getManufactuerID(quote.context, quote.quote.getFromDBID(), line.getMyManufacturerID());
    }
    catch (SQLException ex)
    {
      Debug.log(ex);
    }
    return str;
  }
  public String getCatalogNumber()
  {
    return line.getCatalogNumber();
  }
  public String getBuildAttributes()
  {
    return null;
  }
  public String getDescription()
  {
    return line.getDescription();
  }
  public String getNotes()
  {
    return line.getNotes();
  }
  /**
   * Breakout lines are never reported as rejected.
   */
  public boolean isRejected()
  {
    return false;
  }

  /**
   * The overageable values are the O base side of the commission and overage math below.
   */
  public BigDecimal getOBasePrice()
  {
    return line.getOverageablePrice();
  }
  public BigDecimal getOBaseCommissionRate()
  {
    return line.getOverageableCommissionRate();
  }
  public BigDecimal getOBaseSplitPercentage()
  {
    return line.getOverageableSplit();
  }

  public BigDecimal getSellPrice()
  {
    return line.getSellPrice();
  }
  public BigDecimal getSellCommissionRate()
  {
    return line.getSellCommissionRate();
  }


  public BigDecimal getTotalSellPrice()
  {
    // Example: sell price 10 times quantity 3 gives 30.
    BigDecimal bd = BDMath.multiply(this.getSellPrice(), this.getQuantity());
    return bd;
  }
  public BigDecimal getTotalCommission()
  {
    BigDecimal bdOverage = getOBasePrice();
    BigDecimal bdSell    = getSellPrice();

    BigDecimal bd       = null;
    BigDecimal bdComm   = null;

    // No O base price: the sell price and sell rate are used. With both prices, the lower one is
    // used with its own rate, and the sell side wins a tie. With only an O base price, both stay
    // null.
    if(bdOverage==null) // The only price is a sell price
    {
      bd     = bdSell;
      bdComm = getSellCommissionRate();
    }
    else if(bdSell!=null) // they both have prices (the O base or lesser of the two)
    {
      if(bdOverage.doubleValue()<bdSell.doubleValue()) // overage is less than sell
      {
        bd       = bdOverage;
        bdComm   = getOBaseCommissionRate();
      }
      else
      {
        bd       = bdSell;
        bdComm   = getSellCommissionRate();
      }
    }

    // Price times quantity times rate, then over 100: O base 8 below sell 10, quantity 3, O base
    // rate 5 give 24, then 120, then 1.2.
    BigDecimal bdNet = BDMath.multiply(bd, this.getQuantity());
    BigDecimal bdCommission = BDMath.multiply(bdNet, bdComm);
                  bdCommission = BDMath.divide(bdCommission, Constants.bd100, 2);
    return bdCommission;
  }
  public BigDecimal getTotalOverage()
  {
    BigDecimal bdOverage = getOBasePrice();
    BigDecimal bdSell    = getSellPrice();

    BigDecimal bd = null;

    // Overage arises only when both prices exist and the O base is below sell; otherwise bd stays
    // null and is passed on as null.
    if(bdOverage!=null && bdSell!=null) // they both have prices (the O base or lesser of the two)
    {

      if(bdOverage.doubleValue()<bdSell.doubleValue()) // overage is less than sell
      {
        bd = BDMath.subtract(bdSell, bdOverage);
      }
    }

    // Per-unit difference times quantity times split over 100: sell 10, O base 8, quantity 3,
    // split 50 give 2, 6, 300, then 3.
    BigDecimal bdO = BDMath.multiply(bd, this.getQuantity());
    bdO = BDMath.multiply(bdO, this.getOBaseSplitPercentage());
                  bdO = BDMath.divide(bdO, Constants.bd100, 2);
    return bdO;
  }
  /**
   * Always null, though O2OQuoteBreakoutAdaptor.getTotalMargin adds these up.
   */
  public BigDecimal getTotalMargin()
  {
    return null;
  }

  public String getLineQuoteNumber()
  {
    return null;
  }
}
