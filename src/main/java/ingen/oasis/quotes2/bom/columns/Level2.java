/*
 * Backs the Level 2 price cell of a quote row. Typed text becomes either a price or a lot
 * reference, and the cell is coloured and given a tooltip from quote and price-list checks.
 * setValueAt writes to the row and its quote line, then calls AutoPLU.tableChange_Money and
 * recalculate in that order. The level index 2 used in all these calls matches getPricingColumn.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.plu.ICheckResult;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;
import ingen.oasis.quotes2.data.QUOTE;

import istad.math.BDMath;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;

public class Level2 extends Column
{
    public String getColumnName() { return "Level 2"; }
    public Class<?> getColumnClass(){ return RightTextCell.class; }

    public Object getValueAt(IQuoteTransactionSetRow row) 
    { 
    	// A lot-linked row shows "LOT " plus its link code instead of the Level 2 amount.
    	if (row.isLotLink()) 
    		return "LOT " + row.getQuoteLine().getLotLink(); 
    	return styles.CFormat(row.getLevel2()); 
    }

    public boolean isColumnEditable(IQuoteTransactionSetRow row) 
    { 
    	return row.isPart() || row.isCourtesyQuote() || row.isAdder() || row.isLot() || row.isCharge() || row.isOverage() || row.isKitComponentOrLamp(true) || row.isAcc() || row.isFreight() || row.isRepLot(); 
    }
    
    public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row)
    {
        if (aValue instanceof String)
        {
            String raw = (String)aValue;
            if (isMathExpression(raw))
            {
                // An expression is evaluated by conv against the current Level 2 value, and the
                // lot link is cleared so the computed amount is shown.
                BigDecimal newBD = conv(raw, row.getLevel2());
                row.getQuoteLine().setLotLink(null);
                row.setLevel2(newBD);
            }
            else
            {
                BigDecimal newV = BDMath.convert(raw);
                // Non-blank text that does not convert to a number is kept as a lot link: "lot b7"
                // becomes "B7". Level 2 is left as it was.
                if (newV == null && !StringExtras.isBlankNULL(raw))
                {
                    String goodLotCode = StringExtras.replaceAll(raw.toUpperCase(), "LOT ", "").trim();
                    row.getQuoteLine().setLotLink(goodLotCode);
                }
                else if (newV == null || row.getLevel2() == null || !newV.equals(row.getLevel2()))
                {
                    // A number is stored only when it differs by BigDecimal.equals, which is
                    // scale-sensitive. A null conversion of blank text clears both the value and
                    // the link.
                    row.getQuoteLine().setLotLink(null);
                    row.setLevel2(newV);
                }
            }

            // This runs for every string edit, even when nothing was stored. The final true
            // differs from the commission columns, which pass false.
            AutoPLU.tableChange_Money(cmp, row, 2, true);

            recalculate(row);
        }
    }

    public Color getBackground(IQuoteTransactionSetRow rowD)
    {
        Color c = null;
        
        if (rowD.isPart() || rowD.isAcc() || rowD.isLot() || rowD.isCharge() || rowD.isRepLot() || rowD.isKitComponentOrLamp(true))
        {
            // A blank link, or a link matched by neither a manufacturer lot nor a REP lot in the
            // quote, gets the blank-price colour.
            if (rowD.isLotLink())
            {
                if (StringExtras.isBlankNULL(rowD.getQuoteLine().getLotLink()))
                {
                    c = Util.getBlankPriceColor();
                }
                else
                {
                	QUOTE q = (QUOTE) rowD.getTransactionSet().getQuote();
                    if (!q.haveLotFor(rowD.getQuoteLine().getManufacturerID(), rowD.isResell()))
                    {// otherwise check for a REP lot line
                    	if (!q.haveLotForRep(rowD.getQuoteLine().getLotLink()))
                        	c = Util.getBlankPriceColor();
                    }
                }
            }
            else
            if (StringExtras.isBlankNULL(rowD.getManufacturerID()) && !rowD.isLot())
            {// check REP
            	// Non-lot rows without a manufacturer are checked only against REP lots, so they
            	// skip the null-Level-2 and customer checks below.
            	if(!StringExtras.isBlankNULL(rowD.getQuoteLine().getLotLink())) // has REP LINK
            	{// line has reference to REP LINE in Quote? so check if it actually is in place
	            	String lotVendor = rowD.getQuoteLine().getLotLink();
                	QUOTE q = (QUOTE) rowD.getTransactionSet().getQuote();
                    if (!q.haveLotForRep(lotVendor))
                        c = Util.getBlankPriceColor();
            	}
            }
            else
            if (rowD.getLevel2() == null)
            {
                c = Util.getBlankPriceColor();
            }
            else
            {// use the pair of customer we picked
                if (rowD.getTransactionSet().getQuoteCustomer() != null)
                {
                    // The selected-customer colour applies only when the chosen customer points at
                    // column 2.
                    if (rowD.getTransactionSet().getQuoteCustomer().getColumn() == 2)
                        c = Util.getSelectedCustomerDetails();
                }
            }
        }

        return c;
    }
    
    public Color getForeground(IQuoteTransactionSetRow rowD)
    {
        Color c = null;
        try
        {
            if (rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true))
            {
            	boolean bSetAllGood = false;
                ICheckResult cr = null;
                // With a blank part number, cr stays null, so only the overage-cap check can
                // colour the cell.
                if(StringExtras.isBlankNULL(rowD.getPartNumber())) // WILL NOT HAVE A PRICE WITHOUT A PART NUMBER CATEGROY AND PRODUCT
                {
                	
                }
                else
                if (StringExtras.isBlankNULL(rowD.getMFGQuote()))
                {
                	PriceListContext plc = new PriceListContext(rowD.getTransactionSet().getContext());
                	plc.setDBO(rowD.getQuoteLine());
                	plc.setManufacturerID(rowD.getManufacturerID());
    				cr = PriceList.getInstance().checkItem(plc, rowD.getPartNumber());
                    if (cr != null && cr.hasSellGuidance())
                    {
                    	// The sell message is checked against the current Level 2 amount. Colours
                    	// are chosen in this priority: sell message, pricing-date message, overage
                    	// breach, then the all-good colour.
                    	if (cr.getSellMessage(rowD.getLevel2()) != null)
                        	c = cr.getPriceMessageColor();
                    	else
                        if (cr.getPricingDateMessage() != null)
                    		c = cr.getPricingDateMessageColor();
                    	else
                    		bSetAllGood = true;
                    }
               }
               if (c == null && rowD.isLevelOverOverageCap(2))
                    c = Util.getBadCode();
               
               // The all-good colour needs guidance with no messages and no overage breach.
               if (c == null && cr != null && bSetAllGood)
                  c = cr.getAllGoodColor(); 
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
            if (rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true))
            {
                // Rows without a manufacturer only report a missing REP line, and only when a link
                // is set.
                if (StringExtras.isBlankNULL(rowD.getManufacturerID()))
                {
                	if(!StringExtras.isBlankNULL(rowD.getQuoteLine().getLotLink())) // has REP LINK
                    {// line has reference to REP LINE in Quote? so check if it actually is in place
                    	String lotVendor = rowD.getQuoteLine().getLotLink();
                    	QUOTE q = (QUOTE) rowD.getTransactionSet().getQuote();
                        if (!q.haveLotForRep(lotVendor))
                            s = "Missing REP line for " + lotVendor;
                    }
                }
                else if (rowD.getLevel2() == null)
                {
                    s = "Blank price";
                }
                else
                {
                	// This consults the price list even when the line has a manufacturer quote,
                	// which getForeground skips.
                	PriceListContext plc = new PriceListContext(rowD.getTransactionSet().getContext());
                	plc.setDBO(rowD.getQuoteLine());
                	plc.setManufacturerID(rowD.getManufacturerID());
    				ICheckResult cr = PriceList.getInstance().checkItem(plc, rowD.getPartNumber());
                    if (cr != null && cr.hasSellGuidance())
                    {
                    	s = cr.getSellMessage(rowD.getLevel2());
                    
                    	if (s == null)
                    		s = cr.getPricingDateMessage();
                    }
                }

                // This is the fallback message; with a cap of 20 it reads "Over cap of 20%".
                if (s == null && rowD.isLevelOverOverageCap(2))
                    s = "TOO MUCH OVERAGE! Over cap of " + rowD.getManufacturer().getOverageCap() + "%";
             }
        }
        catch(Exception ex)
        {
            Debug.log(ex);
        }
        return s;
    }

	@Override
	public int getPricingColumn()
	{
		return 2;
	}
	
}
