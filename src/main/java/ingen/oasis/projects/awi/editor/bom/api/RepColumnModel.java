/*
 * Tracks which representative occupies each of the five rep columns of a quote, and shows each
 * line's estimate in those columns. Rep IDs live in the quote's rep1 to rep5 slots. Per-line
 * estimates live as strings in the matching rep-estimate fields of each QUOTELINE. On
 * construction, updateAllocation gives a column to the manufacturer of each rep-lot line and frees
 * columns whose rep no longer appears. getValue then fills a JSON cell: a rep-lot line in its own
 * column shows the quote-wide total, an option line shows the total of the lines under it, and
 * parts, lots and kit components show their own estimate.
 */
package ingen.oasis.projects.awi.editor.bom.api;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.math.BDMath;
import istad.print.Styles;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;

import norian.json.JObject;

/** Handles representative estimates in the rep columns.
 **/
public class RepColumnModel {

   Styles styles = Styles.getInstance();
   IQuoteTransactionSet qts;
   QUOTE quote;

   /**
    * Columns are numbered 1 to REP_COLS, and every loop here runs over that range; getRep and
    * getEstimate return null for any other number.
    */
   public static final int REP_COLS = 5;     // Number of columns
   public static final int CONTRACTOR_COLS = 5;

   public RepColumnModel(IQuoteTransactionSet qts) {
      this.qts = qts;
      quote = (QUOTE)qts.getQuote();
      updateAllocation();
   }

   // --- Column definitions
   String getRep(int nRep) {
      switch(nRep) {
         case 1: return quote.getRep1();
         case 2: return quote.getRep2();
         case 3: return quote.getRep3();
         case 4: return quote.getRep4();
         case 5: return quote.getRep5();
      }
      return null;
   }

   /**
    * Returns the column already holding strID, or else claims the lowest blank column by writing
    * strID into the quote. For example, with reps A, blank, B, the ID C gets column 2. The result
    * is -1 only when all five columns are taken.
    */
   public int getRepColumn(String strID) {
      int nCol = -1;
      if (!StringExtras.isBlankNULL(strID)) {
         for (int nIndex = 1; nIndex <= REP_COLS; nIndex++) {
            if (StringExtras.isEqualNULL(getRep(nIndex), strID)) {
               nCol = nIndex;
            }
         }
      }
      if (nCol == -1) { // Check for room
         nCol = getFreeColumn();
         if (nCol > 0) {
            setRep(nCol, strID);
         }
      }
      return nCol; // Id will be -1 if no free columns
   }

   /**
    * Gives the lowest-numbered column whose rep is blank or null, or -1 when all five are filled.
    */
   int getFreeColumn() {
      int nCol = -1;
      // Take the first column without a rep
      for (int nIndex = 1; nIndex <= REP_COLS; nIndex++) {
         if (StringExtras.isBlankNULL(getRep(nIndex))) {
            nCol = nIndex;
            break;
         }
      }
      return nCol;
   }

   /**
    * Column numbers outside 1..5 match no case and change nothing.
    */
   void setRep(int nRep, String strRep) {
      String strWas = "";
      switch(nRep) {
      case 1:
         strWas = quote.getRep1();
         quote.setRep1(strRep);
         break;
      case 2:
         strWas = quote.getRep2();
         quote.setRep2(strRep);
         break;
      case 3:
         strWas = quote.getRep3();
         quote.setRep3(strRep);
         break;
      case 4:
         strWas = quote.getRep4();
         quote.setRep4(strRep);
         break;
      case 5:
         strWas = quote.getRep5();
         quote.setRep5(strRep);
         break;
      }
   }

   String getEstimate(QUOTELINE line, int nRep) {
      switch(nRep) {
         case 1: return line.getRep1Estimate();
         case 2: return line.getRep2Estimate();
         case 3: return line.getRep3Estimate();
         case 4: return line.getRep4Estimate();
         case 5: return line.getRep5Estimate();
      }
      return null;
   }

   /**
    * Estimates are kept as raw strings, so the value is stored as given and is not parsed.
    */
   void setEstimate(QUOTELINE line, int nRep, String strEstimate) {
      switch(nRep) {
         case 1: line.setRep1Estimate(strEstimate); break;
         case 2: line.setRep2Estimate(strEstimate); break;
         case 3: line.setRep3Estimate(strEstimate); break;
         case 4: line.setRep4Estimate(strEstimate); break;
         case 5: line.setRep5Estimate(strEstimate); break;
      }
   }

