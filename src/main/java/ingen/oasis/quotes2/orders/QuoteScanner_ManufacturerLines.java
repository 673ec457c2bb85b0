/*
 * Gathers a quote's lines that belong to one manufacturer group into Action entries keyed by
 * SortKey, adding each matching line together with the distributor and counts. getLines sets the
 * distributor and counts and scans with mask 2. strManufacturerID and bResell pick the group, and
 * nSort decides which lines are merged under one key.
 */
package ingen.oasis.quotes2.orders;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.DistributorTableModelCounts;
import istad.util.Debug;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Hashtable;

public class QuoteScanner_ManufacturerLines extends QuoteScanner {
  UserContext context;
  String strManufacturerID;
  boolean bResell;
  
  int nSort;
  Hashtable<String, Action> hActions;
  
  public static void getLines (UserContext context, Hashtable<String,Action> hActions, CHSC_QUOTE quote, CHSC_QUOTEDISTRIBUTOR qd, DistributorTableModelCounts counts, String strManufacturerID, boolean bResell, int nSort) {
    QuoteScanner_ManufacturerLines scanner = new QuoteScanner_ManufacturerLines (context, hActions, quote, strManufacturerID, bResell, nSort);
    scanner.setDistributor (qd);
    scanner.setCounts (counts);
    scanner.process (2);    
  }  
  
  public QuoteScanner_ManufacturerLines (UserContext context, Hashtable<String,Action> hActions, CHSC_QUOTE quote, String strManufacturerID, boolean bResell, int nSort) {
    super (quote);
    this.context = context;
    this.hActions = hActions;
    this.strManufacturerID = strManufacturerID;
    this.bResell = bResell;
    this.nSort = nSort;
  }
  
  /**
   * Only parts, overages, lots, accessories, notes and kit components or lamps can match. With no
   * manufacturer ID, resell lines match when they carry a manufacturer ID or are overages.
   * Otherwise both the resell flag and the brand-resolved manufacturer ID must equal the group's.
   */
  boolean isMatch (CHSC_QUOTELINE line) {
    boolean bMatch = false;
    if (line.isPart() || line.isOverage() || line.isLot() || line.isAcc() || line.isNote() || line.isINote() || line.isKitComponentOrLamp (true)) {
      // accept the line
      if (strManufacturerID == null) {
        if (line.isSell () && !StringExtras.isBlankNULL (line.getManufacturerID ())) {
          bMatch = true;
        } else if (line.isSell () && line.isOverage ()) {
          bMatch = true;
        }
      } else {
        try {
          String strManufacturerIDTemp = SortKey.getManufacturerID (context, line.getManufacturerID ());        
          bMatch = (line.isSell () == bResell) && StringExtras.isEqualNULL (strManufacturerIDTemp, strManufacturerID);
        } catch (SQLException ex) {
          // On a database error the line does not match.
          Debug.log (ex);
        }
      }
    }
    return bMatch;
  }
  
  @Override
  public void process (CHSC_QUOTELINE line, BigDecimal bdQuantity, BigDecimal bdMarkup) {
    try {
      if (isMatch (line)) {
        // Lines with equal keys share one Action, so with SORT_TYPE_MFG two lines of the same
        // type, brand and normalized part are merged, while SORT_LINE keeps lines apart by UID.
        String strKey = SortKey.getKey (context, line, nSort);
        Action action = hActions.get (strKey);    
        if (action == null) {
          action = new Action (context);
          hActions.put (strKey, action);
        }
        action.addLine (line, getQuoteDistributor (), getCounts());
      }
    } catch (SQLException ex) {
      // Errors while building the key are logged, and the line is skipped.
      Debug.log (ex);
    }
  }      
}
