/*
 * Backs the "Comm 2" cell, which shows and edits a row's Level 2 commission. Single lines show
 * either the overage commission or the stored commission. Kits show a figure built from composite
 * earnings and price, and every other row shows an empty string. Edits store the text, then call
 * AutoPLU.tableChange_Money and recalculate.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;
import ingen.oasis.quotes2.data.QUOTELINE;

import java.awt.Component;
import java.math.BigDecimal;

public class Level2Commission extends Column
{
    public String getColumnName() { return "Comm 2"; }
    public Class<?> getColumnClass(){ return RightTextCell.class; }

    public Object getValueAt(IQuoteTransactionSetRow row) 
    { 
    	String str = "";
    	if(row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() || row.isCharge() || row.isAcc())
    	{
    		QUOTELINE line = (QUOTELINE)row.getQuoteLine();
    		// When the line has a Level 2 overage, the overage commission is shown and
    		// isColumnEditable locks the cell.
    		if(line.hasOverage(2))
    			str = line.getGrossCommissionOverage(true,2);
    		else
    			str = row.getLevel2CommissionWithPD();
    	}
    	else
    	if(row.isKit())
    	{
    		QUOTELINE lineKit = (QUOTELINE)row.getQuoteLine();
    		
    		// Kit rows take composite earnings and composite price at level 2, passing
    		// BigDecimal.ONE and null, and format the pair with styles.P2Format. Kits are never
    		// editable here.
    		BigDecimal bdEarnings = lineKit.getCompositTotalEarnings(true,2,BigDecimal.ONE, null);
    		BigDecimal bdSell = lineKit.getCompositTotalPrice(true,2,BigDecimal.ONE, null);
    		str = styles.P2Format(bdEarnings,bdSell);
    	}
    	
    	return str;
    }
    
    public boolean isColumnEditable(IQuoteTransactionSetRow row) 
    { 
    	boolean bEditable = false;
    	if(row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() || row.isCharge() || row.isAcc())
    	{
    		QUOTELINE line = (QUOTELINE)row.getQuoteLine();
    		bEditable = !line.hasOverage(2);
    	}
    	return bEditable;
    }
    
    public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row)
    {
        if (aValue instanceof String)
        {
            String raw = (String)aValue;

            row.setLevel2CommissionWithPD(raw);

            // This passes false, where the Level 2 price column passes true.
            AutoPLU.tableChange_Money(cmp, row,2, false);

            recalculate(row);
        }
    }
    
    public String getTooltip(IQuoteTransactionSetRow rowD)
    {
        String s = null;
        
        if (rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true))
        {
            // Only a null commission gets a message; kit, lot and charge rows never get a tooltip.
            if (rowD.getLevel2CommissionWithPD() == null)
            {
                s = "Blank price";
            }
        }

        return s;
    }
    
	@Override
	public int getPricingColumn()
	{
		return 2;
	}
}
