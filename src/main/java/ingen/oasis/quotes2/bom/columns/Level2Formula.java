/*
 * Backs the "L2 Formula" text cell, which stores the row's Level 2 formula as typed and
 * recalculates the row after each string edit. It defines no colour or tooltip of its own.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import java.awt.Component;

public class Level2Formula extends Column
{
    public String getColumnName() { return "L2 Formula"; }

    public int getDataWidth(){ return 32; }
    
    public Object getValueAt(IQuoteTransactionSetRow row) { return row.getLevel2Formula(); }
    public boolean isColumnEditable(IQuoteTransactionSetRow row) { return row.isPart() || row.isKitComponentOrLamp(true) || row.isOverage() || row.isLot() || row.isCharge() || row.isRepLot() || row.isFreight() || row.isAcc(); }

    public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row)
    {
        if (aValue instanceof String)
        {
            // No AutoPLU call is made here; only recalculate follows the stored text.
            row.setLevel2Formula((String)aValue);

            recalculate(row);
        }
    }
    
    public int getPricingColumn()
    {
    	return 2;
    }
    
}
