/*
 * Records one quote row at one price level, with the sell and extended sell it had before
 * spreading. Getters expose those values next to the row's live fields for display. apply sets the
 * level price to the old sell plus the given unit amount and records the amount in the action
 * text.
 */
package ingen.oasis.projects.awi.editor.spread;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.data.QUOTELINE;

import java.math.BigDecimal;

import norian.math.BDMath;
import norian.util.Styles;

public class
    SpreadProfitProcessRow
{
    int
        nLevel;
    IQuoteTransactionSetRow
        row;
    /**
     * These are captured at construction and never change, so getCurrentSell can differ from
     * getWasSell after apply.
     */
    BigDecimal
        bdWasSell,
        bdWasSellExtended;
    /**
     * The text stays "No action" unless apply is called.
     */
    String
        strAction   = "No action";


    public
    SpreadProfitProcessRow(
        IQuoteTransactionSetRow row,
        int     nLevel,
        BigDecimal  bdWasSell,
        BigDecimal  bdWasSellExtended
        )
    {
        this.row    = row;
        this.nLevel = nLevel;
        this.bdWasSell  = bdWasSell;
        this.bdWasSellExtended  = bdWasSellExtended;
    }

    public IQuoteTransactionSetRow  getRow() { return row; }
    public BigDecimal   getWasSell()     { return bdWasSell; }
    public BigDecimal   getWasSellExtended() { return bdWasSellExtended; }
    public String       getType()       { return row.getType(); }
    public BigDecimal   getQuantity()   { return row.getQuantity(); }
    public String       getManufacturer()
    {
        return row.getManufacturerDisplayID();
    }

    public String       getCatalogNumber()
    {
        return row.getPartNumber();
    }

    public BigDecimal   getCurrentSell()
    {
        return row.getSellForLevel(nLevel);
    }

    public String       getAction()
    {
        return strAction;
    }

    /**
     * The amount is added to the recorded old sell, not the current one. Calling apply twice
     * therefore replaces the first amount rather than stacking it. Example: old sell 40.00, apply
     * 2.50 gives a level price of 42.50.
     */
    public void
    apply(
        BigDecimal  bd
        )
    {
        BigDecimal
            bdNew   = BDMath.add(bd,bdWasSell);

        QUOTELINE
            l   = (QUOTELINE)row.getQuoteLine();
        l.setLevelPrice(nLevel,bdNew);
        strAction   = "Applied "+Styles.getInstance().CFormat(bd);
    }
}
