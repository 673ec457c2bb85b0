/*
 * Builds grouping keys for purchase-order lines and quote lines, and resolves manufacturer IDs to
 * their parent company when brands are combined. The two getKey overloads follow the same rules.
 * They differ only in the type field they read and in how the line-order key is formed.
 */
package ingen.oasis.quotes2.orders;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.plu.Util;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.util.StringExtras;

import java.sql.SQLException;

public class SortKey {
  /**
   * Sort modes for getKey; any other value behaves like SORT_LINE.
   */
  public static final int SORT_LINE = 0;
  public static final int SORT_TYPE_MFG = 1;
  public static final int SORT_MFG_TYPE = 2;
  
   
  /**
   * Returns the parent company for a combined brand with a non-blank parent; otherwise returns the
   * given ID unchanged, including when no manufacturer is found.
   */
  public static String getManufacturerID (UserContext context, String strLine) throws SQLException {
    CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance ().getManufacturer (context, strLine);
    String strManufacturerID = strLine;
    if (mfg != null && mfg.isCombineBrands ()) {
      if (! StringExtras.isBlankNULL (mfg.getParentCompany())) {
        strManufacturerID = mfg.getParentCompany ();
      }
    }
    return strManufacturerID;
  }
  
  public static String getKey (UserContext context, CHSC_POLINE line, int nSort) throws SQLException {
    String strKey;
    // Lots and overages ignore nSort, and their "ZZZ" prefixes keep them apart from other keys.
    // Both the resolved and the raw manufacturer IDs are kept, so brands under one parent stay
    // distinct.
    if (line.isLot()) {
      strKey = "ZZZLOT:" + getManufacturerID (context, line.getManufacturerID()) + ":" + line.getManufacturerID () + ":" + Util.normalizePart (line.getPartNumber());
    } else if (line.isOverage()) {
      strKey = "ZZZOVER:" + getManufacturerID (context, line.getManufacturerID()) + ":" + line.getManufacturerID () + ":" + Util.normalizePart (line.getPartNumber());
    } else {
      // SORT_TYPE_MFG leads with the fixture type and SORT_MFG_TYPE with the resolved
      // manufacturer, each ending in the normalized part number.
      switch (nSort) {
      case SORT_TYPE_MFG:
        strKey = line.getFixtureType () + ":" + getManufacturerID (context, line.getManufacturerID()) + ":" + Util.normalizePart(line.getPartNumber());
        break;
      case SORT_MFG_TYPE:
        strKey = getManufacturerID (context, line.getManufacturerID()) + ":" + line.getFixtureType() + ":" + Util.normalizePart(line.getPartNumber());
        break;
      case SORT_LINE:
      default:
        // Child lines share their parent's UID as the key, so parent 42 gives "42", while a line
        // without a parent gives "PO" plus its own UID; the two forms cannot collide.
        if (line.getParentLineUID () > 0) {
          strKey = "" + line.getParentLineUID ();
        } else {
          strKey = "PO" + line.getLineUID ();
        }
      }
    }    
    return strKey;
  }
  
  public static  String getKey (UserContext context, CHSC_QUOTELINE line, int nSort) throws SQLException {
    String strKey;
    if (line.isLot()) {
      strKey = "ZZZLOT:" + getManufacturerID (context, line.getManufacturerID()) + ":" + line.getManufacturerID () + ":" + Util.normalizePart (line.getPartNumber());
    } else if (line.isOverage()) {
      strKey = "ZZZOVER:" + getManufacturerID (context, line.getManufacturerID()) + ":" + line.getManufacturerID () + ":" + Util.normalizePart (line.getPartNumber());
    } else {
      switch (nSort) {
      case SORT_TYPE_MFG:
        strKey = line.getType () + ":" + getManufacturerID (context, line.getManufacturerID()) + ":" + Util.normalizePart(line.getPartNumber());
        break;
      case SORT_MFG_TYPE:
        strKey = getManufacturerID (context, line.getManufacturerID()) + ":" + line.getType() + ":" + Util.normalizePart(line.getPartNumber());
        break;
      case SORT_LINE:
      default:
        // In line order, each quote line is keyed by its own UID alone.
        strKey = "" + line.getLineUID ();
      }
    }
    return strKey;
  }   
}
