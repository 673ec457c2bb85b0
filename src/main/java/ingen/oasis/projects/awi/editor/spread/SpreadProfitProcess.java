/*
 * Spreads a fixed amount (bdApply) over quote rows at one price level, in proportion to each row's
 * extended sell. The scanner calls process for each counted row, which records the row's current
 * sell and its net quantity times that sell. postProcess then sorts the records from smallest
 * extended sell up. It gives each row a cent-rounded per-unit amount and lowers it in 0.01 steps
 * until its extended take fits what is left. Each fitting amount is applied to the row. The result
 * message reports either that all money was assigned or the amount left over.
 */
package ingen.oasis.projects.awi.editor.spread;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import norian.math.BDMath;

public class
SpreadProfitProcess
extends
    SpreadProfitScannerFunction
{
    /**
     * The amount may be negative, which takes profit away instead of adding it. Zero skips the
     * spreading entirely.
     */
    BigDecimal
            bdApply;
    ArrayList<SpreadProfitProcessRow>
            alResult        = new ArrayList<SpreadProfitProcessRow>();

    public
    SpreadProfitProcess(
            BigDecimal  bdApply
    )
    {
        this.bdApply    = bdApply;
    }

    /**
     * The extended sell is rounded to 2 places. Rows are only recorded here; no price changes
     * until postProcess.
     */
    @Override
    public void
    process(
            IQuoteTransactionSetRow row,
            int                     nLevel
    )
    {
        BigDecimal

                bd  =   BDMath.multiply(super.getNetQuantity(row),row.getSellForLevel(nLevel),2);
        alResult.add(new SpreadProfitProcessRow(row,nLevel,row.getSellForLevel(nLevel),bd));
    }

    /**
     * Each row's share is worked out from the full bdApply, not from the remainder. Rounding to
     * cents can therefore leave a little unassigned. Example: apply 10.00 to one row of quantity 3
     * and extended 30.00. The gross is 10.00; if the division gives 3.33, the take is 9.99, and
     * the message reads "Unable to assign $0.01".
     */
    public String
    postProcess(
            int nLevel
    )
    {
        BigDecimal
                bdTotal     = null;
        SpreadProfitProcessRow[]
                spsr        = new SpreadProfitProcessRow[alResult.size()];
        for ( int n = 0; n < spsr.length; n++ ) {
            spsr[n]         = alResult.get(n);
            bdTotal         = BDMath.add(bdTotal,alResult.get(n).getWasSellExtended());
        }
        // If no rows were processed, bdTotal is taken as zero. A zero total gives each row a
        // zero share.
        if ( bdTotal == null ) {
            bdTotal         = BigDecimal.ZERO;
        }
        double  dTotal      = bdTotal.doubleValue();

        // Smallest rows are handled first, so any shortfall from rounding falls on the largest
        // rows. A null extended sell sorts as zero.
        Arrays.sort(spsr,new Comparator<SpreadProfitProcessRow>(
        ) {
            public int
            compare(
                    SpreadProfitProcessRow  r1,
                    SpreadProfitProcessRow  r2
            ) {
                BigDecimal
                        bd1 =   r1.getWasSellExtended();
                if ( bd1 == null ) {
                    bd1 =   BigDecimal.ZERO;
                }
                BigDecimal
                        bd2 =   r2.getWasSellExtended();
                if ( bd2 == null ) {
                    bd2 =   BigDecimal.ZERO;
                }
                return bd1.compareTo(bd2);
            }
        }
        );

        BigDecimal
                bdTake  =   bdApply;

        // Example: apply 100 to rows with extended 50 (qty 1) and 150 (qty 3). The total is 200,
        // giving shares 25.00 and 75.00, a unit of 25.00 each, and a remainder of 0.
        if ( bdTake.doubleValue() != 0  ) {
            for ( SpreadProfitProcessRow    r   : spsr ) {
                BigDecimal
                        bdGross     = getProRateTake(dTotal,r.getWasSellExtended());
                BigDecimal
                        bdQuantity  = getNetQuantity(r.getRow());
                BigDecimal
                        bdUnit      = BDMath.divide(bdGross,bdQuantity,2);
                BigDecimal
                        bdThisTake  = BDMath.multiply(bdUnit,bdQuantity,2);

                // For a positive unit, the unit is stepped down until the take is no more than the
                // remainder. A row whose take would go below zero, or that would overdraw, stops
                // all further rows.
                if ( bdUnit.doubleValue() > 0 ) {
                    while ( bdThisTake.doubleValue() > bdTake.doubleValue() ) {
                        bdUnit      = BDMath.subtract(bdUnit,new BigDecimal(0.01));
                        bdThisTake  = BDMath.multiply(bdUnit,bdQuantity,2);
                    }
                    if ( bdThisTake.doubleValue() < 0 ) {
                        break;
                    }
                    bdTake          = BDMath.subtract(bdTake,bdThisTake);
                    if ( bdTake.doubleValue() >= 0 ) {
                        r.apply(bdUnit);
                    } else {
                        break;
                    }
                } else {
                    // A negative unit is the mirror case: it is stepped up toward the negative
                    // remainder. A zero unit leaves the row untouched and moves on.
                    if ( bdUnit.doubleValue() < 0 ) {
                        while ( bdThisTake.doubleValue() < bdTake.doubleValue() ) {
                            bdUnit      = BDMath.add(bdUnit,new BigDecimal(0.01));
                            bdThisTake  = BDMath.multiply(bdUnit,bdQuantity,2);
                        }
                        if ( bdThisTake.doubleValue() > 0 ) {
                            break;
                        }
                        bdTake          = BDMath.subtract(bdTake,bdThisTake);
                        if ( bdTake.doubleValue() <= 0 ) {
                            r.apply(bdUnit);
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        // Anything other than an exact zero remainder reports the leftover amount.
        String
                strMessage  = bdTake.doubleValue() == 0 ? "All money assigned." : "Unable to assign $"+bdTake;

        return strMessage;
    }

    /**
     * The ratio is computed in double and then scaled by bdApply to 2 places. A zero total gives
     * every row zero.
     */
    BigDecimal
    getProRateTake(
            double  dTotal,
            BigDecimal  bdExtended
    )
    {
        if ( dTotal == 0 ) {
            return BigDecimal.ZERO;
        }
        double  dR  =   bdExtended.doubleValue()/dTotal;
        return  BDMath.multiply(bdApply,new BigDecimal(dR),2);
    }

    /**
     * The list holds every processed row, including those that received nothing; their action text
     * shows which.
     */
    public ArrayList<SpreadProfitProcessRow>
    getUpdatedRows(
    )
    {
        return alResult;
    }

}
