/*
 * Ties the shared sell price column logic to price level 3. It supplies the name, a level column
 * ID of 3, and reads and writes through the row's level 3 value.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import java.math.BigDecimal;

public class Level3 extends SellPrice
{

    @Override
    public String getName()
    {
        return "Level 3";
    }

    @Override
    protected int getLevelColumnID()
    {
        return 3;
    }

    @Override
    protected BigDecimal getLevelValue(IQuoteTransactionSetRow row)
    {
        return row.getLevel3();
    }

    @Override
    protected void setLevelValue(IQuoteTransactionSetRow row, BigDecimal bd)
    {
        row.setLevel3(bd);        
    }
}
