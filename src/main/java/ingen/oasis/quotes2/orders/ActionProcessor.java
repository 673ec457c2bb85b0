/*
 * Turns a quote-to-PO Action into edits on purchase order lines through an OrderNavigator. process
 * dispatches on the action code to add, change or cancel. Both the add path and the change path
 * end in setLine, which copies the action's quote totals onto the line as per-unit prices and
 * percentages. Lines are always obtained from the navigator, either through getOrderForAdd or
 * getLineForUpdate, before they are written. One shared processor is reached through getProcessor,
 * and setProcessor can swap it.
 */
package ingen.oasis.quotes2.orders;

import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.plu.Util;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.math.BDMath;
import istad.math.Constants;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.SQLException;

public class ActionProcessor {
    /**
     * Shared instance; getProcessor creates it lazily, and setProcessor can replace it with a
     * subclass that later getProcessor calls return.
     */
    static ActionProcessor ap = null;

    public static ActionProcessor getProcessor(){
        if (ap == null) {
            ap = new ActionProcessor();
        }
        return ap;
    }

    public static void setProcessor(ActionProcessor apP){
        ap = apP;
    }


    /**
     * Always returns -1, whatever the action holds.
     */
    public int eval(Action act) {
        return -1;
    }

    /**
     * Code 1 adds, codes 2, 3 and 5 take the simple-change path, and code 4 cancels; any other
     * code does nothing.
     */
    public void process(OrderNavigator pon, Action act) throws SQLException {
        switch (act.getAction()) {
        case 1:
            processAddNew(pon, act);
            break;
        case 2:
            processSimpleChange(pon, act);
            break;
        case 3:
            processSimpleChange(pon, act);
            break;
        case 4:
            processCancel(pon, act);
            break;
        case 5:
            processSimpleChange(pon, act);
            break;
        }
    }

    /**
     * Only lines with a positive quantity are touched, and each is zeroed through the navigator's
     * update copy rather than the action's own line.
     */
    protected void processCancel(OrderNavigator pon, Action act) throws SQLException {
        for (CHSC_POLINE line : act.getPOLines()) {
            if (line.getQuantity() > 0) {
                CHSC_POLINE lineUpdate = pon.getLineForUpdate(line);
                lineUpdate.setReleasedForce(0);
                lineUpdate.setQuantityForce(0);
            }
        }
    }

    protected void processSimpleChange(OrderNavigator pon, Action act) throws SQLException {
        boolean bAddNew = false;
        // Reads only the first quote line and the first PO line of the action.
        CHSC_QUOTELINE lineQ = act.getQuoteLines().get(0);
        CHSC_POLINE linePO = act.getPOLines().get(0);

        //  This checks Resell and Brands.

        String strRequestPONumber = pon.getRequestPONumber(act.getQResell(), act.getQManufacturerID());
        // A new line is added only if all of these hold: the navigator names a non-blank request
        // PO, it differs from this line's PO ignoring case, the quote quantity exceeds the PO
        // quantity, and the parts are similar. Otherwise the existing line is rewritten.
        if (!StringExtras.isBlankNULL(strRequestPONumber)
            && !linePO.getPO().getPONumber().equalsIgnoreCase(strRequestPONumber)) {
            if (act.getQQuantity() > act.getPOQuantity()) {
                if (Util.isSimilar(act.getQPart(), linePO.getPartNumber())) {
                    bAddNew = true;
                }
            }
        }
        if (bAddNew) {
            processAddNew(pon, act);
        } else {
            linePO = pon.getLineForUpdate(linePO);
            setLine(act, linePO);
        }
    }

    protected void processAddNew(OrderNavigator pon, Action act) throws SQLException {
        CHSC_PO po = pon.getOrderForAdd(act.getQResell(), act.getQManufacturerID());
        // Code "L" or "V" set here can still be replaced by the note codes in setLine.
        CHSC_POLINE line = po.addLine(-1);
        if (act.getAsLotLine()) {
            line.setQuantityCode("L");
        } else if (act.getAsOverageLine()) {
            line.setQuantityCode("V");
        }
        setLine(act, line);
    }

