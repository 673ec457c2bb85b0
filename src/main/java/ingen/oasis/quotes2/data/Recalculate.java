/*
 * Recalculates a quote's running totals in one pass over its lines, expecting startScan, then add
 * for each line in turn, then endScan. add first recalculates the line, then either writes
 * accumulated sums into a subtotal, option or kit header line, or adds the line's book, column -4,
 * column -3, distributor, level 1-3, cost and landed-cost totals into subtotal, kit, option and
 * grand-total accumulators held as fields. Grand totals also collect commission, net, overage,
 * overage split and markup, plus territory versions scaled by per-manufacturer agency percentages
 * that Opportunity loads from the database and getOpportunity caches. endScan flushes the last
 * pending option and kit header and clears the quote's recalculating flag, after which the public
 * getters read the grand totals by column.
 */
package ingen.oasis.quotes2.data;

import ingen.oasis.interapp.quotes.IQuoteTotals;
import ingen.oasis.interapp.quotes.QuoteColumn_Constants;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_COMMISSIONOPPORTUNITY;
import istad.math.BDMath;
import istad.math.Constants;

import static istad.math.Constants.bd0;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.HashMap;

import norian.util.Debug;

/**
 * All accumulators are instance fields, so one instance holds the state of one scan at a time;
 * clear resets that state but leaves the hmOpportunity cache in place.
 */
