/*
 * Accumulates grand totals over quote lines for each price column of a quote: book, OBase, base,
 * cost, landed cost, distributor and price levels 1 to 3. Callers reset the totals with clear(),
 * feed each line and its quantity to add(), and then read the sums through the getTotal* methods
 * by column code. add() also tracks the current option, kit and last part line, and uses the
 * current kit line to decide whether a line still belongs to it. The getters only read the running
 * fields. An unsupported column throws UnsupportedOperationException, and a column code with no
 * case returns null.
 */
package ingen.oasis.quotes2.data;

import ingen.oasis.interapp.quotes.IQuoteTotals;

import istad.chs.specialization.Specialization;
import istad.math.BDMath;
import istad.math.Constants;

import java.math.BigDecimal;

/**
 * Holds running totals between calls, so one instance totals one pass over a quote at a time, and
 * clear() must run between passes.
 */
public class QuoteTotalizer extends QuoteScanner implements IQuoteTotals {
    /**
     * Read once when the instance is created, and only getTotalEarnings uses it to choose between
     * BDMath.subtract and BDMath.add.
     */
    boolean bManufacturer = Specialization.getApplication().isManufacturer();
    /**
     * The last line seen that reports isOptionAny(); it is replaced by the next such line and
     * reset only by clear().
     */
    QUOTELINE lineOption = null;
    /**
     * The kit line currently open; add() drops it at the first later line that is not a kit
     * component, lamp, note or INote.
     */
    QUOTELINE lineKit = null;
    /**
     * The most recent part or courtesy quote line; lamp and accessory lines leave it in place, and
     * any other line resets it to null.
     */
    QUOTELINE lineLastPart = null;
    /**
     * Price sums start at zero through their initializers, so add() can call BigDecimal.add on
     * them directly once it has checked that the line's value is not null.
     */
    BigDecimal bdBookPriceGT = Constants.bd0;
    BigDecimal bdOBasePriceGT = Constants.bd0;
    BigDecimal bdBasePriceGT = Constants.bd0;
    BigDecimal bdDistributorPriceGT = Constants.bd0;
    BigDecimal bdLevel1PriceGT = Constants.bd0;
    BigDecimal bdLevel2PriceGT = Constants.bd0;
    BigDecimal bdLevel3PriceGT = Constants.bd0;
    BigDecimal bdCostGT = Constants.bd0;
    BigDecimal bdLandedCostGT = Constants.bd0;
    /**
     * These commission, net, overage, overage split and markup sums have no initializer, so they
     * hold null unless clear() has set them to zero; they are always updated through BDMath.add.
     */
    BigDecimal bdOBaseCommissionGT, bdBaseCommissionGT, bdDistributorCommissionGT,
        bdLevel1CommissionGT, bdLevel2CommissionGT, bdLevel3CommissionGT;
    BigDecimal bdOBaseNetGT, bdBaseNetGT, bdDistributorNetGT, bdLevel1NetGT, bdLevel2NetGT, bdLevel3NetGT;
    BigDecimal bdOBaseOverageGT, bdBaseOverageGT, bdDistributorOverageGT, bdLevel1OverageGT,
        bdLevel2OverageGT, bdLevel3OverageGT;
    BigDecimal bdOBaseOverageSplitGT, bdBaseOverageSplitGT, bdDistributorOverageSplitGT,
        bdLevel1OverageSplitGT, bdLevel2OverageSplitGT, bdLevel3OverageSplitGT;
    BigDecimal bdBaseMarkupGT, bdDistributorMarkupGT, bdLevel1MarkupGT, bdLevel2MarkupGT, bdLevel3MarkupGT;

    /**
     * No totals are reset here; the price sums get zero from their initializers, but the other
     * sums do not.
     */
    public QuoteTotalizer(QUOTE quote) {
        super(quote);
    }

