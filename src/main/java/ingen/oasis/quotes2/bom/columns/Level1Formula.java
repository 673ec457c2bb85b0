/*
 * Backs the "L1 Formula" text cell, which stores the row's Level 1 formula and reports whether the
 * line's Level 1 math instruction is invalid. An edit stores the text and calls recalculate
 * without going through AutoPLU. The colour and the tooltip both read the instruction's invalid
 * reason, so an invalid formula shows in the bad-code colour with that reason as its tooltip.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.util.Debug;

import java.awt.Color;
import java.awt.Component;

public class Level1Formula extends Column
{
    public String getColumnName() { return "L1 Formula"; }

    public int getDataWidth(){ return 32; }
    
    public Object getValueAt(IQuoteTransactionSetRow row) { return row.getLevel1Formula(); }
    public boolean isColumnEditable(IQuoteTransactionSetRow row) { return row.isPart() || row.isKitComponentOrLamp(true) || row.isOverage() || row.isLot() || row.isCharge() || row.isRepLot() || row.isFreight() || row.isAcc(); }

    public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row)
    {
        if (aValue instanceof String)
        {
            // Text is stored as typed, empty text included, and recalculate runs after every
            // string edit.
            row.setLevel1Formula((String)aValue);

            recalculate(row);
        }
    }
    
    public int getPricingColumn()
    {
    	return 1;
    }
    
    public Color getForeground(IQuoteTransactionSetRow rowD)
    {
    	Color c = null;
    	try
    	{
            if (rowD.isPart() || rowD.isAcc() || rowD.isLot() || rowD.isCharge() || rowD.isOverage() || rowD.isKitComponentOrLamp(true))
            {
            	// The cast to QUOTELINE is inside the try, so a failed cast is logged and leaves
            	// the colour null.
            	QUOTELINE ml = (QUOTELINE) rowD.getQuoteLine();
            	if(ml.getLevel1MathInstruction() != null && ml.getLevel1MathInstruction().getInvalidReason() != null)
            		c = Util.getBadCode();
            }
    	}
    	catch(Exception ex)
    	{
    		Debug.log(ex);
    	}
    	return c;
    }

    public String getTooltip(IQuoteTransactionSetRow rowD)
    {
        String s = null;
        
        try
        {
            if (rowD.isPart() || rowD.isAcc() || rowD.isLot() || rowD.isCharge() || rowD.isOverage() || rowD.isKitComponentOrLamp(true))
            {
            	QUOTELINE ml = (QUOTELINE) rowD.getQuoteLine();
            	// A null instruction or a null reason leaves the tooltip null.
            	if(ml.getLevel1MathInstruction() != null )
            		s = ml.getLevel1MathInstruction().getInvalidReason();
            }
        }
        catch(Exception ex)
        {
            Debug.log(ex);
        }

        return s;
    }
}
