/*
 * Base for per-row actions driven by the scanner: subclasses implement process, and all share the
 * net-quantity rule.
 */
package ingen.oasis.projects.awi.editor.spread;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import java.math.BigDecimal;

import norian.math.BDMath;

public abstract class
    SpreadProfitScannerFunction
{

    public abstract void
    process(
        IQuoteTransactionSetRow row,
        int nLevel
        )
    ;

    /**
     * Kit components, lamps and accessories are multiplied by their kit's quantity. Example: 2
     * lamps per kit with 5 kits gives 10. Without a kit row, the row's own quantity is used.
     */
    public BigDecimal
    getNetQuantity(
        IQuoteTransactionSetRow row
        )
    {
        BigDecimal
            bd  =   row.getQuantity();
        if ( row.isKitComponentOrLamp(true) || row.isAcc() ) {
            IQuoteTransactionSetRow
                rowKit  =   row.getKit();
            if ( rowKit != null ) {
                bd  =   BDMath.multiply(bd,rowKit.getQuantity());
            }
        }
        return bd;
    }

}