   /**
    * Runs in two passes. The first pass assigns columns to the manufacturers of rep-lot lines, so
    * when more than five manufacturers appear, the extras get no column. The second pass frees any
    * filled column whose rep did not show up in the first pass.
    */
   void updateAllocation() { // Fill in columns for those we can determine
      HashSet<String> hsEstimates = new HashSet<>();
      for (int nIndex = 0; nIndex < quote.getRowCount(); nIndex++) {
         QUOTELINE line = quote.getLine(nIndex);
         if (line.isRepLot() && !StringExtras.isBlankNULL(line.getManufacturerID())) {
            getRepColumn(line.getManufacturerID());
            hsEstimates.add(line.getManufacturerID());
         }
      }
      // Clean up unneeded extra columns
      HashMap<String, Integer> hAllocation = new HashMap<>();
      for (int nIndex = 1; nIndex <= REP_COLS; nIndex++) {
         String strRep = getRep(nIndex);
         if (!StringExtras.isBlankNULL(strRep)) {            // There is a rep in this column
            if (hsEstimates.contains(strRep)) {               // And we found one of these
               hAllocation.put(getRep(nIndex), nIndex);
            } else {                                          // But it is not being used now
               freeColumn(nIndex);
            }
         }
      }
   }

   /**
    * Clearing the rep alone would leave stale estimates behind for whichever rep next takes this
    * column, so each line's estimate in the column is blanked as well.
    */
   void freeColumn(int nColumn) {
      setRep(nColumn, "");
      for (int nIndex = 0; nIndex < quote.getRowCount(); nIndex++) {
         QUOTELINE line = quote.getLine(nIndex);
         setEstimate(line, nColumn, "");
      }
   }

   /**
    * When the column has no rep, no value is set. Instead, a rep-lot line in that state claims a
    * column for its manufacturer, so the column can be filled on a later render.
    */
   public void getValue(JObject jo, IQuoteTransactionSetRow row, int nRep) {
      QUOTELINE line = (QUOTELINE)row.getQuoteLine();
      String strRep = getRep(nRep);
      if (!StringExtras.isBlankNULL(strRep)) {
         if (line.isRepLot()) {
            if (strRep.equals(line.getManufacturerID())) {
               jo.set("value", styles.CFormat(getFullTotal(nRep)));
            } else {
               jo.set("value", "-");
            }
         }
         if (line.isOptionAny()) {
            jo.set("value", styles.CFormat(getOptionTotal(row, nRep)));
         } else if (line.isPart() || line.isLot() || line.isKitComponentOnly()) {
            String strV = getEstimate(line, nRep);
            if (StringExtras.isBlankNULL(strV)) {
               jo.set("value", "");
               jo.set("tooltip", "No value");
            } else {
               // An estimate that BDMath cannot turn into a number is shown as the raw text rather
               // than being formatted as currency.
               BigDecimal bd = BDMath.convert(strV);
               if (bd == null) jo.set("value", strV);
               else jo.set("value", styles.CFormat(bd));
            }
         }
      } else {
         if (line.isRepLot()) {
            getRepColumn(line.getManufacturerID()); // Allocate a column for this rep
         }
      }
   }

   /**
    * Adds up estimate × base quantity over every line that is neither an option nor a rep lot.
    * Lines inside a kit also multiply by the kit's base quantity. For example, estimate "2.50",
    * quantity 4 and kit quantity 3 contribute 30. The running total starts as null and is combined
    * through BDMath.
    */
   BigDecimal getFullTotal(int nColumn) {
      BigDecimal bd = null;
      for (int nIndex = 0; nIndex < quote.getRowCount(); nIndex++) {
         QUOTELINE line = quote.getLine(nIndex);
         if (!line.isOptionAny() && !line.isRepLot()) {
            BigDecimal bdPrice = BDMath.convert(getEstimate(line, nColumn));
            BigDecimal bdQuantity = line.getBaseQuantity();
            QUOTELINE lineKit = line.getKit();
            if (lineKit != null) bdQuantity = BDMath.multiply(bdQuantity, lineKit.getBaseQuantity());
            bd = BDMath.add(bd, BDMath.multiply(bdPrice, bdQuantity));
         }
      }
      return bd;
   }

   /**
    * Only the rep number decides editability; the row itself is not consulted.
    */
   public boolean isCellEditable(IQuoteTransactionSetRow row, int nRep) {
      String strRep = getRep(nRep);
      return !StringExtras.isBlankNULL(strRep);
   }

   /**
    * Starts at the line after the given option line and stops before the next option line or at
    * the end of the quote. It uses the same price × quantity × kit-quantity rule as getFullTotal.
    */
   BigDecimal getOptionTotal(IQuoteTransactionSetRow row, int nColumn) {
      QUOTELINE line = (QUOTELINE)row.getQuoteLine();
      BigDecimal bd = null;
      for (int nIndex = quote.getLineIndex(line)+1; nIndex < quote.getRowCount(); nIndex++) {
         line = quote.getLine(nIndex);
         if (line.isOptionAny()) break;
         BigDecimal bdPrice = BDMath.convert(getEstimate(line, nColumn));
         BigDecimal bdQuantity = line.getBaseQuantity();
         QUOTELINE lineKit = line.getKit();
         if (lineKit != null) bdQuantity = BDMath.multiply(bdQuantity, lineKit.getBaseQuantity());
         bd = BDMath.add(bd, BDMath.multiply(bdQuantity, bdPrice));
      }
      return bd;
   }
}