    protected void setLine(Action act, CHSC_POLINE line) {
        int nQuantity;
        int nQQuantity = act.getQQuantity();
        boolean bSetHold = false;


        // A hold applies only to an existing order; its released count is zeroed after the
        // quantity is set.
        if (!line.getPO().isNewOrder()
            && line.getPO().isHoldOrder()) {
            bSetHold = true;
        }
        // Lot and overage lines hold one unit, and the divisor becomes 1 too, so each total is
        // copied whole instead of split.
        if (act.getAsLotLine() || act.getAsOverageLine()) {
            nQuantity = 1;
            nQQuantity = 1;
        } else {
            // The line quantity comes from the PO-aware overload, but prices are still divided by
            // the plain quote quantity in nQQuantity.
            nQuantity = act.getQQuantity(line.getPO());
        }
        // Keeps released at or below the new quantity; for example, released 10 with a new
        // quantity of 6 becomes 6.
        if (line.getReleased() > nQuantity) {
            line.setReleased(nQuantity);
        }
        line.setQuantity(nQuantity);
        line.setFixtureType(act.getQType());
        line.setManufacturerID(act.getQManufacturerID());
        line.setPartNumber(act.getQPart());
        line.setMFGQuote(act.getQMFGQuote());
        line.setLineNote(act.getQNote());
        line.setDescription(act.getQDescription());
        if (bSetHold) {
            line.setReleased(0);
        }


        //  The quote line flags are taken from the Action.


        if (act.bQIsINote) {
            line.setQuantityCode("I");
        } else if (act.bQIsNote) {
            line.setQuantityCode("N");
        }

        if (act.getQuoteLines().size() > 0) {
            line.setLineINote(act.getQuoteLines().get(0).getLineINote());
            line.setFinish(act.getQuoteLines().get(0).getFinish());
            line.setVoltage(act.getQuoteLines().get(0).getVoltage());
        }
        line.setMFGPrice(getUnitPrice(act.getQTotalMFGPrice(), nQQuantity));

        if (act.getQResell()) {
            //  If the line with overage
            if (line.isOverage()) {
                // Overage lines on resell orders get the total overage plus the total margin as
                // markup, undivided.
                line.setMarkup(BDMath.add(act.getQTotalOverage(), act.getQTotalMargin()));
            } else {
                line.setNetPrice(getUnitPrice(act.getQTotalNet(), nQQuantity));
                // Buy price is the cost without overage, per unit; for example, cost 500 and
                // overage 50 over 3 units gives 150.00.
                line.setBuyPrice(getUnitPrice(BDMath.subtract(act.getQTotalCost(), act.getQTotalOverage()), nQQuantity));
                // The ratio is rounded to 4 places before scaling; commission 12.5 on net 1000
                // gives 0.0125, which becomes 1.2500.
                line.setCommission(getPercentage(act.getQTotalCommission(), act.getQTotalNet()).multiply(Constants.
                    bd100));
                line.setOverage(getUnitPrice(act.getQTotalOverage(), nQQuantity));
                line.setOveragePercent(getPercentage(act.getQTotalOverageSplit(), act.getQTotalOverage()).multiply(Constants.
                    bd100));
                line.setMarkup(getUnitPrice(act.getQTotalMargin(), nQQuantity));
            }
        } else {
            // Non-resell lines leave buy price unchanged and force markup to zero.
            line.setNetPrice(getUnitPrice(act.getQTotalNet(), nQQuantity));
            line.setCommission(getPercentage(act.getQTotalCommission(), act.getQTotalNet()).multiply(Constants.bd100));
            line.setOverage(getUnitPrice(act.getQTotalOverage(), nQQuantity));
            line.setOveragePercent(getPercentage(act.getQTotalOverageSplit(), act.getQTotalOverage()).multiply(Constants.
                bd100));
            line.setMarkup(Constants.bd0);
        }
        // The parent link is set only when exactly one quote line feeds this PO line.
        if (act.getQuoteLines().size() == 1) {
            line.setParentLineUID(act.getQuoteLines().get(0).getLineUID());
        }

    }

    /**
     * Returns bd1/bd2 at 4 decimals, rounding half up, for example 1/3 gives 0.3333. Returns bd0
     * when either value is null or bd2 is zero.
     */
    protected BigDecimal getPercentage(BigDecimal bd1, BigDecimal bd2) {
        if (bd1 != null && bd2 != null && bd2.doubleValue() != 0) {
            return bd1.divide(bd2, 4, BigDecimal.ROUND_HALF_UP);
        }
        return Constants.bd0;
    }

    /**
     * Returns bd/n at 2 decimals, rounding half up, for example 100 over 3 gives 33.33. Returns
     * bd0 for a null total or n of 0.
     */
    protected BigDecimal getUnitPrice(BigDecimal bd, int n) {
        if (bd != null && n != 0) {
            return bd.divide(new BigDecimal(n), 2, BigDecimal.ROUND_HALF_UP);
        }
        return Constants.bd0;
    }




}
