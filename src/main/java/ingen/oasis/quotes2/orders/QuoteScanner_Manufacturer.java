/*
 * Collects the distinct manufacturers found on a quote's unfiltered lines into a table the caller
 * supplies, creating one Manufacturer entry per key and sharing the caller's button group.
 * getManufacturers is the entry point: it sets the distributor and counts, then scans with mask 2,
 * so among option lines only won ones pass. The quantity and markup handed to each line are not
 * used here.
 */
package ingen.oasis.quotes2.orders;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.DistributorTableModelCounts;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.util.Debug;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.swing.ButtonGroup;

public class QuoteScanner_Manufacturer extends QuoteScanner {
  UserContext context;
  
  boolean bBreakoutResell;
  Hashtable<String, Manufacturer> hManufacturers;  
  ButtonGroup bg;
  
  public static void getManufacturers (UserContext context, Hashtable<String, Manufacturer> hManufacturers, ButtonGroup bg, CHSC_QUOTE quote, CHSC_QUOTEDISTRIBUTOR qd, DistributorTableModelCounts counts, boolean bBreakoutResell) {
    QuoteScanner_Manufacturer scanner = new QuoteScanner_Manufacturer (context, hManufacturers, bg, quote, bBreakoutResell);
    scanner.setDistributor (qd);
    scanner.setCounts (counts);
    scanner.process (2);
  }
    
  public QuoteScanner_Manufacturer (UserContext context, Hashtable<String, Manufacturer> hManufacturers, ButtonGroup bg, CHSC_QUOTE quote, boolean bBreakoutResell) {
    super (quote);
    this.context = context;
    this.bBreakoutResell = bBreakoutResell;
    this.hManufacturers = hManufacturers;
    this.bg = bg;
  }
  
  @Override
  public void process (CHSC_QUOTELINE line, BigDecimal bdQuantity, BigDecimal bdMarkup) {
    try {
      // Unless resell is broken out, every resell line maps to the single "__RESELL" entry, which
      // has no manufacturer ID.
      if ((!bBreakoutResell) && (line.isSell ())) {
        Manufacturer mfgP = hManufacturers.get ("__RESELL");
        if (mfgP == null) {
          mfgP = new Manufacturer (context, bg, getQuote(), null, true);
          hManufacturers.put ("__RESELL", mfgP);
        }
      } else {
        // A line whose manufacturer is not found adds nothing.
        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance ().getManufacturer (context, line.getManufacturerID ());
        if (mfg != null) {
          String strManufacturerID = mfg.getManufacturerID ();
          
          // Brands flagged for combining are grouped under their parent company when it is not
          // blank.
          if (mfg.isCombineBrands() && !StringExtras.isBlankNULL (mfg.getParentCompany ())) {
            strManufacturerID = mfg.getParentCompany ();
          }     
          // Keys are "Y:" or "N:" followed by the ID, so the same manufacturer gets separate
          // resell and non-resell entries.
          String strKey = line.isSell () ? "Y": "N";
          strKey += ":";
          strKey += strManufacturerID;
          Manufacturer mfgP = hManufacturers.get (strKey);    
          if (mfgP == null) {
            mfgP = new Manufacturer (context, bg, getQuote(), strManufacturerID, line.isSell ());
            hManufacturers.put (strKey, mfgP);
          }
        }
      }
      
    } catch (SQLException ex) {
      // A database error is logged and only that line is skipped; the scan continues.
      Debug.log (ex);
    }
  }    
}
