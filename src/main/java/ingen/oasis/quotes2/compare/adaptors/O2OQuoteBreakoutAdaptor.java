/*
 * Adapts a quote breakout to IBOM by flattening the lines of every manufacturer, in manufacturer
 * order, into one cached list of O2OQuoteBreakoutLineAdaptor objects. Each line adaptor keeps this
 * adaptor and reads its context and quote fields for the manufacturer ID lookup and the LOT label.
 * Each total adds up the matching per-line total with BDMath.add, starting from null. Earnings are
 * commission plus overage.
 */
package ingen.oasis.quotes2.compare.adaptors;

import ingen.oasis.o2o.IQuoteBreakout;
import ingen.oasis.o2o.IQuoteBreakoutLine;
import ingen.oasis.o2o.IQuoteBreakoutManufacturer;
import ingen.oasis.quotes2.compare.IBOM;
import ingen.oasis.quotes2.compare.IBOMLine;

import istad.chs.UserContext;
import istad.math.BDMath;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

public class O2OQuoteBreakoutAdaptor implements IBOM
{
  /**
   * Read directly by O2OQuoteBreakoutLineAdaptor through package access, so these must be set
   * before lines are used.
   */
  UserContext context;
  IQuoteBreakout              quote;

  ArrayList<IBOMLine>  vLines = null;

  public O2OQuoteBreakoutAdaptor(UserContext context, IQuoteBreakout quote)
  {
    this.context = context;
    this.quote   = quote;
  }

  public BigDecimal getTotalSellPrice() throws SQLException
  {
    BigDecimal bd = null;
    O2OQuoteBreakoutLineAdaptor tsra;
    for(IBOMLine line : getLines())
    {
      // The cast holds because getLines creates only O2OQuoteBreakoutLineAdaptor objects.
      tsra = (O2OQuoteBreakoutLineAdaptor)line;
      bd =  BDMath.add(bd, tsra.getTotalSellPrice());
    }
    return bd;
  }
  public BigDecimal getTotalCommission() throws SQLException
  {
    BigDecimal bd = null;
    O2OQuoteBreakoutLineAdaptor tsra;
    for(IBOMLine line : getLines())
    {
      tsra = (O2OQuoteBreakoutLineAdaptor)line;
      bd =  BDMath.add(bd, tsra.getTotalCommission());
    }
    return bd;
  }
  public BigDecimal getTotalOverage() throws SQLException
  {
    BigDecimal bd = null;
    O2OQuoteBreakoutLineAdaptor tsra;
    for(IBOMLine line : getLines())
    {
      tsra = (O2OQuoteBreakoutLineAdaptor)line;
      bd =  BDMath.add(bd, tsra.getTotalOverage());
    }
    return bd;
  }
  public BigDecimal getTotalEarnings() throws SQLException
  {
    // Example: a commission total of 1.2 and an overage total of 3 give 4.2.
    BigDecimal bd =  norian.math.BDMath.add(getTotalCommission(), getTotalOverage());
    return bd;
  }
  public BigDecimal getTotalMargin() throws SQLException
  {
    BigDecimal bd = null;
    O2OQuoteBreakoutLineAdaptor tsra;
    for(IBOMLine line : getLines())
    {
      tsra = (O2OQuoteBreakoutLineAdaptor)line;
      // Each line's getTotalMargin returns null, so this adds only nulls.
      bd =  BDMath.add(bd, tsra.getTotalMargin());
    }
    return bd;
  }

  public boolean hasMoney()
  {
    return true;
  }

  public ArrayList<IBOMLine> getLines() throws SQLException
  {
    if(vLines==null)
    {
      vLines = new ArrayList<IBOMLine>();
      // Lines keep their per-manufacturer order, with manufacturer groups one after another.
      for(IQuoteBreakoutManufacturer qbm : quote.getManufacturers())
      {
        for(IQuoteBreakoutLine ql : qbm.getLines())
        {
          vLines.add( new O2OQuoteBreakoutLineAdaptor(this, ql));
        }
      }
    }
    return vLines;
  }
}
