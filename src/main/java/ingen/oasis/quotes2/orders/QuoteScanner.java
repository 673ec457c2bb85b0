/*
 * Walks a quote's lines, decides which ones are visible under an option-status filter and which
 * kinds carry a quantity, and hands each chosen line to the abstract per-line process with its
 * quantity and a markup multiplier. Callers set the distributor and the counts before calling
 * process(int). The distributor supplies the price column, the lamp setting and the markup, and
 * the counts supply the quantities. Subclasses only implement the per-line callback, which
 * receives lines in row order.
 */
package ingen.oasis.quotes2.orders;

import ingen.oasis.interapp.quotes.QuoteOption_Constants;

import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.DistributorTableModelCounts;

import java.math.BigDecimal;

public abstract class QuoteScanner implements QuoteOption_Constants {
  /**
   * Price column derived from the distributor's price level by setDistributor, or set directly;
   * the scan itself never reads it.
   */
  CHSC_QUOTE quote;
  int nColumn;

  CHSC_QUOTEDISTRIBUTOR dist;
  DistributorTableModelCounts counts;
  
  public QuoteScanner (CHSC_QUOTE quote) {
    this.quote = quote;
  }
  
  public CHSC_QUOTE getQuote () {
    return quote;
  }
  
  public void setDistributor (CHSC_QUOTEDISTRIBUTOR dist) {
    this.dist = dist;
    // A null distributor leaves the previously set column unchanged.
    if (dist != null) {
      setPriceLevel (dist.getPriceLevel());
    }
  }
  
  public CHSC_QUOTEDISTRIBUTOR getQuoteDistributor () {
    return dist;
  }
  
  public void setColumn (int nCol) {
    nColumn = nCol;
  }
  
  public void setPriceLevel (int nLevel) {
    setColumn (CHSC_QUOTE.getColumnFromPriceLevel (nLevel));
  }
  
  public int getColumn () {
    return nColumn;
  }
  
  public void setCounts (DistributorTableModelCounts counts) {
    this.counts = counts;
  }
  
  public DistributorTableModelCounts getCounts () {
    return counts;
  }
  
  /**
   * Uses the distributor count when counts exist, otherwise the line's base quantity, and zero
   * when that lookup gives null, so callers can multiply the result without a null check.
   */
  public static BigDecimal getCount (DistributorTableModelCounts counts, CHSC_QUOTELINE line) {    
    BigDecimal bd;
    if (counts != null) {
      bd = counts.getCount (line);
    } else {
      bd = line.getBaseQuantity ();
    }
    if (bd == null) {
      bd = istad.math.Constants.bd0;
    }    
    return bd;
  }
  
  public void process (int nOpts) {
    BigDecimal bdMarkup = null;
    // A null or zero markup leaves bdMarkup null for every line.
    if (dist != null && dist.getMarkup() != null && dist.getMarkup ().compareTo (istad.math.Constants.bd0) != 0) {
      bdMarkup = dist.getMarkup ();
      if (bdMarkup != null) {
        // 100 and above is a percentage multiplier, from 2 up a margin percentage
        double dMarkup = bdMarkup.doubleValue();
        // For example, 150 becomes a 1.5 multiplier, 20 becomes 1 / (1 - 0.20) = 1.25, and a value
        // below 2 such as 1.1 is used as the multiplier unchanged.
        if (dMarkup >= 100) {
          dMarkup = dMarkup / 100.00;
        } else if (bdMarkup.doubleValue () >= 2.0) {
          dMarkup = (1.00 / (1 - (dMarkup / 100.00)));
        }
        bdMarkup = new BigDecimal (dMarkup);
      }
    }    
    
    // Option filtering applies only when the quote has options; otherwise every non-blank line is
    // considered.
    boolean bHasWin = quote.hasOptions();
    boolean bInHide = false;
    boolean bLamp = true;
    // Without a distributor, lamps are included.
    if (dist == null) {
      bLamp = true;
    } else {
      bLamp = dist.includeLamps ();
    }
    
    for (int nIndex = 0; nIndex < quote.getRowCount(); nIndex++) {
      CHSC_QUOTELINE line = quote.getLine(nIndex);
      if (line.isBlank()) continue;
      
      // nOpts is a bit mask: 1 plain option, 2 won, 4 pending, 8 abandoned, 0x10 lost. An option
      // line is hidden unless one set bit matches its status. bInHide is only reassigned on option
      // lines, so the non-option lines that follow inherit the hidden state of the last option
      // line.
      if (line.isOptionAny()) {
        bInHide = true;
        
        if ((nOpts & 1) > 0 && line.isOption ()) {
          bInHide = false;
        } else if ((nOpts & 2) > 0  && line.isOptionWon ()) {
          bInHide = false;
        } else if ((nOpts & 4) > 0  && line.isOptionPending ()) {
          bInHide = false;
        } else if ((nOpts & 8) > 0  && line.isOptionAbandoned ()) {
          bInHide = false;
        } else if ((nOpts & 0x10) > 0  && line.isOptionLost ()) {
          bInHide = false;          
        }
      }
      
      if (!bHasWin || !bInHide) {
        if (line.isPart() || line.isLot() || line.isRepLot() || line.isFreight() || line.isTax() || line.isCourtesyQuote() || line.isMisc() || line.isOverage() || line.isAcc() || line.isKitComponentOrLamp (bLamp)) {
          BigDecimal bdQuantity = null;
          // Without counts, the quantity stays null for ordinary lines.
          if (counts != null) {            
            bdQuantity = counts.getCount (line);
          }
          
          // Accessories and kit components or lamps are scaled by their kit line's count, so 2 per
          // kit with 5 kits gives 10; with no kit line the quantity is zero.
          if (line.isAcc() || line.isKitComponentOrLamp (bLamp)) {
            CHSC_QUOTELINE lineLastLampBase = line.getKit();
            if (lineLastLampBase != null) {
              // scale by the count of the kit line
              BigDecimal bdBase = getCount (counts, lineLastLampBase);
              bdQuantity = istad.math.BDMath.multiply (bdQuantity, bdBase);
            } else {
              bdQuantity = istad.math.Constants.bd0;
            }            
          } 
          process (line, bdQuantity, bdMarkup);
        } else if (line.isNote() || line.isINote()) {
          process (line, istad.math.Constants.bd0, istad.math.Constants.bd0);
        }
      }
    }    
  }
  
  /**
   * Called once per chosen line, in row order, by process(int).
   */
  public abstract void process (CHSC_QUOTELINE line, BigDecimal bdQuantity, BigDecimal bdMarkup);
}