    /**
     * Resets every running sum to zero and forgets the option, kit and last part lines, ready for
     * a new pass; bManufacturer is kept.
     */
    public void clear() {
        lineOption = null;
        lineKit = null;
        lineLastPart = null;
        bdBookPriceGT = Constants.bd0;
        bdOBasePriceGT = Constants.bd0;
        bdBasePriceGT = Constants.bd0;
        bdDistributorPriceGT = Constants.bd0;
        bdLevel1PriceGT = Constants.bd0;
        bdLevel2PriceGT = Constants.bd0;
        bdLevel3PriceGT = Constants.bd0;
        bdCostGT = Constants.bd0;
        bdLandedCostGT = Constants.bd0;

        bdOBaseCommissionGT = Constants.bd0;
        bdBaseCommissionGT = Constants.bd0;
        bdDistributorCommissionGT = Constants.bd0;
        bdLevel1CommissionGT = Constants.bd0;
        bdLevel2CommissionGT = Constants.bd0;
        bdLevel3CommissionGT = Constants.bd0;

        bdOBaseNetGT = Constants.bd0;
        bdBaseNetGT = Constants.bd0;
        bdDistributorNetGT = Constants.bd0;
        bdLevel1NetGT = Constants.bd0;
        bdLevel2NetGT = Constants.bd0;
        bdLevel3NetGT = Constants.bd0;

        bdOBaseOverageGT = Constants.bd0;
        bdBaseOverageGT = Constants.bd0;
        bdDistributorOverageGT = Constants.bd0;
        bdLevel1OverageGT = Constants.bd0;
        bdLevel2OverageGT = Constants.bd0;
        bdLevel3OverageGT = Constants.bd0;

        bdOBaseOverageSplitGT = Constants.bd0;
        bdBaseOverageSplitGT = Constants.bd0;
        bdDistributorOverageSplitGT = Constants.bd0;
        bdLevel1OverageSplitGT = Constants.bd0;
        bdLevel2OverageSplitGT = Constants.bd0;
        bdLevel3OverageSplitGT = Constants.bd0;

        bdBaseMarkupGT = Constants.bd0;
        bdDistributorMarkupGT = Constants.bd0;
        bdLevel1MarkupGT = Constants.bd0;
        bdLevel2MarkupGT = Constants.bd0;
        bdLevel3MarkupGT = Constants.bd0;
    }

    /**
     * Both hooks are empty, so starting or ending a scan neither resets nor finishes the totals.
     */
    protected void startScan() {}
    protected void endScan() {}

