/*
 * Builds one row of a quote-to-order reconciliation screen: a Swing panel that groups the quote
 * lines and purchase-order lines describing the same item, totals each side, and picks what to do
 * with the orders. Callers feed lines through the two addLine overloads, which build up
 * quantities, identifiers and price totals and record a conflict message when the grouped lines
 * disagree. eval then asks ActionProcessor for a decision and otherwise applies its own rules,
 * comparing the two sides through isDifferent or isLOTDifferent, and sets the checkbox label,
 * nAction and any red conflict label. process re-runs eval on a checked row and passes any row not
 * skipped to ActionProcessor, so every addLine call must come before eval reads the totals.
 */
package ingen.oasis.quotes2.orders;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.plu.Util;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.DistributorTableModelCounts;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.math.BDMath;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Action extends JPanel {
  UserContext context;  // for DB

  /**
   * Action codes held in nAction; eval writes a matching checkbox label for codes 0 to 5, and -1
   * is only ever a return value from ActionProcessor.eval, since eval never stores it.
   */
  public final static int ACTION_NO_OPINION = -1;  // action processor leaves the decision to eval
  public final static int ACTION_SKIP = 0;
  public final static int ACTION_ADD_NEW = 1;
  public final static int ACTION_ADD = 2;
  public final static int ACTION_DEDUCT = 3;
  public final static int ACTION_CANCEL = 4;
  public final static int ACTION_CHANGE = 5;

  // eval for combined actions
  int nAction = ACTION_SKIP;
  /**
   * PO lines grouped into this row, in the order addLine accepted them; the first element supplies
   * the manufacturer and part for getLineOrderKey and isManufacturerChange, and every element
   * counts in getQQuantity(CHSC_PO).
   */
  ArrayList<CHSC_POLINE> aPOLines = new ArrayList<CHSC_POLINE>();
  ArrayList<CHSC_QUOTELINE> aQuoteLines = new ArrayList<CHSC_QUOTELINE>();
  /**
   * A non-null value makes eval bypass all decision rules; the first eval that sees it creates the
   * red label and forces ACTION_SKIP.
   */
  String strConflict = null;
  JLabel lblConflict = null;
  JLabel lblDifferent = null;
  /**
   * Both flags are overwritten by every addLine call, so they describe the last line added;
   * bPromoteToLot is only ever switched on, when grouped quote lines price differently.
   */
  boolean bAsLotLine = false;
  boolean bAsOverageLine = false;
  boolean bPromoteToLot = false;

  // complete quote line data
  int nQLineCount = 0;
  int nQQuantity = 0;   // not adjusted for accessories linked to this line!
  boolean bQResell =  false;
  String strQType;
  String strQManufacturerID;
  String strQPart;
  String strQMFGQuote = "";
  String strQDescription;
  String strQNote;
  /**
   * Quote totals start null and are built up with BDMath.add in the quote addLine; isDifferent and
   * isLOTDifferent compare each one with its PO counterpart.
   */
  BigDecimal bdQTotalMFGPrice;
  BigDecimal bdQTotalCost;
  BigDecimal bdQTotalNet;
  BigDecimal bdQTotalCommission;
  BigDecimal bdQTotalOverage;
  BigDecimal bdQTotalOverageSplit;
  BigDecimal bdQTotalMargin;

  // complete po line data
  int nPOLineCount = 0;
  int nPOQuantity = 0;
  boolean bPOResell =  false;
  String strPOType;
  String strPOManufacturerID;
  String strPOPart;
  String strPODescription;
  String strPONote;
  /**
   * PO totals, built the same way by the PO addLine.
   */
  BigDecimal bdPOTotalMFGPrice;
  BigDecimal bdPOTotalCost;
  BigDecimal bdPOTotalNet;
  BigDecimal bdPOTotalCommission;
  BigDecimal bdPOTotalOverage;
  BigDecimal bdPOTotalOverageSplit;
  BigDecimal bdPOTotalMargin;

  /**
   * These flags are only ever set, never cleared; once any line's manufacturer is imported,
   * bIsImported stays true and isDifferent stops comparing MFG prices and net prices.
   */
  boolean bQIsNote =  false;
  boolean bQIsINote = false;
  boolean bIsImported = false;


  /**
   * Example: quote 10 and ordered 4 gives 6; quote 3 and ordered 5 gives 0.
   */
  public  int getOrderNow(){
    // never less than zero
    int n = nQQuantity - nPOQuantity;
    if( n<0 ) n=0;
    return n;
  }


  /**
   * The labels stay null until eval or showDifference creates them, so a row that has not yet been
   * evaluated and has nothing to skip counts as unchanged.
   */
  public boolean isNoChange(){
    return (nAction==Action.ACTION_SKIP)
        && (lblConflict==null || StringExtras.isBlankNULL(lblConflict.getText()))
        && (lblDifferent==null || StringExtras.isBlankNULL(lblDifferent.getText()));
  }


  public int getAction() {
    return nAction;
  }


  public ArrayList<CHSC_POLINE> getPOLines() {
    return aPOLines;
  }


  public ArrayList<CHSC_QUOTELINE> getQuoteLines() {
    return aQuoteLines;
  }


  public boolean getAsLotLine() {
    return bAsLotLine;
  }

  public boolean getAsOverageLine() {
    return bAsOverageLine;
  }


  public boolean getPromoteToLot() {
    return bPromoteToLot;
  }


  public int getQLineCount() {
    return nQLineCount;
  }


  public int getQQuantity() {
    return nQQuantity;
  }


  /**
   * A PO line counts as belonging to po when both its DBID and POID match; all other PO lines are
   * subtracted. Example: quote 10, 3 on po and 4 on another order gives 10 - 4 = 6.
   */
  public int getQQuantity( CHSC_PO po ) {
    // for generating PO's the quantity on the quote should be adjusted by any other orders being created
    int nOnOtherPOs = 0;
    for( CHSC_POLINE lineN : aPOLines ){
      if( po.getDBID().equals(lineN.getDBID()) && po.getPOID()==lineN.getPOID() ) continue;
      nOnOtherPOs += lineN.getQuantity();
    }
    return nQQuantity - nOnOtherPOs;
  }


  public int getPOQuantity() {
    return nPOQuantity;
  }


  public boolean getQResell() {
    return bQResell;
  }


  public String getQType() {
    return strQType;
  }


  public String getQManufacturerID() {
    return strQManufacturerID;
  }


  public String getQPart() {
    return strQPart;
  }


  public String getQMFGQuote() {
    return strQMFGQuote;
  }

  public String getQDescription() {
    return strQDescription;
  }


  public String getQNote() {
    return strQNote;
  }


  public BigDecimal getQTotalMFGPrice() {
    return bdQTotalMFGPrice;
  }


  public BigDecimal getQTotalCost() {
    return bdQTotalCost;
  }


  public BigDecimal getQTotalNet() {
    return bdQTotalNet;
  }


  public BigDecimal getQTotalCommission() {
    return bdQTotalCommission;
  }


  public BigDecimal getQTotalOverage() {
    return bdQTotalOverage;
  }


  public BigDecimal getQTotalOverageSplit() {
    return bdQTotalOverageSplit;
  }


  public BigDecimal getQTotalMargin() {
    return bdQTotalMargin;
  }


  /**
   * Quote lines take precedence over PO lines; normal rows key as A1, lot rows as B1 or B2 keyed
   * by manufacturer and part, overage rows as C1 or C2 keyed by manufacturer, and rows with no
   * lines as ZZ, so a string comparison groups them in that order.
   */
  public String getLineOrderKey(){
    // sensitive to strings here!
    String strKey = "ZZ";
    if( aQuoteLines.size()>0 ){
      if( bAsLotLine || bPromoteToLot ){
        strKey = "B1:" + aQuoteLines.get(0).getManufacturerID() + ":" + aQuoteLines.get(0).getPartNumber();
      }else if( bAsOverageLine ){
        strKey = "C1:" + aQuoteLines.get(0).getManufacturerID();
      }else{
        strKey = "A1:" + StringExtras.right("0000000000" + aQuoteLines.get(0).getLineNumber(),10);
      }
    }else
    if( aPOLines.size()>0 ){
      if( bAsLotLine || bPromoteToLot ){
        strKey = "B2:" + aPOLines.get(0).getManufacturerID() + ":" + aPOLines.get(0).getPartNumber();
      }else if( bAsOverageLine ){
        strKey = "C2:" + aPOLines.get(0).getManufacturerID();
      }else{
        strKey = "A1:" + StringExtras.right("0000000000" + aPOLines.get(0).getLineNumber(),10);
      }
    }

    return strKey;
  }


  /**
   * Returns the quote-side manufacturer only, which stays null until a quote line is added.
   */
  public String getManufacturerID() {
    return strQManufacturerID;
  }


  /**
   * The first call creates the label under the line list; later calls append, so two mismatches
   * read "Different quantities, Different costs". The text is only ever added to, never cleared.
   */
  void showDifference(String str) {
    if( lblDifferent == null ) {
      lblDifferent = new JLabel(str);
      pnlLines.add( lblDifferent );
    }else{
      str = lblDifferent.getText() + ", " + str;
      lblDifferent.setText(str);
    }
  }


  /**
   * Check to see if action required
   */

  public boolean isDifferent(){
    // Every check runs rather than stopping at the first mismatch, so the label lists all
    // differences; strings go through isEqualNULL and amounts through BDMath.notEqual.
    boolean b = false;
    if( nQQuantity != nPOQuantity ){
      b = true;
      showDifference("Different quantities");
    }
    if( bQResell != bPOResell ){
      b = true;
      showDifference("Mixing resell and commission");
    }
    if( !StringExtras.isEqualNULL( strQManufacturerID, strPOManufacturerID) ){
      b = true;
      showDifference("Different brands" );
    }
    if( !StringExtras.isEqualNULL( strQType, strPOType) ){
      b = true;
      showDifference("Different types" );
    }
    if( !StringExtras.isEqualNULL( strQNote, strPONote) ){
      b = true;
      showDifference("Different notes" );
    }
    if( !StringExtras.isEqualNULL( strQDescription, strPODescription) ){
      b = true;
      showDifference("Different descriptions" );
    }
    if( !StringExtras.isEqualNULL( strQPart, strPOPart) ){
      b = true;
      showDifference("Different fixtures" );
    }
    if( !bIsImported && BDMath.notEqual( bdQTotalMFGPrice, bdPOTotalMFGPrice) ){
      b = true;
      showDifference("Different MFG Prices");
    }
    if( BDMath.notEqual( bdQTotalCost, bdPOTotalCost) ){
      b = true;
      showDifference("Different costs");
    }
    if( !bIsImported && BDMath.notEqual( bdQTotalNet, bdPOTotalNet) ){
      b = true;
      showDifference("Different net prices");
    }
    if( BDMath.notEqual( bdQTotalCommission, bdPOTotalCommission,2) ){   // compared at 2 places so 0.00 matches 0
      b = true;
      showDifference("Different commissions");
    }
    if( BDMath.notEqual( bdQTotalOverage, bdPOTotalOverage) ){
      b = true;
      showDifference("Different overages");
    }
    if( BDMath.notEqual( bdQTotalOverageSplit, bdPOTotalOverageSplit) ){
      b = true;
      showDifference("Different overage splits");
    }
    if( BDMath.notEqual( bdQTotalMargin, bdPOTotalMargin) ){
      b = true;
      showDifference("Different margins");
    }
    return b;
  }


  /**
   * Check as lot
   */

  public boolean isLOTDifferent(){
    // Same checks as isDifferent except that quantity is not compared, since a lot line may stand
    // for several quote lines; MFG price and net are compared even for imported items, and
    // commission is compared at full precision.
    boolean b = false;
    if( bQResell != bPOResell ){
      b = true;
      showDifference("Mixing resell and commission");
    }
    if( !StringExtras.isEqualNULL( strQManufacturerID, strPOManufacturerID) ){
      b = true;
      showDifference("Different brands" );
    }
    if( !StringExtras.isEqualNULL( strQType, strPOType) ){
      b = true;
      showDifference("Different types" );
    }
    if( !StringExtras.isEqualNULL( strQNote, strPONote) ){
      b = true;
      showDifference("Different notes" );
    }
    if( !StringExtras.isEqualNULL( strQDescription, strPODescription) ){
      b = true;
      showDifference("Different descriptions" );
    }
    if( !StringExtras.isEqualNULL( strQPart, strPOPart) ){
      b = true;
      showDifference("Different parts" );
    }
    if( BDMath.notEqual( bdQTotalMFGPrice, bdPOTotalMFGPrice) ){
      b = true;
      showDifference("Different MFG Prices");
    }
    if( BDMath.notEqual( bdQTotalCost, bdPOTotalCost) ){
      b = true;
      showDifference("Different costs");
    }
    if( BDMath.notEqual( bdQTotalNet, bdPOTotalNet) ){
      b = true;
      showDifference("Different net");
    }
    if( BDMath.notEqual( bdQTotalCommission, bdPOTotalCommission) ){
      b = true;
      showDifference("Different commissions");
    }
    if( BDMath.notEqual( bdQTotalOverage, bdPOTotalOverage) ){
      b = true;
      showDifference("Different overage");
    }
    if( BDMath.notEqual( bdQTotalOverageSplit, bdPOTotalOverageSplit) ){
      b = true;
      showDifference("Different overage splits");
    }
    if( BDMath.notEqual( bdQTotalMargin, bdPOTotalMargin) ){
      b = true;
      showDifference("Different margins");
    }
    return b;
  }


  boolean hasMessages() {
    return !StringExtras.isBlankNULL(strConflict);
  }


  /**
   * Only applies when both sides have lines and their first lines name different manufacturers;
   * each ID is then replaced by its parent manufacturer's ID when one is found, so two IDs with
   * the same parent do not count as a change. An SQLException is logged and treated as no change.
   */
  boolean isManufacturerChange(){
    boolean bChange = false;
    try{
      if(aPOLines.size()>0 && aQuoteLines.size()>0 && !StringExtras.isEqualNULL(aPOLines.get(0).getManufacturerID(),aQuoteLines.get(0).getManufacturerID())){
        // get the PO manufacturer
        String strPO = aPOLines.get(0).getManufacturerID();
        CHSC_MANUFACTURERS mfgPO = CHSC_MANUFACTURERS_Factory.getInstance().getParentManufacturer(context, strPO);
        if( mfgPO!=null ) strPO = mfgPO.getManufacturerID();
        String strQuote = aQuoteLines.get(0).getManufacturerID();
        CHSC_MANUFACTURERS mfgQuote = CHSC_MANUFACTURERS_Factory.getInstance().getParentManufacturer(context, strQuote);
        if( mfgQuote!=null ) strQuote = mfgQuote.getManufacturerID();
        //has the manufacturer changed?
        if( !StringExtras.isEqualNULL(strQuote,strPO) ) bChange = true;
      }
    }
    catch( SQLException ex ){
      Debug.log(ex );
    }
    return bChange;
  }


  public void setConflict(String str) {
    strConflict = str;
  }


  /**
   * setup action and message property
   * Reuse for updating swing display and deciding on PO actions
   */

  public void eval() {
    if( strConflict == null ) {
      // The processor is asked first; any answer other than ACTION_NO_OPINION is taken as is, and
      // only the checkbox label is derived from it.
      int nPAction = ActionProcessor.getProcessor().eval(this);
      if( nPAction != Action.ACTION_NO_OPINION ) {
        // Action processor has an opinion
        nAction = nPAction;
        switch(nAction) {
          case ACTION_SKIP:
            cb.setText("Skip");
            break;
          case ACTION_ADD_NEW:
            cb.setText("Add New");
            break;
          case ACTION_ADD:
            cb.setText("Add");
            break;
          case ACTION_DEDUCT:
            cb.setText("Deduct");
            break;
          case ACTION_CANCEL:
            cb.setText("Cancel");
            break;
          case ACTION_CHANGE:
            cb.setText("Change");
            break;
        }
      } else {
        // Action processor has no opinion
        if( bQIsNote || bQIsINote ) {
          if( aPOLines.size()== 0 && aQuoteLines.size()>0 ) {
            cb.setText("Add New");
            nAction = ACTION_ADD_NEW;
          }
        } else {
          // Order matters: a deleted quote line with orders cancels, one without orders skips, and
          // only then do the blocking checks (no manufacturer, manufacturer change, blank part,
          // deducting with no order) set a conflict instead of an action.
          if( !bAsLotLine && !bAsOverageLine ) {
            // NOT a LOT or overage line
            if( nPOQuantity>0 && nQQuantity == 0 ) {
              // Order qty still present but quote line deleted
              cb.setText("Cancel");
              nAction = ACTION_CANCEL;
            } else if( aPOLines.size()==0 && nQQuantity == 0 ) {
              // No orders and deleted on quote.
              cb.setText("Skip");
              nAction = ACTION_SKIP;
            } else if( StringExtras.isBlankNULL(strQManufacturerID) ) {
              // Line not identified.
              strConflict = "Manufacturer not identified";
              if( aQuoteLines.size()>0 ) {
                strConflict += ": Quote line(s): ";
                for( CHSC_QUOTELINE line : aQuoteLines ) {
                  strConflict += line.getLineNumber() + ", ";
                }
              } else {
                strConflict += ": Found orders and no quote lines.";
              }
            } else if( isManufacturerChange() ) {
              // Manufacturer change not allowed.
              strConflict = "Can not change manufacturer on quote - must zero old line and add new";
            } else if( StringExtras.isBlankNULL(strQPart) ) {
              // No part on quote line
              strConflict = "Part / Catalog number is blank";
            } else if( nPOQuantity==0 && nQQuantity< 0) {
              // no existing order trying to deduct credit
              strConflict = "Not allowed to deduct from order without an existing order.";
            } else if( !bAsLotLine && !bAsOverageLine ) {
              // Quote lines with no orders add a new order; with both sides present the row
              // changes only if isDifferent finds a mismatch, which also fills the difference
              // label.
              if( aPOLines.size()==0 && aQuoteLines.size()>0 ) {
                cb.setText("Add New");
                nAction = ACTION_ADD_NEW;
              } else if( aPOLines.size()>0 && aQuoteLines.size()>0 ) {
                if( isDifferent() ) {
                  cb.setText("Change");
                  nAction = ACTION_CHANGE;
                } else {
                  cb.setText("Skip");
                  nAction = ACTION_SKIP;
                }
              } else {
                cb.setText("Skip");
                nAction = ACTION_SKIP;
              }
            } else if( nPOQuantity==0 && nQQuantity==0 ) {
              cb.setText("Skip");
              nAction = ACTION_SKIP;
            } else if( nPOQuantity==0 && nQQuantity>0 ) {
              cb.setText("Add New");
              nAction = ACTION_ADD_NEW;
            } else if( nPOQuantity > nQQuantity ) {
              if( aPOLines.size()!=1 && aQuoteLines.size()!=1 ) {
                cb.setText("Skip");
                nAction = ACTION_SKIP;
                strConflict = "Complex change not implemented.";
              } else {
                cb.setText("Deduct");
                nAction = ACTION_DEDUCT;
              }
            } else if( nPOQuantity < nQQuantity ) {
              if( aPOLines.size()!=1 && aQuoteLines.size()!=1 ) {
                cb.setText("Skip");
                nAction = ACTION_SKIP;
                strConflict = "Complex change not implemented.";
              } else {
                cb.setText("Add");
                nAction = ACTION_ADD;
              }
            } else if( nPOQuantity == nQQuantity ) {
              if( isDifferent() ) {
                if( aPOLines.size()!=1 && aQuoteLines.size()!=1 ) {
                  cb.setText("Skip");
                  nAction = ACTION_SKIP;
                  strConflict = "Complex change not implemented.";
                } else {
                  cb.setText("Change");
                  nAction = ACTION_CHANGE;
                }
              } else {
                cb.setText("Skip");
                nAction = ACTION_SKIP;
              }
            }
          } else {
            // LOT line - could be multiple quote lines maxed to lot
            if( aPOLines.size()== 0 && aQuoteLines.size()>0 ) {
              cb.setText("Add New");
              nAction = ACTION_ADD_NEW;
            } else if( aPOLines.size()==1 && aQuoteLines.size()>0 ) {
              if( isLOTDifferent() ) {
                cb.setText("Change");
                nAction = ACTION_CHANGE;
              } else {
                cb.setText("Skip");
                nAction = ACTION_SKIP;
              }
            } else {
              cb.setText("Skip");
              nAction = ACTION_SKIP;
            }
          }
        }
      }
    }
    // Runs after any processor decision or existing conflict: a plain row whose quote lines priced
    // differently is always forced to skip, and an earlier message such as "Part / Catalog number
    // is blank" gains the suffix " (Also: Costs vary - unable to auto convert.)".
    if( bPromoteToLot && !bAsLotLine && !bAsOverageLine ) {
      if( strConflict != null ) {
        strConflict += " (Also: Costs vary - unable to auto convert.)";
      } else {
        strConflict = " Costs vary - unable to auto convert.";
      }
      cb.setText("Skip");
      nAction = ACTION_SKIP;
    }
    // The label is created only once, so a later eval keeps the text from the first conflict seen
    // and does not repeat this step.
    if( lblConflict == null && strConflict != null ) {
      lblConflict = new JLabel(strConflict);
      lblConflict.setForeground( Color.red );
      pnlLines.add( lblConflict );
      cb.setText("Skip");
      nAction = ACTION_SKIP;
    }

    // Skipped rows are unchecked and disabled so process ignores them; nothing in this class
    // enables the checkbox again.
    if( nAction == ACTION_SKIP ) {
      cb.setSelected(false);
      cb.setEnabled(false);
    }
  }


  /**
   * Acts only on a checked row and re-runs eval first so the decision matches the current data; an
   * SQLException from the processor propagates to the caller.
   */
  public void process(OrderNavigator pon) throws SQLException {
    if( cb.isSelected() ) {
      eval();
      if( nAction != ACTION_SKIP) {
        ActionProcessor.getProcessor().process(pon, this);
      }
    }
  }


  /**
   * effective sell total for quote
   * @return
   */

  public BigDecimal getQuoteTotalSell() {
    // Resell quotes sell at cost plus margin, commission quotes at net plus overage; example: cost
    // 100 and margin 20 give 120.
    if( bQResell ) return BDMath.add(bdQTotalCost,bdQTotalMargin);
    return BDMath.add(bdQTotalNet,bdQTotalOverage);
  }


  /**
   * Commissionable earnings for quote
   * @return
   */

  public BigDecimal getQuoteTotalEarnings() {
    // Earnings are commission plus overage split plus margin, computed the same way as the PO-side
    // earnings so the two can be shown side by side.
    return BDMath.add( bdQTotalCommission, bdQTotalOverageSplit, bdQTotalMargin );
  }


  /**
   * Total sell for order
   * @return
   */

  public BigDecimal getPOTotalSell() {
    // Cost is not added separately; on resell POs net is set equal to cost in addLine.
    return BDMath.add(bdPOTotalNet,bdPOTotalOverage,bdPOTotalMargin);
  }


  /**
   * Commissionable income  for order
   * @return
   */

  public BigDecimal getPOTotalEarnings() {
    // Uses the same three parts as getQuoteTotalEarnings, taken from the PO totals.
    return BDMath.add( bdPOTotalCommission, bdPOTotalOverageSplit, bdPOTotalMargin );
  }


  /**
   * Creates new form Action
   */
  public Action( UserContext context) {
    // initComponents must run before any addLine or eval, since both write to cb and pnlLines.
    this.context = context;
    initComponents();
  }


  public void addLine(CHSC_POLINE line) throws SQLException {

    // Split PO lines are ignored completely: they are neither counted, totalled nor shown.
    if( line.isSplit() ) return;

    // Only part, lot, note and overage lines join the row; any other kind is dropped without
    // notice.
    if( line.isPart()|| line.isLot() || line.isNote() || line.isOverage() ) {

      boolean bImported = false;

      CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer( context, line.getManufacturerID() );
      if( mfg!=null ) bImported = mfg.isImported();

      if( bImported ) bIsImported = bImported;

      Line l = new Line( context, line);
      aPOLines.add( line);
      pnlLines.add( l );

      // remember totals
      nPOLineCount++;
      nPOQuantity += line.getQuantity();
      // Compared before bPOResell is overwritten, so this checks each line against the previous
      // one; the first line cannot conflict.
      if( nPOLineCount > 1 &&  bPOResell != line.getPO().isSell()) {
        strConflict = "Found resell and commissioned orders for the line.";
      }
      bPOResell = line.getPO().isSell();
      // Type, description and note take the last line's values, while manufacturer and part below
      // keep the first line's value.
      strPOType = line.getFixtureType();
      strPODescription = line.getDescription();
      strPONote = line.getLineNote();

      // The first manufacturer is kept and later mismatches only set the conflict; parts use
      // Util.isSimilar, so near matches are accepted.
      if( strPOManufacturerID != null ) {
        if( !StringExtras.isEqualNULL( strPOManufacturerID,line.getManufacturerID()) ) {
          strConflict = "Multiple manufacturers detected for related PO lines.";
        }
      } else {
        strPOManufacturerID = line.getManufacturerID();
      }

      if( strPOPart != null ) {
        if( !Util.isSimilar( strPOPart,line.getPartNumber()) ) {
          strConflict = "Different products found for related PO lines.";
        }
      } else {
        strPOPart = line.getPartNumber();
      }

      // if its an imported order then total all price's to the vendor
      if( bImported ) {
        // MFG price is totalled only for imported manufacturers, which is why isDifferent skips
        // that comparison when bIsImported is set.
        bdPOTotalMFGPrice = BDMath.add( bdPOTotalMFGPrice, line.getTotalVendorPrice() );
      }

      // grab price data
      if( bPOResell ) {
        // Resell lines total the buy price; commission lines total net price instead, so exactly
        // one of cost and net builds up per line.
        bdPOTotalCost = BDMath.add( bdPOTotalCost, line.getTotalBuyPrice() );
        bdPOTotalNet = bdPOTotalCost;   // total cost is the billable total on resell POs
      } else {
        bdPOTotalNet = BDMath.add( bdPOTotalNet, line.getTotalNetPrice(), 2 );
      }
      bdPOTotalCommission = BDMath.add( bdPOTotalCommission, line.getTotalCommission(), 6 );
      bdPOTotalOverage = BDMath.add( bdPOTotalOverage, line.getTotalOverage(), 2 );
      bdPOTotalOverageSplit = BDMath.add( bdPOTotalOverageSplit, line.getTotalOverageSplit(), 2 );

      bdPOTotalMargin = BDMath.add( bdPOTotalMargin, line.getTotalMarkup(), 2 );

      // Overwritten by each accepted line, so the last line added decides whether the row is
      // handled as a lot or overage row.
      bAsLotLine = line.isLot();
      bAsOverageLine = line.isOverage();
    }
  }


  public void addLine(
      CHSC_QUOTELINE line,
      CHSC_QUOTEDISTRIBUTOR qd,
      DistributorTableModelCounts dtmCounts
  ) throws SQLException {

    // figure column for prices
    int nColumn;
    boolean bLamps;
    BigDecimal bdMarkup;

    // Without a distributor the fixed column is used, with lamps excluded from commission and no
    // markup.
    if( qd == null ) {
      nColumn = 18;    // price column used when no distributor is given
      bLamps = false;
      bdMarkup = null;
    } else {
      nColumn = CHSC_QUOTE.getColumnFromPriceLevel(qd.getPriceLevel());
      bLamps = qd.getIncludeLamps().equals("Y");
      // A zero markup counts as none, so the pricing calls below get null rather than zero.
      if( qd.getMarkup()!=null && qd.getMarkup().doubleValue()!=0d ){
        bdMarkup = qd.getMarkup();
      }else {
        bdMarkup = null;
      }

    }


    if( line.isNote() ) bQIsNote =  true;
    if( line.isINote() ) bQIsINote =  true;

    boolean bImported = false;

    CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer( context, line.getManufacturerID() );
    if( mfg!=null ) bImported = mfg.isImported();

    if( bImported ) bIsImported = bImported;

    // grab resell status
    bQResell = line.isSell();

    // Grab quantity but adjust for accessories that track count
    BigDecimal bdQuantity;
    // Quantity comes from dtmCounts when given, otherwise from the line's base quantity.
    if( dtmCounts==null ){
      bdQuantity = line.getBaseQuantity();
    }else{
      bdQuantity = dtmCounts.getCount(line);
    }
    // Kit components, lamps and accessories are multiplied by their kit's quantity; example: 2 per
    // fixture on a kit of 5 gives 10.
    if( line.isKitComponentOrLamp(true) || line.isAcc() ){
      CHSC_QUOTELINE lineKit = line.getKit();
      BigDecimal bd;
      if( dtmCounts==null ){
        bd = lineKit.getBaseQuantity();
      }else{
        bd = dtmCounts.getCount(lineKit);
      }
      bdQuantity = bdQuantity.multiply(bd);
    }

    // grab price data
    BigDecimal bdQuoteTotalVendorPrice = bImported ? line.getTotalVendorPrice(bdQuantity) : null;
    BigDecimal bdQuoteTotalCost = bQResell ? line.getTotalCost(bdQuantity) : null;
    BigDecimal bdQuoteTotalSell   = line.getTotalPrice(     nColumn, bdQuantity,bdMarkup);
    BigDecimal bdQuoteTotalNet    = line.getTotalNetPrice(  nColumn, bdQuantity,bdMarkup);
    BigDecimal bdTotalCommission  = line.getTotalCommission(bLamps, nColumn, bdQuantity,bdMarkup);
    BigDecimal bdTotalOverage     = line.getTotalOverage(   nColumn, bdQuantity,bdMarkup);
    BigDecimal bdTotalOverageSplit= line.getTotalOverageSplit( nColumn,bdQuantity,bdMarkup);
    BigDecimal bdTotalMarkup      = line.getTotalMarkup(    nColumn, bdQuantity,bdMarkup);
    // Per-line earnings are passed to the display Line only; the row totals below are built from
    // the separate parts.
    BigDecimal bdQuoteTotalEarnings = BDMath.add( bdTotalCommission, bdTotalOverageSplit, bdTotalMarkup);

    // non overage line changes that make LOT necessary
    if( aQuoteLines.size()>0 && !line.isOverage() ){

      CHSC_QUOTELINE lineR = aQuoteLines.get(0);

      if( bImported ){
        bPromoteToLot = bPromoteToLot || BDMath.notEqual(
            lineR.getTotalVendorPrice(bdQuantity),
            line.getTotalVendorPrice(bdQuantity)
        );
      }else if( bQResell ){
        bPromoteToLot = bPromoteToLot || BDMath.notEqual(
            lineR.getTotalCost(bdQuantity),
            line.getTotalCost(bdQuantity)
        );
      }else{
        bPromoteToLot = bPromoteToLot || BDMath.notEqual(
            lineR.getTotalPrice( nColumn, bdQuantity,bdMarkup),
            line.getTotalPrice( nColumn, bdQuantity,bdMarkup)
        );
      }
    }

    Line l = new Line( context, line, bdQuantity, bdQuoteTotalSell, bdQuoteTotalEarnings );
    aQuoteLines.add( line);
    pnlLines.add( l );

    // remember totals
    nQLineCount++;
    // The quantity is cut to an int by intValue, so 2.5 adds 2, and a null quantity adds 0.
    nQQuantity += bdQuantity==null ? 0 : bdQuantity.intValue();
    // Each line is checked against the first quote line, whereas the PO side checks against the
    // previous line.
    if( nQLineCount > 1 &&  aQuoteLines.get(0).isSell() != line.isSell()) {
      strConflict = "Found resell and commissioned lines for the same item.";
    }
    strQType = line.getType();
    strQDescription = line.getDescription();
    strQNote = line.getLineNote();

    if( strQManufacturerID != null ) {
      if( !StringExtras.isEqualNULL( strQManufacturerID,line.getManufacturerID()) ) {
        strConflict = "Multiple manufacturers detected for related Quote lines.";
      }
    } else {
      strQManufacturerID = line.getManufacturerID();
    }

    if( strQPart != null ) {
      if( !Util.isSimilar( strQPart,line.getPartNumber()) ) {
        strConflict = "Different products found for related Quote lines.";
      }
    } else {
      strQPart = line.getPartNumber();
    }

    // The last non-blank MFG quote wins; a blank one does not clear an earlier value.
    if( !StringExtras.isBlankNULL( line.getMFGQuote()) ) {
      strQMFGQuote = line.getMFGQuote();
    }

    // totals
    bdQTotalMFGPrice = BDMath.add( bdQTotalMFGPrice, bdQuoteTotalVendorPrice, 2 );
    bdQTotalCost = BDMath.add( bdQTotalCost, bdQuoteTotalCost, 2 );
    bdQTotalNet = BDMath.add( bdQTotalNet, bdQuoteTotalNet, 2 );
    bdQTotalCommission = BDMath.add( bdQTotalCommission, bdTotalCommission, 6 );
    bdQTotalOverage = BDMath.add( bdQTotalOverage, bdTotalOverage, 2 );
    bdQTotalOverageSplit = BDMath.add( bdQTotalOverageSplit, bdTotalOverageSplit, 2 );
    bdQTotalMargin = BDMath.add( bdQTotalMargin, bdTotalMarkup, 2 );

    // As on the PO side, the last quote line added decides lot or overage handling.
    bAsLotLine = line.isLot();
    bAsOverageLine = line.isOverage();
  }


  /**
   * eval runs after the change, so checking a row whose action is Skip leaves it unchecked and
   * disabled.
   */
  public void setSelected(boolean b) {
    cb.setSelected(b);
    eval();
  }


  public boolean isSelected() {
    return cb.isSelected();
  }


  /**
   * This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {

    // The checkbox reads "Add New" until eval relabels it; the single-column grid stacks each Line
    // and label vertically.
    cb = new JCheckBox();
    pnlLines = new JPanel();

    setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
    setLayout(new BorderLayout());

    cb.setText("Add New");
    cb.setMaximumSize(new Dimension(80, 23));
    cb.setMinimumSize(new Dimension(80, 23));
    cb.setPreferredSize(new Dimension(80, 23));
    add(cb, BorderLayout.WEST);

    pnlLines.setLayout(new GridLayout(0, 1));
    add(pnlLines, BorderLayout.CENTER);
  }


  /**
   * Assigned in initComponents; the constructor's call to initComponents is what gives eval,
   * addLine and showDifference non-null widgets.
   */
  private JCheckBox cb;
  private JPanel pnlLines;

}
