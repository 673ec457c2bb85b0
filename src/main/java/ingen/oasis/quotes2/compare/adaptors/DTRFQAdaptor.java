/*
 * Adapts an RFQ to IBOM: sell price and commission totals come straight from the RFQ, while
 * overage, earnings and margin are null. getLines wraps each RFQ line in a DTRFQLineAdaptor on its
 * first call and keeps that list, so later calls return the same adaptors and miss lines added to
 * the RFQ afterwards.
 */
package ingen.oasis.quotes2.compare.adaptors;

import ingen.oasis.quotes2.compare.IBOM;
import ingen.oasis.quotes2.compare.IBOMLine;

import istad.chs.datatransfer.RFQ;
import istad.chs.datatransfer.RFQLine;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

public class DTRFQAdaptor implements IBOM
{
  RFQ rfq;

  ArrayList<IBOMLine>  vLines = null;

  public DTRFQAdaptor(RFQ rfq)
  {
    this.rfq         = rfq;
  }

  public BigDecimal getTotalSellPrice() throws SQLException
  {
    return rfq.getTotalPrice();
  }
  public BigDecimal getTotalCommission() throws SQLException
  {
    return rfq.getTotalCommission();
  }
  public BigDecimal getTotalOverage() throws SQLException
  {
    return null;
  }
  public BigDecimal getTotalEarnings() throws SQLException
  {
    return null;
  }
  public BigDecimal getTotalMargin() throws SQLException
  {
    return null;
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
      for(int nIndex = 0;nIndex<rfq.getLineCount();nIndex++)
      {
        // The line is cast to RFQLine, so any other object throws ClassCastException.
        vLines.add( new DTRFQLineAdaptor((RFQLine)rfq.getLine(nIndex)));
      }
    }
    return vLines;
  }
}