    // Quote columns: -6 landed cost, -5 book, -4 OBase, -3 base, -2 cost, -1 mfg target,
    // 0 distributor, 1..3 price levels
    public void add(QUOTELINE line, BigDecimal bdQuantity, BigDecimal bdMarkup) {
        // Ends the open kit once a line is outside it, for example kit, component, note, part: the
        // kit stays open through the component and the note and closes at the part. The check runs
        // before this line is classified, so a new kit line first closes the old kit and then
        // opens itself.
        if (lineKit != null) {
            if (!line.isKitComponentOrLamp(true) && !line.isNote() && !line.isINote())
                lineKit = null;
        }

        // Subtotal lines add nothing to the totals, but they still reach the last-part update
        // below.
        if (!line.isSubtotal()) {
            // Option and kit header lines only update the trackers and add no amounts; only the
            // listed line kinds are summed.
            if (line.isOptionAny())
                lineOption = line;
            else if (line.isKit())
                lineKit = line;
            else if (line.isPart() || line.isLot() || line.isCharge() || line.isRepLot() || line.isMisc() ||
                line.isFreight() || line.isTax() || line.isCourtesyQuote() || line.isOverage() || line.isAcc() || line.isKitComponentOrLamp(bLamp)) {

                // For each column, getTotalPrice with this quantity gives the line's extended
                // amount. A null result skips that column entirely, including its commission, net,
                // overage, overage split and markup sums.
                BigDecimal bd = line.getTotalPrice(-5, bdQuantity, null);
                if (bd != null)
                    bdBookPriceGT = bdBookPriceGT.add(bd);
                // The base column gathers all five derived sums, while book, cost and landed cost
                // gather a price only.
                bd = line.getTotalPrice(-3, bdQuantity, null);
                if (bd != null) {
                    bdBasePriceGT = bdBasePriceGT.add(bd);
                    bdBaseCommissionGT = BDMath.add(bdBaseCommissionGT, line.getTotalCommission(-3, bdQuantity, null));
                    bdBaseNetGT = BDMath.add(bdBaseNetGT, line.getTotalNetPrice(-3, bdQuantity, null));
                    bdBaseOverageGT = BDMath.add(bdBaseOverageGT, line.getTotalOverage(-3, bdQuantity, null));
                    bdBaseOverageSplitGT = BDMath.add(bdBaseOverageSplitGT, line.getTotalOverageSplit(-3, bdQuantity, null));
                    bdBaseMarkupGT = BDMath.add(bdBaseMarkupGT, line.getTotalMarkup(-3, bdQuantity, null));
                }
                // OBase gathers no markup, which is why getTotalMarkup has no OBase total to
                // return.
                bd = line.getTotalPrice(-4, bdQuantity, null);
                if (bd != null) {
                    bdOBasePriceGT = bdOBasePriceGT.add(bd);
                    bdOBaseCommissionGT = BDMath.add(bdOBaseCommissionGT, line.getTotalCommission(-4, bdQuantity, null));
                    bdOBaseNetGT = BDMath.add(bdOBaseNetGT, line.getTotalNetPrice(-4, bdQuantity, null));
                    bdOBaseOverageGT = BDMath.add(bdOBaseOverageGT, line.getTotalOverage(-4, bdQuantity, null));
                    bdOBaseOverageSplitGT = BDMath.add(bdOBaseOverageSplitGT, line.getTotalOverageSplit(-4, bdQuantity, null));}

                // The distributor column and levels 1 to 3 follow the same pattern as base, each
                // adding to its own six sums.
                bd = line.getTotalPrice(0, bdQuantity, null);
                if (bd != null) {
                    bdDistributorPriceGT = bdDistributorPriceGT.add(bd);
                    BigDecimal tst = bdDistributorPriceGT;
                    bdDistributorCommissionGT = BDMath.add(bdDistributorCommissionGT, line.getTotalCommission(0, bdQuantity, null));
                    bdDistributorNetGT = BDMath.add(bdDistributorNetGT, line.getTotalNetPrice(0, bdQuantity, null));
                    bdDistributorOverageGT = BDMath.add(bdDistributorOverageGT, line.getTotalOverage(0, bdQuantity, null));
                    bdDistributorOverageSplitGT = BDMath.add(bdDistributorOverageSplitGT, line.getTotalOverageSplit(0, bdQuantity, null));
                    bdDistributorMarkupGT = BDMath.add(bdDistributorMarkupGT, line.getTotalMarkup(0, bdQuantity, null));
                }
                bd = line.getTotalPrice(1, bdQuantity, null);
                if (bd != null) {
                    bdLevel1PriceGT = bdLevel1PriceGT.add(bd);
                    bdLevel1CommissionGT = BDMath.add(bdLevel1CommissionGT, line.getTotalCommission(1, bdQuantity, null));
                    bdLevel1NetGT = BDMath.add(bdLevel1NetGT, line.getTotalNetPrice(1, bdQuantity, null));
                    bdLevel1OverageGT = BDMath.add(bdLevel1OverageGT, line.getTotalOverage(1, bdQuantity, null));
                    bdLevel1OverageSplitGT = BDMath.add(bdLevel1OverageSplitGT, line.getTotalOverageSplit(1, bdQuantity, null));
                    bdLevel1MarkupGT = BDMath.add(bdLevel1MarkupGT, line.getTotalMarkup(1, bdQuantity, null));
                }
                bd = line.getTotalPrice(2, bdQuantity, null);
                if (bd != null) {
                    bdLevel2PriceGT = bdLevel2PriceGT.add(bd);
                    bdLevel2CommissionGT = BDMath.add(bdLevel2CommissionGT, line.getTotalCommission(2, bdQuantity, null));
                    bdLevel2NetGT = BDMath.add(bdLevel2NetGT, line.getTotalNetPrice(2, bdQuantity, null));
                    bdLevel2OverageGT = BDMath.add(bdLevel2OverageGT, line.getTotalOverage(2, bdQuantity, null));
                    bdLevel2OverageSplitGT = BDMath.add(bdLevel2OverageSplitGT, line.getTotalOverageSplit(2, bdQuantity, null));
                    bdLevel2MarkupGT = BDMath.add(bdLevel2MarkupGT, line.getTotalMarkup(2, bdQuantity, null));
                }
                bd = line.getTotalPrice(3, bdQuantity, null);
                if (bd != null) {
                    bdLevel3PriceGT = bdLevel3PriceGT.add(bd);
                    bdLevel3CommissionGT = BDMath.add(bdLevel3CommissionGT, line.getTotalCommission(3, bdQuantity, null));
                    bdLevel3NetGT = BDMath.add(bdLevel3NetGT, line.getTotalNetPrice(3, bdQuantity, null));
                    bdLevel3OverageGT = BDMath.add(bdLevel3OverageGT, line.getTotalOverage(3, bdQuantity, null));
                    bdLevel3OverageSplitGT = BDMath.add(bdLevel3OverageSplitGT, line.getTotalOverageSplit(3, bdQuantity, null));
                    bdLevel3MarkupGT = BDMath.add(bdLevel3MarkupGT, line.getTotalMarkup(3, bdQuantity, null));
                }
                // Cost and landed cost are price-only columns, like book.
                bd = line.getTotalPrice(-2, bdQuantity, null);
                if (bd != null)
                    bdCostGT = bdCostGT.add(bd);
                bd = line.getTotalPrice(-6, bdQuantity, null);
                if (bd != null)
                    bdLandedCostGT = bdLandedCostGT.add(bd);
            }
        }
        // This update runs for every line, subtotals included, after the totals. For example, with
        // part, lamp, accessory, subtotal, the part stays as lineLastPart through the lamp and the
        // accessory, and the subtotal resets it to null.
        if (line.isPart()) {
            lineLastPart =line;
        } else if (line.isCourtesyQuote()) {
            lineLastPart =line;
        } else if (line.isLamp(bLamp) || line.isAcc()) {
        } else {
            // Any line that is not a part, courtesy quote, lamp or accessory breaks the link to
            // the preceding part.
            lineLastPart =null;
        }
    }

