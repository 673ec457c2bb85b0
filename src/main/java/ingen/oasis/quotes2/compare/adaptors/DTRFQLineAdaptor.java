/*
 * Presents an RFQLine through IBOMLine, mapping the RFQ's fields onto the comparison ones: brand
 * ID stands for manufacturer ID, part number for catalog number, overage percent for split
 * percentage, and line type L or N sets the LOT and note flags. Options, subtotals, build
 * attributes and line quote numbers don't exist here and come back false or null.
 */
package ingen.oasis.quotes2.compare.adaptors;

import ingen.oasis.quotes2.compare.IBOMLine;

import istad.chs.datatransfer.RFQLine;
import istad.util.StringExtras;

import java.math.BigDecimal;

public class DTRFQLineAdaptor implements IBOMLine
{
  RFQLine    line;

  public DTRFQLineAdaptor(RFQLine line)
  {
    this.line   = line;
  }

  public Object getModeledObject()
  {
    return line;
  }

  /**
   * Blank only when all four identifying fields are blank; DiffEngine then skips the line on both
   * sides.
   */
  public boolean isBlank()
  {
    return StringExtras.isBlankNULL(line.getFixtureType())&&
           StringExtras.isBlankNULL(line.getPartNumber())&&
           StringExtras.isBlankNULL(line.getLineType())&&
           StringExtras.isBlankNULL(line.getBrandID());
  }
  public boolean isLOT()
  {
    return StringExtras.isEqualNULL(line.getLineType(),"L");
  }
  public boolean isNote()
  {
    return StringExtras.isEqualNULL(line.getLineType(),"N");
  }
  public boolean isOption()
  {
    return false;
  }
  public boolean isSubtotal()
  {
    return false;
  }

  public BigDecimal getLineNumber()
  {
    return line.getLineNumber();
  }
  public BigDecimal getQuantity()
  {
    return line.getQuantity();
  }
  public String getFixtureType()
  {
    return line.getFixtureType();
  }
  public String getManufacturerID()
  {
    return line.getBrandID();
  }
  public String getCatalogNumber()
  {
    return line.getPartNumber();
  }
  public String getBuildAttributes()
  {
    return null;
  }
  public String getDescription()
  {
    return line.getDescription();
  }
  /**
   * Joins the line note and the rejected text with two spaces, so a rejection reason shows in the
   * notes.
   */
  public String getNotes()
  {
    return StringExtras.blankNULL(line.getLineNote())+"  "+
           StringExtras.blankNULL(line.getRejected());
  }
  /**
   * Any non-blank rejected text marks the line rejected; getNotes shows the same text.
   */
  public boolean isRejected()
  {
    return !StringExtras.isBlankNULL(line.getRejected());
  }

  public BigDecimal getOBasePrice()
  {
    return line.getOBasePrice();
  }
  public BigDecimal getOBaseCommissionRate()
  {
    return line.getOBaseCommission();
  }
  public BigDecimal getOBaseSplitPercentage()
  {
    return line.getOveragePercent();
  }

  public BigDecimal getSellPrice()
  {
    return line.getSellPrice();
  }
  public BigDecimal getSellCommissionRate()
  {
    return line.getCommissionPercent();
  }

  public String getLineQuoteNumber()
  {
    return null;
  }
}
