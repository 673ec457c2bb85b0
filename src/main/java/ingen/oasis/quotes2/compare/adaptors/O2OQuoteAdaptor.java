/*
 * Adapts an IQuote to IBOM by wrapping each quote line in an O2OQuoteLineAdaptor that gets this
 * adaptor and the quote. Each total walks the lines and adds up one per-line total with
 * BDMath.add, starting from null. Earnings are the commission total plus the overage total.
 */
package ingen.oasis.quotes2.compare.adaptors;

import ingen.oasis.o2o.IQuote;
import ingen.oasis.o2o.IQuoteLine;
import ingen.oasis.quotes2.compare.IBOM;
import ingen.oasis.quotes2.compare.IBOMLine;

import istad.chs.UserContext;
import istad.math.BDMath;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

public class O2OQuoteAdaptor implements IBOM
{
  UserContext context;
  IQuote              quote;

  ArrayList<IBOMLine> vLines = null;

  public O2OQuoteAdaptor(UserContext context, IQuote quote)
  {
    this.context = context;
    this.quote   = quote;
  }

  public BigDecimal getTotalSellPrice() throws SQLException
  {
    BigDecimal bd = null;
    O2OQuoteLineAdaptor tsra;
    // getLines builds the list once and reuses it, so repeated totals don't rewrap lines.
    for(IBOMLine line : getLines())
    {
      // The cast holds because getLines adds only O2OQuoteLineAdaptor objects.
      tsra = (O2OQuoteLineAdaptor)line;
      bd =  BDMath.add(bd, tsra.getTotalSellPrice());
    }
    return bd;
  }
  public BigDecimal getTotalCommission() throws SQLException
  {
    BigDecimal bd = null;
    O2OQuoteLineAdaptor tsra;
    for(IBOMLine line : getLines())
    {
      tsra = (O2OQuoteLineAdaptor)line;
      bd =  BDMath.add(bd, tsra.getTotalCommission());
    }
    return bd;
  }
  public BigDecimal getTotalOverage() throws SQLException
  {
    BigDecimal bd = null;
    O2OQuoteLineAdaptor tsra;
    for(IBOMLine line : getLines())
    {
      tsra = (O2OQuoteLineAdaptor)line;
      bd =  BDMath.add(bd, tsra.getTotalOverage());
    }
    return bd;
  }
  public BigDecimal getTotalEarnings() throws SQLException
  {
    // Uses norian.math.BDMath, not the imported istad one; each of the two calls walks all lines
    // again.
    BigDecimal bd =  norian.math.BDMath.add(getTotalCommission(), getTotalOverage());
    return bd;
  }
  public BigDecimal getTotalMargin() throws SQLException
  {
    BigDecimal bd = null;
    O2OQuoteLineAdaptor tsra;
    for(IBOMLine line : getLines())
    {
      tsra = (O2OQuoteLineAdaptor)line;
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
    // Built once; lines added to the quote later aren't seen.
    if(vLines==null)
    {
      vLines = new ArrayList<IBOMLine>();
      for(IQuoteLine ql : quote.getLines())
      {
        vLines.add( new O2OQuoteLineAdaptor(this, quote, ql));
      }
    }
    return vLines;
  }
}