public class Recalculate extends QuoteScanner
implements QuoteColumn_Constants, IQuoteTotals {

  boolean bUpdate = false;
  /**
   * Option header line whose Opt accumulators are still collecting; it is written only when the
   * next option line arrives or in endScan, so every priced line after it, across subtotals and
   * kits, counts toward it.
   */
  QUOTELINE lineOption = null;
  /**
   * Kit header line whose Kit accumulators are still collecting; it is written and set back to
   * null as soon as a line that is not a kit component, lamp or note arrives, when another kit
   * line starts, or in endScan.
   */
  QUOTELINE lineKit = null;
  /**
   * Last part or courtesy-quote line seen; lamp and accessory lines leave it as it is, and any
   * other line sets it to null.
   */
  QUOTELINE lineLastPart = null;
  /**
   * When set, Opportunity takes its database connection from this context instead of from the
   * quote, so it must be set before the first getOpportunity call for a manufacturer to affect
   * that entry.
   */
  UserContext context = null;
  /**
   * Cache keyed by manufacturer ID, so each manufacturer's opportunity rows are queried at most
   * once per instance; clear does not empty it, so later scans reuse the percentages already
   * loaded.
   */
  HashMap<String,Opportunity> hmOpportunity = new HashMap<String,Opportunity>();

  public Recalculate(QUOTE quote) {
    super(quote);
  }
  /**
   * Only affects Opportunity objects built after this call; entries already in hmOpportunity keep
   * the percentages they loaded.
   */
  public void setContext(UserContext context) {
    this.context = context;
  }

  /**
   * Resets every accumulator and pending header to the state a fresh scan needs; this is also the
   * first point where the commission, net, overage, overage-split and markup grand totals get a
   * value, since their field declarations leave them null.
   */
  public void clear() {
    // Marks the quote as recalculating here as well as in startScan, so a caller that only clears
    // still sees the flag set until endScan runs.
    quote.setRecalculating(true);
    bUpdate = false;
    lineOption = null;
    lineKit = null;
    lineLastPart = null;
    bdBookPriceSub = bd0;
    bdBasePriceSub = bd0;
    bdOBasePriceSub = bd0;
    bdDistributorPriceSub = bd0;
    bdLevel1PriceSub = bd0;
    bdLevel2PriceSub = bd0;
    bdLevel3PriceSub = bd0;
    bdCostSub = bd0;
    bdLandedCostSub = bd0;
    bdBookPriceKit = bd0;
    bdOBasePriceKit = bd0;
    bdBasePriceKit = bd0;
    bdDistributorPriceKit = bd0;
    bdLevel1PriceKit = bd0;
    bdLevel2PriceKit = bd0;
    bdLevel3PriceKit = bd0;
    bdCostKit = bd0;
    bdLandedCostKit = bd0;
    bdBookPriceOpt = bd0;
    bdOBasePriceOpt = bd0;
    bdBasePriceOpt = bd0;
    bdDistributorPriceOpt = bd0;
    bdLevel1PriceOpt = bd0;
    bdLevel2PriceOpt = bd0;
    bdLevel3PriceOpt = bd0;
    bdCostOpt = bd0;
    bdLandedCostOpt = bd0;
    bdBookPriceGT = bd0;
    bdOBasePriceGT = bd0;
    bdBasePriceGT = bd0;
    bdDistributorPriceGT = bd0;
    bdLevel1PriceGT = bd0;
    bdLevel2PriceGT = bd0;
    bdLevel3PriceGT = bd0;
    bdCostGT = bd0;
    bdLandedCostGT = bd0;
    bdOBaseCommissionGT = bd0;
    bdBaseCommissionGT = bd0;
    bdDistributorCommissionGT = bd0;
    bdLevel1CommissionGT = bd0;
    bdLevel2CommissionGT = bd0;
    bdLevel3CommissionGT = bd0;
    bdOBaseTerritoryCommissionGT = bd0;
    bdBaseTerritoryCommissionGT = bd0;
    bdDistributorTerritoryCommissionGT = bd0;
    bdLevel1TerritoryCommissionGT = bd0;
    bdLevel2TerritoryCommissionGT = bd0;
    bdLevel3TerritoryCommissionGT = bd0;
    bdOBaseNetGT = bd0;
    bdBaseNetGT = bd0;
    bdDistributorNetGT = bd0;
    bdLevel1NetGT = bd0;
    bdLevel2NetGT = bd0;
    bdLevel3NetGT = bd0;
    bdOBaseTerritoryNetGT = bd0;
    bdBaseTerritoryNetGT = bd0;
    bdDistributorTerritoryNetGT = bd0;
    bdLevel1TerritoryNetGT = bd0;
    bdLevel2TerritoryNetGT = bd0;
    bdLevel3TerritoryNetGT = bd0;
    bdOBaseOverageGT = bd0;
    bdBaseOverageGT = bd0;
    bdDistributorOverageGT = bd0;
    bdLevel1OverageGT = bd0;
    bdLevel2OverageGT = bd0;
    bdLevel3OverageGT = bd0;
    bdOBaseOverageSplitGT = bd0;
    bdBaseOverageSplitGT = bd0;
    bdDistributorOverageSplitGT = bd0;
    bdLevel1OverageSplitGT = bd0;
    bdLevel2OverageSplitGT = bd0;
    bdLevel3OverageSplitGT = bd0;
    bdOBaseTerritoryOverageSplitGT = bd0;
    bdBaseTerritoryOverageSplitGT = bd0;
    bdDistributorTerritoryOverageSplitGT = bd0;
    bdLevel1TerritoryOverageSplitGT = bd0;
    bdLevel2TerritoryOverageSplitGT = bd0;
    bdLevel3TerritoryOverageSplitGT = bd0;
    bdBaseMarkupGT = bd0;
    bdDistributorMarkupGT = bd0;
    bdLevel1MarkupGT = bd0;
    bdLevel2MarkupGT = bd0;
    bdLevel3MarkupGT = bd0;
  }

  /**
   * Only raises the flag; accumulators are not reset here, so a second scan without clear keeps
   * adding onto the previous grand totals.
   */
  @Override
  protected void startScan() {
    quote.setRecalculating(true);
  }
  /**
   * No later line will flush the last option and kit headers, so they are written here; a kit that
   * is still open also still counts toward an open option, since both are filled from the same
   * priced lines.
   */
  @Override
  protected void endScan() {
    //// Update line marked as Option
    if(lineOption != null) {
      lineOption.setBookPrice(bdBookPriceOpt);
      lineOption.setMFGOPrice(bdOBasePriceOpt);
      lineOption.setMFGPrice(bdBasePriceOpt);
      lineOption.setDistributorPrice(bdDistributorPriceOpt);
      lineOption.setLevel1(bdLevel1PriceOpt);
      lineOption.setLevel2(bdLevel2PriceOpt);
      lineOption.setLevel3(bdLevel3PriceOpt);
      lineOption.setCost(bdCostOpt);
      lineOption.setLandedCost(bdLandedCostOpt);
      // Header lines carry summed prices only; their commission, commission PD and overage percent
      // are set to null so nothing per-line is shown on a summary.
      lineOption.setMFGCommission((BigDecimal)null);
      lineOption.setMFGCommissionPD((BigDecimal)null);
      lineOption.setDistributorCommission((BigDecimal)null);
      lineOption.setDistributorCommissionPD((BigDecimal)null);
      lineOption.setLevel1Commission((BigDecimal)null);
      lineOption.setLevel1CommissionPD((BigDecimal)null);
      lineOption.setLevel2Commission((BigDecimal)null);
      lineOption.setLevel2CommissionPD((BigDecimal)null);
      lineOption.setLevel3Commission((BigDecimal)null);
      lineOption.setLevel3CommissionPD((BigDecimal)null);
      lineOption.setOveragePercent((BigDecimal)null);
    }
    //// Update line marked as Kit
    if(lineKit != null) {
      lineKit.setBookPrice(bdBookPriceKit);
      lineKit.setMFGOPrice(bdOBasePriceKit);
      lineKit.setMFGPrice(bdBasePriceKit);
      lineKit.setDistributorPrice(bdDistributorPriceKit);
      lineKit.setLevel1(bdLevel1PriceKit);
      lineKit.setLevel2(bdLevel2PriceKit);
      lineKit.setLevel3(bdLevel3PriceKit);
      lineKit.setCost(bdCostKit);
      lineKit.setLandedCost(bdLandedCostKit);
      lineKit.setMFGCommission((BigDecimal)null);
      lineKit.setMFGCommissionPD((BigDecimal)null);
      lineKit.setDistributorCommission((BigDecimal)null);
      lineKit.setDistributorCommissionPD((BigDecimal)null);
      lineKit.setLevel1Commission((BigDecimal)null);
      lineKit.setLevel1CommissionPD((BigDecimal)null);
      lineKit.setLevel2Commission((BigDecimal)null);
      lineKit.setLevel2CommissionPD((BigDecimal)null);
      lineKit.setLevel3Commission((BigDecimal)null);
      lineKit.setLevel3CommissionPD((BigDecimal)null);
      lineKit.setOveragePercent((BigDecimal)null);
    }
    // Cleared only after both headers are written, so the quote stays flagged through the final
    // setter calls.
    quote.setRecalculating(false);
  }

  /**
   * Dispatches on line type in a fixed order: subtotal, then option, then kit, then the
   * priced-line types, so a line matching several tests takes only the first branch. Header lines
   * that take one of the first three branches never add to any total themselves. bdMarkup is not
   * read here.
   */
  @Override
  public void add(QUOTELINE line, BigDecimal bdQuantity, BigDecimal bdMarkup) {
    // Refreshes the line's own values before any getTotal call reads them, so the totals reflect
    // current quantities and prices.
    line.recalculate();

    //// Update Kit summary if this line is not a Kit component
    if((lineKit != null)
    && !line.isKitComponentOrLamp(true) && !line.isNote() && !line.isINote()) {
      // The kit closes when a line for which isKitComponentOrLamp(true) is false arrives, but
      // notes and internal notes do not close it. Example: kit K, components of book 10 and 15,
      // then a part line: K's book price becomes 25 before the part is processed, and the part
      // does not add to the Kit sums.
      lineKit.setBookPrice(bdBookPriceKit);
      lineKit.setMFGOPrice(bdOBasePriceKit);
      lineKit.setDistributorPrice(bdDistributorPriceKit);
      lineKit.setLevel1(bdLevel1PriceKit);
      lineKit.setLevel2(bdLevel2PriceKit);
      lineKit.setLevel3(bdLevel3PriceKit);
      lineKit.setCost(bdCostKit);
      lineKit.setLandedCost(bdLandedCostKit);
      lineKit.setMFGPrice(bdBasePriceKit);
      //// Reset variables for next Kit
      bdBookPriceKit = bd0;
      bdBasePriceKit = bd0;
      bdOBasePriceKit = bd0;
      bdDistributorPriceKit = bd0;
      bdLevel1PriceKit = bd0;
      bdLevel2PriceKit = bd0;
      bdLevel3PriceKit = bd0;
      bdCostKit = bd0;
      bdLandedCostKit = bd0;
      // Kit accumulators were reset just above, before this point, so the next kit starts from
      // zero even though lineKit is set only by a later kit line.
      lineKit.setMFGCommission((BigDecimal)null);
      lineKit.setMFGCommissionPD((BigDecimal)null);
      lineKit.setDistributorCommission((BigDecimal)null);
      lineKit.setDistributorCommissionPD((BigDecimal)null);
      lineKit.setLevel1Commission((BigDecimal)null);
      lineKit.setLevel1CommissionPD((BigDecimal)null);
      lineKit.setLevel2Commission((BigDecimal)null);
      lineKit.setLevel2CommissionPD((BigDecimal)null);
      lineKit.setLevel3Commission((BigDecimal)null);
      lineKit.setLevel3CommissionPD((BigDecimal)null);
      lineKit.setOveragePercent((BigDecimal)null);
      // With lineKit null, later component lines no longer add to the Kit sums until a new kit
      // line appears.
      lineKit = null;
    }

    // Subtotal covers the priced lines since the previous subtotal or option line. Example: parts
    // with book 100 and 50, then a subtotal: the subtotal line gets 150 and the Sub sums restart
    // at 0, while the book grand total stays 150 and keeps growing.
    if(line.isSubtotal()) {
      bUpdate = true;
      line.setBookPrice(bdBookPriceSub);
      line.setMFGPrice(bdBasePriceSub);
      line.setMFGOPrice(bdOBasePriceSub);
      line.setDistributorPrice(bdDistributorPriceSub);
      line.setLevel1(bdLevel1PriceSub);
      line.setLevel2(bdLevel2PriceSub);
      line.setLevel3(bdLevel3PriceSub);
      line.setCost(bdCostSub);
      line.setLandedCost(bdLandedCostSub);
      //// Reset variables for next SubTotal
      bdBookPriceSub = bd0;
      bdOBasePriceSub = bd0;
      bdBasePriceSub = bd0;
      bdDistributorPriceSub = bd0;
      bdLevel1PriceSub = bd0;
      bdLevel2PriceSub = bd0;
      bdLevel3PriceSub = bd0;
      bdCostSub = bd0;
      bdLandedCostSub = bd0;
      line.setMFGCommission((BigDecimal)null);
      line.setMFGCommissionPD((BigDecimal)null);
      line.setDistributorCommission((BigDecimal)null);
      line.setDistributorCommissionPD((BigDecimal)null);
      line.setLevel1Commission((BigDecimal)null);
      line.setLevel1CommissionPD((BigDecimal)null);
      line.setLevel2Commission((BigDecimal)null);
      line.setLevel2CommissionPD((BigDecimal)null);
      line.setLevel3Commission((BigDecimal)null);
      line.setLevel3CommissionPD((BigDecimal)null);
      line.setOveragePercent((BigDecimal)null);
    } else if(line.isOptionAny()) {
      // The previous option header, if any, is closed with its sums before this line becomes the
      // new one, so the option sums never cross from one option to the next.
      bUpdate = true;
      //// Update summary for line marked as Option
      if(lineOption != null) {
        lineOption.setBookPrice(bdBookPriceOpt);
        lineOption.setMFGPrice(bdBasePriceOpt);
        lineOption.setMFGOPrice(bdOBasePriceOpt);
        lineOption.setDistributorPrice(bdDistributorPriceOpt);
        lineOption.setLevel1(bdLevel1PriceOpt);
        lineOption.setLevel2(bdLevel2PriceOpt);
        lineOption.setLevel3(bdLevel3PriceOpt);
        lineOption.setCost(bdCostOpt);
        lineOption.setLandedCost(bdLandedCostOpt);
        lineOption.setMFGCommission((BigDecimal)null);
        lineOption.setMFGCommissionPD((BigDecimal)null);
        lineOption.setDistributorCommission((BigDecimal)null);
        lineOption.setDistributorCommissionPD((BigDecimal)null);
        lineOption.setLevel1Commission((BigDecimal)null);
        lineOption.setLevel1CommissionPD((BigDecimal)null);
        lineOption.setLevel2Commission((BigDecimal)null);
        lineOption.setLevel2CommissionPD((BigDecimal)null);
        lineOption.setLevel3Commission((BigDecimal)null);
        lineOption.setLevel3CommissionPD((BigDecimal)null);
        lineOption.setOveragePercent((BigDecimal)null);
      }
      //// Reset variables for next Option
      bdBookPriceOpt = bd0;
      bdOBasePriceOpt = bd0;
      bdBasePriceOpt = bd0;
      bdDistributorPriceOpt = bd0;
      bdLevel1PriceOpt = bd0;
      bdLevel2PriceOpt = bd0;
      bdLevel3PriceOpt = bd0;
      bdCostOpt = bd0;
      bdLandedCostOpt = bd0;
      //// Reset SubTotal
      bdBookPriceSub = bd0;
      // Resetting the subtotal here means a subtotal after an option counts only lines after that
      // option. Example: part 100, option O, part 40, subtotal S: S gets 40, O gets 40 in endScan,
      // and the book grand total is 140.
      bdBasePriceSub = bd0;
      bdOBasePriceSub = bd0;
      bdDistributorPriceSub = bd0;
      bdLevel1PriceSub = bd0;
      bdLevel2PriceSub = bd0;
      bdLevel3PriceSub = bd0;
      bdCostSub = bd0;
      bdLandedCostSub = bd0;
      // From here on each priced line also adds to the Opt sums, since those steps check
      // lineOption for null.
      lineOption = line;
    } else if(line.isKit()) {
      // A new kit line closes any open kit with its sums first; this path is reached when two kit
      // lines follow each other with nothing in between that closes the first.
      bUpdate = true;
      //// Update summary line marked as Kit
      if(lineKit != null) {
        lineKit.setBookPrice(bdBookPriceKit);
        lineKit.setMFGPrice(bdBasePriceKit);
        lineKit.setMFGOPrice(bdOBasePriceKit);
        lineKit.setDistributorPrice(bdDistributorPriceKit);
        lineKit.setLevel1(bdLevel1PriceKit);
        lineKit.setLevel2(bdLevel2PriceKit);
        lineKit.setLevel3(bdLevel3PriceKit);
        lineKit.setCost(bdCostKit);
        lineKit.setLandedCost(bdLandedCostKit);
        //// Reset variables for next Kit
        bdBookPriceKit = bd0;
        bdOBasePriceKit = bd0;
        bdBasePriceKit = bd0;
        bdDistributorPriceKit = bd0;
        bdLevel1PriceKit = bd0;
        bdLevel2PriceKit = bd0;
        bdLevel3PriceKit = bd0;
        bdCostKit = bd0;
        bdLandedCostKit = bd0;
        lineKit.setMFGCommission((BigDecimal)null);
        lineKit.setMFGCommissionPD((BigDecimal)null);
        lineKit.setDistributorCommission((BigDecimal)null);
        lineKit.setDistributorCommissionPD((BigDecimal)null);
        lineKit.setLevel1Commission((BigDecimal)null);
        lineKit.setLevel1CommissionPD((BigDecimal)null);
        lineKit.setLevel2Commission((BigDecimal)null);
        lineKit.setLevel2CommissionPD((BigDecimal)null);
        lineKit.setLevel3Commission((BigDecimal)null);
        lineKit.setLevel3CommissionPD((BigDecimal)null);
        lineKit.setOveragePercent((BigDecimal)null);
      }
      // Kit sums grow only from lines that isKitComponentOrLamp(bLamp) accepts while this is set;
      // components seen before any kit line add to Sub and GT only.
      lineKit = line;
    } else if(line.isPart()
    || line.isLot()
    || line.isRebate()
    || line.isCharge()
    || (line.isRepLot()
    && quote.haveMaterialForLotLink(line.getManufacturerID(), line.isLamp(true)))
    || line.isMisc()
    || line.isFreight()
    || line.isTax()
    || line.isCourtesyQuote()
    || line.isOverage()
    || line.isAcc()
    || line.isKitComponentOrLamp(bLamp)) {
      //// Update Book totals
      BigDecimal bd = line.getTotalPrice(COLUMN_BOOK, bdQuantity, null);
      // The condition above admits rep lot lines only when the quote has material for the lot link
      // of that manufacturer and lamp flag. A null book total leaves every book sum unchanged, so
      // a line without a book price adds nothing rather than failing on BigDecimal.add.
      if(bd != null) {
        // Kit, Sub and GT are all fed from the same line, and the kit header itself is never
        // added, so a component is counted once in the subtotal and grand total.
        if((lineKit != null)
        && line.isKitComponentOrLamp(bLamp))
          bdBookPriceKit = bdBookPriceKit.add(bd);
        bdBookPriceSub = bdBookPriceSub.add(bd);
        bdBookPriceGT = bdBookPriceGT.add(bd);
        // An open option collects every priced line after it, whatever its type.
        if(lineOption != null)
          bdBookPriceOpt = bdBookPriceOpt.add(bd);
      }

      //// Update Price and Commission for MFGBASE
      bd = line.getTotalPrice(-3, bdQuantity, null);
      // Column -3 adds to the price sums and to commission, net, overage, overage-split and markup
      // grand totals; the territory variants pass the line's own values through this
      // manufacturer's Opportunity percentages before adding.
      if(bd != null) {
        if((lineKit != null)
        && line.isKitComponentOrLamp(bLamp))
          bdBasePriceKit = bdBasePriceKit.add(bd);
        bdBasePriceSub = bdBasePriceSub.add(bd);
        bdBasePriceGT = bdBasePriceGT.add(bd);
        if(lineOption != null)
          bdBasePriceOpt = bdBasePriceOpt.add(bd);
        // getTotalCommission is called twice on the same arguments, once for the plain total and
        // once for the territory total, so both totals start from the same line value.
        bdBaseCommissionGT = BDMath.add(bdBaseCommissionGT, line.getTotalCommission(-3, bdQuantity, null));
        // getOpportunity may trigger a database query the first time a manufacturer is seen; later
        // lines for that manufacturer reuse the cached percentages.
        bdBaseTerritoryCommissionGT = BDMath.add(bdBaseTerritoryCommissionGT,
          getOpportunity(line).getCommissionAdjusted(line.getTotalCommission(-3, bdQuantity, null)));
        bdBaseNetGT = BDMath.add(bdBaseNetGT, line.getTotalNetPrice(-3, bdQuantity, null));
        bdBaseTerritoryNetGT = BDMath.add(bdBaseTerritoryNetGT,
          getOpportunity(line).getSalesAdjusted(line.getTotalNetPrice(-3, bdQuantity, null)));
        bdBaseOverageGT = BDMath.add(bdBaseOverageGT, line.getTotalOverage(-3, bdQuantity, null));
        bdBaseOverageSplitGT = BDMath.add(bdBaseOverageSplitGT, line.getTotalOverageSplit(-3, bdQuantity, null));
        bdBaseTerritoryOverageSplitGT = BDMath.add(bdBaseTerritoryOverageSplitGT,
          getOpportunity(line).getOverageAdjusted(line.getTotalOverageSplit(-3, bdQuantity, null)));
        bdBaseMarkupGT = BDMath.add(bdBaseMarkupGT, line.getTotalMarkup(-3, bdQuantity, null));
      }

      //// Update Price and Commission for MFGOBASE
      bd = line.getTotalPrice(-4, bdQuantity, null);
      // Column -4 follows the same pattern as column -3 but adds nothing to a markup total, which
      // is why getTotalMarkup returns zero for -4.
      if(bd != null) {
        if((lineKit != null)
        && line.isKitComponentOrLamp(bLamp))
          bdOBasePriceKit = bdOBasePriceKit.add(bd);
        bdOBasePriceSub = bdOBasePriceSub.add(bd);
        bdOBasePriceGT = bdOBasePriceGT.add(bd);
        if(lineOption != null)
          bdOBasePriceOpt = bdOBasePriceOpt.add(bd);
        bdOBaseCommissionGT = BDMath.add(bdOBaseCommissionGT, line.getTotalCommission(-4, bdQuantity, null));
        bdOBaseTerritoryCommissionGT = BDMath.add(bdOBaseTerritoryCommissionGT,
          getOpportunity(line).getCommissionAdjusted(line.getTotalCommission(-4, bdQuantity, null)));
        bdOBaseNetGT = BDMath.add(bdOBaseNetGT, line.getTotalNetPrice(-4, bdQuantity, null));
        bdOBaseTerritoryNetGT = BDMath.add(bdOBaseTerritoryNetGT,
          getOpportunity(line).getSalesAdjusted(line.getTotalNetPrice(-4, bdQuantity, null)));
        bdOBaseOverageGT = BDMath.add(bdOBaseOverageGT, line.getTotalOverage(-4, bdQuantity, null));
        bdOBaseOverageSplitGT = BDMath.add(bdOBaseOverageSplitGT, line.getTotalOverageSplit(-4, bdQuantity, null));
        bdOBaseTerritoryOverageSplitGT = BDMath.add(bdOBaseTerritoryOverageSplitGT,
          getOpportunity(line).getOverageAdjusted(line.getTotalOverageSplit(-4, bdQuantity, null)));
      }

      //// Update Distributor Price and Commission
      bd = line.getTotalPrice(0, bdQuantity, null);
      // For sell lines a missing distributor price counts as zero, so the line's commission, net
      // and overage values for this column are still summed; for other lines a null price skips
      // the whole block.
      if(bd != null || line.isSell()) {
        // Replacing null with zero keeps BigDecimal.add on the price sums from failing when only
        // isSell let the line through.
        if(bd == null)
          bd = BigDecimal.ZERO;
        if((lineKit != null)
        && line.isKitComponentOrLamp(bLamp))
          bdDistributorPriceKit = bdDistributorPriceKit.add(bd);
        bdDistributorPriceSub = bdDistributorPriceSub.add(bd);
        bdDistributorPriceGT = bdDistributorPriceGT.add(bd);
        if(lineOption != null)
          bdDistributorPriceOpt = bdDistributorPriceOpt.add(bd);
        bdDistributorCommissionGT = BDMath.add(bdDistributorCommissionGT, line.getTotalCommission(0, bdQuantity, null));
        bdDistributorTerritoryCommissionGT = BDMath.add(bdDistributorTerritoryCommissionGT,
          getOpportunity(line).getCommissionAdjusted(line.getTotalCommission(0, bdQuantity, null)));
        bdDistributorNetGT = BDMath.add(bdDistributorNetGT, line.getTotalNetPrice(0, bdQuantity, null));
        bdDistributorTerritoryNetGT = BDMath.add(bdDistributorTerritoryNetGT,
          getOpportunity(line).getSalesAdjusted(line.getTotalNetPrice(0, bdQuantity, null)));
        bdDistributorOverageGT = BDMath.add(bdDistributorOverageGT, line.getTotalOverage(0, bdQuantity, null));
        bdDistributorOverageSplitGT = BDMath.add(bdDistributorOverageSplitGT, line.getTotalOverageSplit(0, bdQuantity, null));
        bdDistributorTerritoryOverageSplitGT = BDMath.add(bdDistributorTerritoryOverageSplitGT,
          getOpportunity(line).getOverageAdjusted(line.getTotalOverageSplit(0, bdQuantity, null)));
        bdDistributorMarkupGT = BDMath.add(bdDistributorMarkupGT, line.getTotalMarkup(0, bdQuantity, null));
      }

      //// Update Level1 Price and Commission
      bd = line.getTotalPrice(1, bdQuantity, null);
      // Same rule as the distributor block: a sell line with no level 1 price still contributes
      // its commission, net, overage and markup.
      if(bd != null || line.isSell()) {
        if(bd == null)
          bd = BigDecimal.ZERO;
        if((lineKit != null)
        && line.isKitComponentOrLamp(bLamp))
          bdLevel1PriceKit = bdLevel1PriceKit.add(bd);
        bdLevel1PriceSub = bdLevel1PriceSub.add(bd);
        bdLevel1PriceGT = bdLevel1PriceGT.add(bd);
        if(lineOption != null)
          bdLevel1PriceOpt = bdLevel1PriceOpt.add(bd);
        bdLevel1CommissionGT = BDMath.add(bdLevel1CommissionGT, line.getTotalCommission(1, bdQuantity, null));
        bdLevel1TerritoryCommissionGT = BDMath.add(bdLevel1TerritoryCommissionGT,
          getOpportunity(line).getCommissionAdjusted(line.getTotalCommission(1, bdQuantity, null)));
        bdLevel1NetGT = BDMath.add(bdLevel1NetGT, line.getTotalNetPrice(1, bdQuantity, null));
        bdLevel1TerritoryNetGT = BDMath.add(bdLevel1TerritoryNetGT,
          getOpportunity(line).getSalesAdjusted(line.getTotalNetPrice(1, bdQuantity, null)));
        bdLevel1OverageGT = BDMath.add(bdLevel1OverageGT, line.getTotalOverage(1, bdQuantity, null));
        bdLevel1OverageSplitGT = BDMath.add(bdLevel1OverageSplitGT, line.getTotalOverageSplit(1, bdQuantity, null));
        bdLevel1TerritoryOverageSplitGT = BDMath.add(bdLevel1TerritoryOverageSplitGT,
          getOpportunity(line).getOverageAdjusted(line.getTotalOverageSplit(1, bdQuantity, null)));
        bdLevel1MarkupGT = BDMath.add(bdLevel1MarkupGT, line.getTotalMarkup(1, bdQuantity, null));
      }

      //// Update Level2 Price and Commission
      bd = line.getTotalPrice(2, bdQuantity, null);
      // Same rule as the distributor block, for level 2.
      if(bd != null || line.isSell()) {
        if(bd == null)
          bd = BigDecimal.ZERO;
        if((lineKit != null)
        && line.isKitComponentOrLamp(bLamp))
          bdLevel2PriceKit = bdLevel2PriceKit.add(bd);
        bdLevel2PriceSub = bdLevel2PriceSub.add(bd);
        bdLevel2PriceGT = bdLevel2PriceGT.add(bd);
        if(lineOption != null)
          bdLevel2PriceOpt = bdLevel2PriceOpt.add(bd);
        bdLevel2CommissionGT = BDMath.add(bdLevel2CommissionGT, line.getTotalCommission(2, bdQuantity, null));
        bdLevel2TerritoryCommissionGT = BDMath.add(bdLevel2TerritoryCommissionGT,
          getOpportunity(line).getCommissionAdjusted(line.getTotalCommission(2, bdQuantity, null)));
        bdLevel2NetGT = BDMath.add(bdLevel2NetGT, line.getTotalNetPrice(2, bdQuantity, null));
        bdLevel2TerritoryNetGT = BDMath.add(bdLevel2TerritoryNetGT,
          getOpportunity(line).getSalesAdjusted(line.getTotalNetPrice(2, bdQuantity, null)));
        bdLevel2OverageGT = BDMath.add(bdLevel2OverageGT, line.getTotalOverage(2, bdQuantity, null));
        bdLevel2OverageSplitGT = BDMath.add(bdLevel2OverageSplitGT, line.getTotalOverageSplit(2, bdQuantity, null));
        bdLevel2TerritoryOverageSplitGT = BDMath.add(bdLevel2TerritoryOverageSplitGT,
          getOpportunity(line).getOverageAdjusted(line.getTotalOverageSplit(2, bdQuantity, null)));
        bdLevel2MarkupGT = BDMath.add(bdLevel2MarkupGT, line.getTotalMarkup(2, bdQuantity, null));
      }

      //// Update Level3 Price and Commission
      bd = line.getTotalPrice(3, bdQuantity, null);
      // Same rule as the distributor block, for level 3.
      if(bd != null || line.isSell()) {
        if(bd == null)
          bd = BigDecimal.ZERO;
        if((lineKit != null)
        && line.isKitComponentOrLamp(bLamp))
          bdLevel3PriceKit = bdLevel3PriceKit.add(bd);
        bdLevel3PriceSub = bdLevel3PriceSub.add(bd);
        bdLevel3PriceGT = bdLevel3PriceGT.add(bd);
        if(lineOption != null)
          bdLevel3PriceOpt = bdLevel3PriceOpt.add(bd);
        bdLevel3CommissionGT = BDMath.add(bdLevel3CommissionGT, line.getTotalCommission(3, bdQuantity, null));
        bdLevel3TerritoryCommissionGT = BDMath.add(bdLevel3TerritoryCommissionGT,
          getOpportunity(line).getCommissionAdjusted(line.getTotalCommission(3, bdQuantity, null)));
        bdLevel3NetGT = BDMath.add(bdLevel3NetGT, line.getTotalNetPrice(3, bdQuantity, null));
        bdLevel3TerritoryNetGT = BDMath.add(bdLevel3TerritoryNetGT,
          getOpportunity(line).getSalesAdjusted(line.getTotalNetPrice(3, bdQuantity, null)));
        bdLevel3OverageGT = BDMath.add(bdLevel3OverageGT, line.getTotalOverage(3, bdQuantity, null));
        bdLevel3OverageSplitGT = BDMath.add(bdLevel3OverageSplitGT, line.getTotalOverageSplit(3, bdQuantity, null));
        bdLevel3TerritoryOverageSplitGT = BDMath.add(bdLevel3TerritoryOverageSplitGT,
          getOpportunity(line).getOverageAdjusted(line.getTotalOverageSplit(3, bdQuantity, null)));
        bdLevel3MarkupGT = BDMath.add(bdLevel3MarkupGT, line.getTotalMarkup(3, bdQuantity, null));
      }

      //// Update Cost and Landed Cost
      bd = line.getTotalPrice(COLUMN_COST, bdQuantity, null);
      // Cost and landed cost feed only the price sums; no commission or markup is derived from
      // them, and a null total skips the column even for sell lines.
      if(bd != null) {
        if((lineKit != null)
        && line.isKitComponentOrLamp(bLamp))
          bdCostKit = bdCostKit.add(bd);
        bdCostSub = bdCostSub.add(bd);
        bdCostGT = bdCostGT.add(bd);
        if(lineOption != null)
          bdCostOpt = bdCostOpt.add(bd);
      }
      // Landed cost is read separately from cost, so a line can have one and not the other and
      // each sum only grows where a value exists.
      bd = line.getTotalPrice(COLUMN_LANDED_COST, bdQuantity, null);
      if(bd != null) {
        if((lineKit != null)
        && line.isKitComponentOrLamp(bLamp))
          bdLandedCostKit = bdLandedCostKit.add(bd);
        bdLandedCostSub = bdLandedCostSub.add(bd);
        bdLandedCostGT = bdLandedCostGT.add(bd);
        if(lineOption != null)
          bdLandedCostOpt = bdLandedCostOpt.add(bd);
      }
    }
    //// Save Part Line for Overage
    if(line.isPart()) {
      // Lamp and accessory lines that follow keep this part as the last part; a lamp is tested
      // with bLamp, the same flag the priced-line test uses.
      lineLastPart = line;
    } else if(line.isCourtesyQuote()) {
      //// Courtesy Quote is also saved as last Part
      lineLastPart = line;
    } else if(!line.isLamp(bLamp) && !line.isAcc()) {
      // Any line type other than part, courtesy quote, lamp or accessory, including subtotal,
      // option, kit and note lines, ends the association with the previous part.
      lineLastPart = null;
    }
  }
  /**
   * Sub sums restart at zero on each subtotal line and each option line.
   */
  BigDecimal bdBookPriceSub = bd0;
  BigDecimal bdBasePriceSub = bd0;
  BigDecimal bdOBasePriceSub = bd0;
  BigDecimal bdDistributorPriceSub = bd0;
  BigDecimal bdLevel1PriceSub = bd0;
  BigDecimal bdLevel2PriceSub = bd0;
  BigDecimal bdLevel3PriceSub = bd0;
  BigDecimal bdCostSub = bd0;
  BigDecimal bdLandedCostSub = bd0;
  /**
   * Kit sums restart when a kit is closed, either by a non-component line or by the next kit line.
   */
  BigDecimal bdBookPriceKit = bd0;
  BigDecimal bdOBasePriceKit = bd0;
  BigDecimal bdBasePriceKit = bd0;
  BigDecimal bdDistributorPriceKit = bd0;
  BigDecimal bdLevel1PriceKit = bd0;
  BigDecimal bdLevel2PriceKit = bd0;
  BigDecimal bdLevel3PriceKit = bd0;
  BigDecimal bdCostKit = bd0;
  BigDecimal bdLandedCostKit = bd0;
  /**
   * Opt sums restart only when a new option line arrives; endScan writes them without resetting
   * them.
   */
  BigDecimal bdBookPriceOpt = bd0;
  BigDecimal bdOBasePriceOpt = bd0;
  BigDecimal bdBasePriceOpt = bd0;
  BigDecimal bdDistributorPriceOpt = bd0;
  BigDecimal bdLevel1PriceOpt = bd0;
  BigDecimal bdLevel2PriceOpt = bd0;
  BigDecimal bdLevel3PriceOpt = bd0;
  BigDecimal bdCostOpt = bd0;
  BigDecimal bdLandedCostOpt = bd0;

  /**
   * Price grand totals are never reset during a scan, only by clear.
   */
  BigDecimal bdBookPriceGT = bd0;
  BigDecimal bdOBasePriceGT = bd0;
  BigDecimal bdBasePriceGT = bd0;
  BigDecimal bdDistributorPriceGT = bd0;
  BigDecimal bdLevel1PriceGT = bd0;
  BigDecimal bdLevel2PriceGT = bd0;
  BigDecimal bdLevel3PriceGT = bd0;
  BigDecimal bdCostGT = bd0;
  BigDecimal bdLandedCostGT = bd0;
  /**
   * The commission, net, overage, overage-split and markup totals below are null until clear runs,
   * and are then updated only through BDMath.add.
   */
  BigDecimal bdOBaseCommissionGT;
  BigDecimal bdBaseCommissionGT;
  BigDecimal bdDistributorCommissionGT;
  BigDecimal bdLevel1CommissionGT;
  BigDecimal bdLevel2CommissionGT;
  BigDecimal bdLevel3CommissionGT;
  BigDecimal bdOBaseTerritoryCommissionGT;
  BigDecimal bdBaseTerritoryCommissionGT;
  BigDecimal bdDistributorTerritoryCommissionGT;
  BigDecimal bdLevel1TerritoryCommissionGT;
  BigDecimal bdLevel2TerritoryCommissionGT;
  BigDecimal bdLevel3TerritoryCommissionGT;
  BigDecimal bdOBaseNetGT;
  BigDecimal bdBaseNetGT;
  BigDecimal bdDistributorNetGT;
  BigDecimal bdLevel1NetGT;
  BigDecimal bdLevel2NetGT;
  BigDecimal bdLevel3NetGT;
  BigDecimal bdOBaseTerritoryNetGT;
  BigDecimal bdBaseTerritoryNetGT;
  BigDecimal bdDistributorTerritoryNetGT;
  BigDecimal bdLevel1TerritoryNetGT;
  BigDecimal bdLevel2TerritoryNetGT;
  BigDecimal bdLevel3TerritoryNetGT;
  BigDecimal bdOBaseOverageGT;
  BigDecimal bdBaseOverageGT;
  BigDecimal bdDistributorOverageGT;
  BigDecimal bdLevel1OverageGT;
  BigDecimal bdLevel2OverageGT;
  BigDecimal bdLevel3OverageGT;
  BigDecimal bdOBaseOverageSplitGT;
  BigDecimal bdBaseOverageSplitGT;
  BigDecimal bdDistributorOverageSplitGT;
  BigDecimal bdLevel1OverageSplitGT;
  BigDecimal bdLevel2OverageSplitGT;
  BigDecimal bdLevel3OverageSplitGT;
  BigDecimal bdOBaseTerritoryOverageSplitGT;
  BigDecimal bdBaseTerritoryOverageSplitGT;
  BigDecimal bdDistributorTerritoryOverageSplitGT;
  BigDecimal bdLevel1TerritoryOverageSplitGT;
  BigDecimal bdLevel2TerritoryOverageSplitGT;
  BigDecimal bdLevel3TerritoryOverageSplitGT;
  /**
   * Markup grand totals exist for column -3, distributor and levels 1-3 only; column -4 has none.
   */
  BigDecimal bdBaseMarkupGT;
  BigDecimal bdDistributorMarkupGT;
  BigDecimal bdLevel1MarkupGT;
  BigDecimal bdLevel2MarkupGT;
  BigDecimal bdLevel3MarkupGT;

  /**
   * Maps a column code to its price grand total; COLUMN_MFG_TARGET throws, and a code matching no
   * case returns null.
   */
  public BigDecimal getTotalSellPrice(int nQuoteColumn) {
    BigDecimal bd = null;
    switch(nQuoteColumn) {
      case COLUMN_LANDED_COST:
        bd = bdLandedCostGT;
        break;
      case COLUMN_BOOK:
        bd = bdBookPriceGT;
        break;
      case -4:
        bd = bdOBasePriceGT;
        break;
      case -3:
        bd = bdBasePriceGT;
        break;
      case COLUMN_COST:
        bd = bdCostGT;
        break;
      case COLUMN_MFG_TARGET:
        throw new UnsupportedOperationException("TotalSellPrice 'COLUMN_MFG_TARGET' not supported");
      case 0:
        bd = bdDistributorPriceGT;
        break;
      case 1:
        bd = bdLevel1PriceGT;
        break;
      case 2:
        bd = bdLevel2PriceGT;
        break;
      case 3:
        bd = bdLevel3PriceGT;
        break;
    }
    // bd stays null when no case matched, so callers must handle null for unknown columns.
    return(bd);
  }
  /**
   * Book returns null because no book commission is summed; landed cost, cost and manufacturer
   * target throw, and unknown codes return null.
   */
  public BigDecimal getTotalCommission(int nQuoteColumn) {
    BigDecimal bd = null;
    switch(nQuoteColumn) {
      case COLUMN_LANDED_COST:
        throw new UnsupportedOperationException("getTotalCommission 'COLUMN_LANDED_COST' not supported");
      case COLUMN_BOOK:
        bd = null;
        break;
      case -4:
        bd = bdOBaseCommissionGT;
        break;
      case -3:
        bd = bdBaseCommissionGT;
        break;
      case COLUMN_COST:
        throw new UnsupportedOperationException("getTotalCommission 'COLUMN_COST' not supported");
      case COLUMN_MFG_TARGET:
        throw new UnsupportedOperationException("getTotalCommission 'COLUMN_MFG_TARGET' not supported");
      case 0:
        bd = bdDistributorCommissionGT;
        break;
      case 1:
        bd = bdLevel1CommissionGT;
        break;
      case 2:
        bd = bdLevel2CommissionGT;
        break;
      case 3:
        bd = bdLevel3CommissionGT;
        break;
    }
    return(bd);
  }
  /**
   * Same column mapping as getTotalCommission, but returns totals already scaled by each
   * manufacturer's agency commission percentage.
   */
  public BigDecimal getTotalTerritoryCommission(int nQuoteColumn) {
    BigDecimal bd = null;
    switch(nQuoteColumn) {
      case COLUMN_LANDED_COST:
        throw new UnsupportedOperationException("getTotalCommission 'COLUMN_LANDED_COST' not supported");
      case COLUMN_BOOK:
        bd = null;
        break;
      case -4:
        bd = bdOBaseTerritoryCommissionGT;
        break;
      case -3:
        bd = bdBaseTerritoryCommissionGT;
        break;
      case COLUMN_COST:
        throw new UnsupportedOperationException("getTotalCommission 'COLUMN_COST' not supported");
      case COLUMN_MFG_TARGET:
        throw new UnsupportedOperationException("getTotalCommission 'COLUMN_MFG_TARGET' not supported");
      case 0:
        bd = bdDistributorTerritoryCommissionGT;
        break;
      case 1:
        bd = bdLevel1TerritoryCommissionGT;
        break;
      case 2:
        bd = bdLevel2TerritoryCommissionGT;
        break;
      case 3:
        bd = bdLevel3TerritoryCommissionGT;
        break;
    }
    return(bd);
  }
  /**
   * Earnings are commission plus overage split plus markup for the column, combined through
   * BDMath.add; book, cost, landed cost and manufacturer target throw.
   */
  public BigDecimal getTotalEarnings(int nQuoteColumn) {
    BigDecimal bd = null;
    switch(nQuoteColumn) {
      case COLUMN_LANDED_COST:
        throw new UnsupportedOperationException("getTotalEarnings 'COLUMN_LANDED_COST' not supported");
      case COLUMN_BOOK:
        throw new UnsupportedOperationException("getTotalEarnings 'COLUMN_BOOK' not supported");
      case -4:
        // Column -4 has no markup total, so its earnings are only commission plus overage split.
        bd = BDMath.add(bdOBaseCommissionGT, bdOBaseOverageSplitGT);
        break;
      case -3:
        bd = BDMath.add(bdBaseCommissionGT, bdBaseOverageSplitGT, bdBaseMarkupGT);
        break;
      case COLUMN_COST:
        throw new UnsupportedOperationException("getTotalEarnings 'COLUMN_COST' not supported");
      case COLUMN_MFG_TARGET:
        throw new UnsupportedOperationException("getTotalEarnings 'COLUMN_MFG_TARGET' not supported");
      case 0:
        bd = BDMath.add(bdDistributorCommissionGT, bdDistributorOverageSplitGT, bdDistributorMarkupGT);
        break;
      case 1:
        bd = BDMath.add(bdLevel1CommissionGT, bdLevel1OverageSplitGT, bdLevel1MarkupGT);
        break;
      case 2:
        bd = BDMath.add(bdLevel2CommissionGT, bdLevel2OverageSplitGT, bdLevel2MarkupGT);
        break;
      case 3:
        bd = BDMath.add(bdLevel3CommissionGT, bdLevel3OverageSplitGT, bdLevel3MarkupGT);
        break;
    }
    return(bd);
  }
  /**
   * Uses the territory commission and overage split but the plain markup, since add never scales
   * markup by an Opportunity percentage.
   */
  public BigDecimal getTotalTerritoryEarnings(int nQuoteColumn) {
    BigDecimal bd = null;
    switch(nQuoteColumn) {
      case COLUMN_LANDED_COST:
        throw new UnsupportedOperationException("getTotalEarnings 'COLUMN_LANDED_COST' not supported");
      case COLUMN_BOOK:
        throw new UnsupportedOperationException("getTotalEarnings 'COLUMN_BOOK' not supported");
      case -4:
        bd = BDMath.add(bdOBaseTerritoryCommissionGT, bdOBaseTerritoryOverageSplitGT);
        break;
      case -3:
        // bdBaseMarkupGT is the same unscaled value used in getTotalEarnings.
        bd = BDMath.add(bdBaseTerritoryCommissionGT, bdBaseTerritoryOverageSplitGT, bdBaseMarkupGT);
        break;
      case COLUMN_COST:
        throw new UnsupportedOperationException("getTotalEarnings 'COLUMN_COST' not supported");
      case COLUMN_MFG_TARGET:
        throw new UnsupportedOperationException("getTotalEarnings 'COLUMN_MFG_TARGET' not supported");
      case 0:
        bd = BDMath.add(bdDistributorTerritoryCommissionGT, bdDistributorTerritoryOverageSplitGT, bdDistributorMarkupGT);
        break;
      case 1:
        bd = BDMath.add(bdLevel1TerritoryCommissionGT, bdLevel1TerritoryOverageSplitGT, bdLevel1MarkupGT);
        break;
      case 2:
        bd = BDMath.add(bdLevel2TerritoryCommissionGT, bdLevel2TerritoryOverageSplitGT, bdLevel2MarkupGT);
        break;
      case 3:
        bd = BDMath.add(bdLevel3TerritoryCommissionGT, bdLevel3TerritoryOverageSplitGT, bdLevel3MarkupGT);
        break;
    }
    return(bd);
  }
  /**
   * Book and column -4 return zero rather than null, since no markup is summed for them; cost,
   * landed cost and manufacturer target throw.
   */
  public BigDecimal getTotalMarkup(int nQuoteColumn) {
    BigDecimal bd = null;
    switch(nQuoteColumn) {
      case COLUMN_LANDED_COST:
        throw new UnsupportedOperationException("getTotalMarkup 'COLUMN_LANDED_COST' not supported");
      case COLUMN_BOOK:
        bd = BigDecimal.ZERO;
        break;
      case -4:
        bd = BigDecimal.ZERO;
        break;
      case -3:
        bd = bdBaseMarkupGT;
        break;
      case COLUMN_COST:
        throw new UnsupportedOperationException("getTotalMarkup 'COLUMN_COST' not supported");
      case COLUMN_MFG_TARGET:
        throw new UnsupportedOperationException("getTotalMarkup 'COLUMN_MFG_TARGET' not supported");
      case 0:
        bd = bdDistributorMarkupGT;
        break;
      case 1:
        bd = bdLevel1MarkupGT;
        break;
      case 2:
        bd = bdLevel2MarkupGT;
        break;
      case 3:
        bd = bdLevel3MarkupGT;
        break;
    }
    return(bd);
  }
  /**
   * Returns the summed net totals from getTotalNetPrice for the column; book, cost, landed cost
   * and manufacturer target throw.
   */
  public BigDecimal getTotalNet(int nQuoteColumn) {
    BigDecimal bd = null;
    switch(nQuoteColumn) {
      case COLUMN_LANDED_COST:
        throw new UnsupportedOperationException("getTotalNet 'COLUMN_LANDED_COST' not supported");
      case COLUMN_BOOK:
        throw new UnsupportedOperationException("getTotalNet 'COLUMN_BOOK' not supported");
      case -4:
        bd = bdOBaseNetGT;
        break;
      case -3:
        bd = bdBaseNetGT;
        break;
      case COLUMN_COST:
        throw new UnsupportedOperationException("getTotalNet 'COLUMN_COST' not supported");
      case COLUMN_MFG_TARGET:
        throw new UnsupportedOperationException("getTotalNet 'COLUMN_MFG_TARGET' not supported");
      case 0:
        bd = bdDistributorNetGT;
        break;
      case 1:
        bd = bdLevel1NetGT;
        break;
      case 2:
        bd = bdLevel2NetGT;
        break;
      case 3:
        bd = bdLevel3NetGT;
        break;
    }
    return(bd);
  }
  /**
   * Net totals after each line's net was scaled by its manufacturer's agency sales percentage.
   */
  public BigDecimal getTotalTerritoryNet(int nQuoteColumn) {
    BigDecimal bd = null;
    switch(nQuoteColumn) {
      case COLUMN_LANDED_COST:
        throw new UnsupportedOperationException("getTotalNet 'COLUMN_LANDED_COST' not supported");
      case COLUMN_BOOK:
        throw new UnsupportedOperationException("getTotalNet 'COLUMN_BOOK' not supported");
      case -4:
        bd = bdOBaseTerritoryNetGT;
        break;
      case -3:
        bd = bdBaseTerritoryNetGT;
        break;
      case COLUMN_COST:
        throw new UnsupportedOperationException("getTotalNet 'COLUMN_COST' not supported");
      case COLUMN_MFG_TARGET:
        throw new UnsupportedOperationException("getTotalNet 'COLUMN_MFG_TARGET' not supported");
      case 0:
        bd = bdDistributorTerritoryNetGT;
        break;
      case 1:
        bd = bdLevel1TerritoryNetGT;
        break;
      case 2:
        bd = bdLevel2TerritoryNetGT;
        break;
      case 3:
        bd = bdLevel3TerritoryNetGT;
        break;
    }
    return(bd);
  }
  /**
   * Unscaled overage totals; no territory variant of overage is kept, only of overage split.
   */
  public BigDecimal getTotalOverage(int nQuoteColumn) {
    BigDecimal bd = null;
    switch(nQuoteColumn) {
      case COLUMN_LANDED_COST:
        throw new UnsupportedOperationException("getTotalOverage 'COLUMN_LANDED_COST' not supported");
      case COLUMN_BOOK:
        throw new UnsupportedOperationException("getTotalOverage 'COLUMN_BOOK' not supported");
      case -4:
        bd = bdOBaseOverageGT;
        break;
      case -3:
        bd = bdBaseOverageGT;
        break;
      case COLUMN_COST:
        throw new UnsupportedOperationException("getTotalOverage 'COLUMN_COST' not supported");
      case COLUMN_MFG_TARGET:
        throw new UnsupportedOperationException("getTotalOverage 'COLUMN_MFG_TARGET' not supported");
      case 0:
        bd = bdDistributorOverageGT;
        break;
      case 1:
        bd = bdLevel1OverageGT;
        break;
      case 2:
        bd = bdLevel2OverageGT;
        break;
      case 3:
        bd = bdLevel3OverageGT;
        break;
    }
    return(bd);
  }
  /**
   * Book returns zero; other columns return the summed line overage splits.
   */
  public BigDecimal getTotalOverageSplit(int nQuoteColumn) {
    BigDecimal bd = null;
    switch(nQuoteColumn) {
      case COLUMN_LANDED_COST:
        throw new UnsupportedOperationException("getTotalOverageSplit 'COLUMN_LANDED_COST' not supported");
      case COLUMN_BOOK:
        bd = BigDecimal.ZERO;
        break;
      case -4:
        bd = bdOBaseOverageSplitGT;
        break;
      case -3:
        bd = bdBaseOverageSplitGT;
        break;
      case COLUMN_COST:
        throw new UnsupportedOperationException("getTotalOverageSplit 'COLUMN_COST' not supported");
      case COLUMN_MFG_TARGET:
        throw new UnsupportedOperationException("getTotalOverageSplit 'COLUMN_MFG_TARGET' not supported");
      case 0:
        bd = bdDistributorOverageSplitGT;
        break;
      case 1:
        bd = bdLevel1OverageSplitGT;
        break;
      case 2:
        bd = bdLevel2OverageSplitGT;
        break;
      case 3:
        bd = bdLevel3OverageSplitGT;
        break;
    }
    return(bd);
  }
  /**
   * Overage splits after scaling by each manufacturer's agency overage percentage; book returns
   * zero as in getTotalOverageSplit.
   */
  public BigDecimal getTotalTerritoryOverageSplit(int nQuoteColumn) {
    BigDecimal bd = null;
    switch(nQuoteColumn) {
      case COLUMN_LANDED_COST:
        throw new UnsupportedOperationException("getTotalOverageSplit 'COLUMN_LANDED_COST' not supported");
      case COLUMN_BOOK:
        bd = BigDecimal.ZERO;
        break;
      case -4:
        bd = bdOBaseTerritoryOverageSplitGT;
        break;
      case -3:
        bd = bdBaseTerritoryOverageSplitGT;
        break;
      case COLUMN_COST:
        throw new UnsupportedOperationException("getTotalOverageSplit 'COLUMN_COST' not supported");
      case COLUMN_MFG_TARGET:
        throw new UnsupportedOperationException("getTotalOverageSplit 'COLUMN_MFG_TARGET' not supported");
      case 0:
        bd = bdDistributorTerritoryOverageSplitGT;
        break;
      case 1:
        bd = bdLevel1TerritoryOverageSplitGT;
        break;
      case 2:
        bd = bdLevel2TerritoryOverageSplitGT;
        break;
      case 3:
        bd = bdLevel3TerritoryOverageSplitGT;
        break;
    }
    return(bd);
  }

  /**
   * Looks up or creates the Opportunity for the line's manufacturer ID; a failed load is still
   * cached, so that manufacturer's zero or partial percentages are reused for the rest of the
   * instance's life.
   */
  Opportunity getOpportunity(QUOTELINE line) {
    String strManufacturerID = getManufacturerID(line);
    Opportunity op = hmOpportunity.get(strManufacturerID);
    if(op == null) {
      op = new Opportunity(strManufacturerID);
      hmOpportunity.put(strManufacturerID, op);
    }
    return(op);
  }

  /**
   * Holds the percentages used to scale territory totals for one manufacturer on this quote; being
   * an inner class, it reads the outer context and quote when built.
   */
  public class Opportunity {
    /**
     * Rows loaded for this quote and manufacturer; only those flagged as this agency contribute to
     * the percentages.
     */
    CHSC_QUOTE_COMMISSIONOPPORTUNITY[] cos;
    /**
     * Percentage sums start at zero, so a manufacturer with no matching rows turns every adjusted
     * value into zero.
     */
    BigDecimal bdSales = BigDecimal.ZERO;
    BigDecimal bdOverage = BigDecimal.ZERO;
    BigDecimal bdCommission = BigDecimal.ZERO;

    /**
     * Runs the query at construction, so building one performs database work; exceptions are
     * logged and not rethrown, leaving whatever percentages were summed before the failure.
     */
    public Opportunity(String strManufacturerID) {
      UserContext contextT = null;
      try {
        Connection conn = null;
        // A set context is preferred; if it has no open connection a transaction is started just
        // for this query and closed in finally. Without a context the quote's own connection is
        // used and left open.
        if(context != null) {
          conn = context.getAnyConnection();
          if(conn == null) {
            // contextT is the only resource this constructor opens, so it is the only one it
            // closes.
            contextT = context.startTransaction();
            conn = contextT.getAnyConnection();
          }
        } else {
          conn = quote.getConnection();
        }
        // Rows are selected by the quote's database ID and quote ID plus the manufacturer ID, so
        // the same manufacturer on another quote gets separate percentages.
        cos = CHSC_QUOTE_COMMISSIONOPPORTUNITY.getQuoteOpportunities(conn,
          quote.getDBID(), quote.getQuoteID(), strManufacturerID);
        if(cos != null) {
          for(CHSC_QUOTE_COMMISSIONOPPORTUNITY co : cos) {
            // Several agency rows are summed. Example: rows of 30 and 20 commission percent give
            // bdCommission 50.
            if(co.isThisAgency()) {
              bdSales = norian.math.BDMath.add(bdSales, co.getSalesPercent());
              bdOverage = norian.math.BDMath.add(bdOverage, co.getOveragePercent());
              bdCommission = norian.math.BDMath.add(bdCommission, co.getCommissionPercent());
            }
          }
        }
      } catch(Exception ex) {
        // Swallowing the error lets the recalculation continue; only the territory totals for this
        // manufacturer are affected.
        Debug.getInstance().log(ex);
      } finally {
        // Closing errors are logged separately so they do not hide the query outcome.
        try {
          if(contextT != null) {
            contextT.close();
          }
        } catch(IOException ex) {
          Debug.getInstance().log(ex);
        }
      }
    }
    /**
     * Scales a net value by the summed sales percentage: the value times bdSales, then divided by
     * Constants.bd100 with 4 passed to divide. Example: net 200 with bdSales 25 gives 200 × 25 /
     * 100 = 50.
     */
    public BigDecimal getSalesAdjusted(BigDecimal bd) {
      bd = norian.math.BDMath.multiply(bd, bdSales);
      bd = norian.math.BDMath.divide(bd, Constants.bd100, 4);
      return(bd);
    }
    /**
     * Same calculation as getSalesAdjusted with the overage percentage; used on overage-split
     * values only.
     */
    public BigDecimal getOverageAdjusted(BigDecimal bd) {
      bd = norian.math.BDMath.multiply(bd, bdOverage);
      bd = norian.math.BDMath.divide(bd, Constants.bd100, 4);
      return(bd);
    }
    /**
     * Scales a commission by the summed commission percentage. Example: commission 250 with
     * bdCommission 50 gives 250 × 50 / 100 = 125.
     */
    public BigDecimal getCommissionAdjusted(BigDecimal bd) {
      bd = norian.math.BDMath.multiply(bd, bdCommission);
      bd = norian.math.BDMath.divide(bd, Constants.bd100, 4);
      return(bd);
    }
  }
}
