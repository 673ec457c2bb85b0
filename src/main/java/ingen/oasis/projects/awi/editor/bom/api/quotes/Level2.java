/*
 * Ties the shared sell price column logic to price level 2. It supplies the name, a level column
 * ID of 2, and reads and writes through the row's level 2 value.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import java.math.BigDecimal;

public class Level2 extends SellPrice
{

    @Override
    public String getName()
    {
        return "Level 2";
    }

    @Override
    protected int getLevelColumnID()
    {
        return 2;
    }

    @Override
    protected BigDecimal getLevelValue(IQuoteTransactionSetRow row)
    {
        return row.getLevel2();
    }

    @Override
    protected void setLevelValue(IQuoteTransactionSetRow row, BigDecimal bd)
    {
        row.setLevel2(bd);
    }

}