    /**
     * Returns the summed extended price for the column code, using the codes listed at add().
     */
    public BigDecimal getTotalSellPrice(int nQuoteColumn) {
        BigDecimal bd = null;
        switch (nQuoteColumn) {
            case -5:
                bd = bdBookPriceGT;
                break;

            case -2:
                bd = bdCostGT;
                break;

            case -3:
                bd = bdBasePriceGT;
                break;

            case -4:
                bd = bdOBasePriceGT;
                break;

            // The manufacturer target column is never accumulated, so every getter refuses it.
            case -1:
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

            case -6:
                bd = bdLandedCostGT;
                break;
        }
        // A code with no case, such as 4 or -7, falls through and returns null rather than
        // throwing.
        return bd;
    }

    /**
     * Commission exists only for the OBase, base, distributor and level columns; book, cost,
     * landed cost and manufacturer target throw.
     */
    public BigDecimal getTotalCommission(int nQuoteColumn) {
        BigDecimal bd = null;
        switch (nQuoteColumn) {
            case -5:
                throw new UnsupportedOperationException("getTotalCommission 'COLUMN_BOOK' not supported");

            case -6:
                throw new UnsupportedOperationException("getTotalCommission 'COLUMN_LANDED_COST' not supported");

            case -2:
                throw new UnsupportedOperationException("getTotalCommission 'COLUMN_COST' not supported");

            case -3:
                bd = bdBaseCommissionGT;
                break;

            case -4:
                bd = bdOBaseCommissionGT;
                break;

            case -1:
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
        return bd;
    }

    /**
     * Earnings are derived when requested rather than stored, combining the commission, overage
     * split and markup sums of the column.
     */
    public BigDecimal getTotalEarnings(int nQuoteColumn) {
        BigDecimal bd = null;
        switch (nQuoteColumn) {
            case -5:
                throw new UnsupportedOperationException("getTotalEarnings 'COLUMN_BOOK' not supported");

            case -6:
                throw new UnsupportedOperationException("getTotalEarnings 'COLUMN_LANDED_COST' not supported");

            case -2:
                throw new UnsupportedOperationException("getTotalEarnings 'COLUMN_COST' not supported");

            case -3:
                // For a manufacturer, the markup sum goes first to BDMath.subtract, followed by
                // commission and overage split; otherwise the three sums go to BDMath.add.
                if (bManufacturer) bd = BDMath.subtract(bdBaseMarkupGT, bdBaseCommissionGT, bdBaseOverageSplitGT);
                else bd = BDMath.add(bdBaseCommissionGT, bdBaseOverageSplitGT, bdBaseMarkupGT);
                break;

            // OBase has no markup sum, so its earnings combine commission and overage split only,
            // whatever the value of bManufacturer.
            case -4:
                bd = BDMath.add(bdOBaseCommissionGT, bdOBaseOverageSplitGT);
                break;

            case -1:
                throw new UnsupportedOperationException("getTotalEarnings 'COLUMN_MFG_TARGET' not supported");

            case 0:
                // For the distributor column, a manufacturer uses BDMath.subtract as for the other
                // columns, while the other branch adds the three totals.
                if (bManufacturer) bd = BDMath.subtract(bdDistributorMarkupGT, bdDistributorCommissionGT, bdDistributorOverageSplitGT);
                else bd = BDMath.add(bdDistributorCommissionGT, bdDistributorOverageSplitGT, bdDistributorMarkupGT);
                break;

            case 1:
                if (bManufacturer) bd = BDMath.subtract(bdLevel1MarkupGT, bdLevel1CommissionGT, bdLevel1OverageSplitGT);
                else bd = BDMath.add(bdLevel1CommissionGT, bdLevel1OverageSplitGT, bdLevel1MarkupGT);
                break;

            case 2:
                if (bManufacturer) bd = BDMath.subtract(bdLevel2MarkupGT, bdLevel2CommissionGT, bdLevel2OverageSplitGT);
                else bd = BDMath.add(bdLevel2CommissionGT, bdLevel2OverageSplitGT, bdLevel2MarkupGT);
                break;

            case 3:
                if (bManufacturer) bd = BDMath.subtract(bdLevel3MarkupGT, bdLevel3CommissionGT, bdLevel3OverageSplitGT);
                else bd = BDMath.add(bdLevel3CommissionGT, bdLevel3OverageSplitGT, bdLevel3MarkupGT);
                break;
        }
        return bd;
    }

    /**
     * Markup is available for base, distributor and levels 1 to 3, which are the columns where
     * add() sums it.
     */
    public BigDecimal getTotalMarkup(int nQuoteColumn) {
        BigDecimal bd = null;
        switch (nQuoteColumn) {
            case -5:
                throw new UnsupportedOperationException("getTotalMarkup 'COLUMN_BOOK' not supported");

            case -6:
                throw new UnsupportedOperationException("getTotalMarkup 'COLUMN_LANDED_COST' not supported");

            case -2:
                throw new UnsupportedOperationException("getTotalMarkup 'COLUMN_COST' not supported");

            case -3:
                bd = bdBaseMarkupGT;
                break;

            // add() never sums markup for OBase, so there is nothing to return.
            case -4:
                throw new UnsupportedOperationException("getTotalMarkup 'COLUMN_OBASE' not supported");

            case -1:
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
        return bd;
    }

    /**
     * Returns the overage sum for the column; it throws for the same price-only and manufacturer
     * target columns as commission.
     */
    public BigDecimal getTotalOverage(int nQuoteColumn) {
        BigDecimal bd = null;
        switch (nQuoteColumn) {
            case -5:
                throw new UnsupportedOperationException("getTotalOverage 'COLUMN_BOOK' not supported");

            case -6:
                throw new UnsupportedOperationException("getTotalOverage 'COLUMN_LANDED_COST' not supported");

            case -2:
                throw new UnsupportedOperationException("getTotalOverage 'COLUMN_COST' not supported");

            case -3:
                bd = bdBaseOverageGT;
                break;

            case -4:
                bd = bdOBaseOverageGT;
                break;

            case -1:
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
        return bd;
    }

    /**
     * Territory earnings, net and overage split are not accumulated, and these three getters
     * always return null for any column.
     */
    public BigDecimal getTotalTerritoryEarnings(int nQuoteColumn) {
        return null;
    }

    public BigDecimal getTotalTerritoryNet(int nQuoteColumn) {
        return null;
    }

    public BigDecimal getTotalTerritoryOverageSplit(int nQuoteColumn) {
        return null;
    }

    /**
     * Returns the net price sum gathered from getTotalNetPrice for each column that add() summed.
     */
    public BigDecimal getTotalNet(int nQuoteColumn) {
        BigDecimal bd = null;
        switch (nQuoteColumn) {
            case -5:
                throw new UnsupportedOperationException("getTotalNet 'COLUMN_BOOK' not supported");

            case -6:
                throw new UnsupportedOperationException("getTotalNet 'COLUMN_LANDED_COST' not supported");

            case -2:
                throw new UnsupportedOperationException("getTotalNet 'COLUMN_COST' not supported");

            case -3:
                bd = bdBaseNetGT;
                break;

            case -4:
                bd = bdOBaseNetGT;
                break;

            case -1:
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
        return bd;
    }

    /**
     * Returns the overage split sum, the value that getTotalEarnings also combines for the same
     * column.
     */
    public BigDecimal getTotalOverageSplit(int nQuoteColumn) {
        BigDecimal bd = null;
        switch (nQuoteColumn) {
            case -5:
                throw new UnsupportedOperationException("getTotalOverageSplit 'COLUMN_BOOK' not supported");

            case -6:
                throw new UnsupportedOperationException("getTotalOverageSplit 'COLUMN_LANDED_COST' not supported");

            case -2:
                throw new UnsupportedOperationException("getTotalOverageSplit 'COLUMN_COST' not supported");

            case -3:
                bd = bdBaseOverageSplitGT;
                break;

            case -4:
                bd = bdOBaseOverageSplitGT;
                break;

            case -1:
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
        return bd;
    }

    /**
     * Territory commission is not accumulated either and always returns null.
     */
    public BigDecimal getTotalTerritoryCommission(int nQuoteColumn) {
        return null;
    }
}
