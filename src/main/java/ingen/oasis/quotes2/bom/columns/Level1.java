/*
 * Backs the Level 1 price cell of a quote row. Typed text becomes either a price or a lot
 * reference, and the cell is coloured and given a tooltip from quote and price-list checks.
 * setValueAt writes to the row and its quote line, then calls AutoPLU.tableChange_Money and
 * recalculate in that order. The level index 1 used in all these calls matches getPricingColumn.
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

public class Level1 extends Column
{
    public String getColumnName() { return "Level 1"; }
    public Class<?> getColumnClass(){ return RightTextCell.class; }

    /**
     * A lot-linked row shows its lot code, such as "LOT A12", in place of the amount; other rows
     * show Level 1 through styles.CFormat.
     */
    public Object getValueAt(IQuoteTransactionSetRow row) { 
    	if (row.isLotLink()) 
    		return "LOT " + row.getQuoteLine().getLotLink(); 
    	return styles.CFormat(row.getLevel1()); 
    }
    public boolean isColumnEditable(IQuoteTransactionSetRow row){ 
    	return row.isPart() || row.isCourtesyQuote() || row.isAdder() || row.isLot() || row.isCharge() || row.isOverage() || row.isKitComponentOrLamp(true) || row.isAcc() || row.isFreight() || row.isRepLot(); 
    }
    public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row)
    {
        if (aValue instanceof String)
        {
            String raw = (String)aValue;
            // An expression is evaluated by conv against the current Level 1 value, and any lot
            // link is dropped so the computed amount is what the cell shows.
            if (isMathExpression(raw)) // SETTING A LEVEL1 MATH EXPRESSION
            {
                BigDecimal newBD = conv(raw, row.getLevel1());
                row.getQuoteLine().setLotLink(null);
                row.setLevel1(newBD);
            }
            else // SETTING A LEVEL1 STANDARD NUMBER
            {
                BigDecimal newV = BDMath.convert(raw);
                // Non-blank text that does not convert to a number becomes a lot reference: "lot
                // a12" is upper-cased to "LOT A12" and the "LOT " prefix is removed, leaving link
                // "A12". Level 1 itself is left as it was.
                if (newV == null && !StringExtras.isBlankNULL(raw))
                {// IF ITS NOT A BIG DECIMAL, THEN TREAT IT AS A LOT REFERENCE
                    String goodLotCode = StringExtras.replaceAll(raw.toUpperCase(), "LOT ", "").trim();
                    row.getQuoteLine().setLotLink(goodLotCode);
                }
                else if (newV == null || row.getLevel1() == null || !newV.equals(row.getLevel1()))
                {
                    // A number is written only when it differs from the stored value;
                    // BigDecimal.equals also compares scale, so 12.5 replaces 12.50. Re-entering
                    // the same number keeps any lot link, and a null conversion of blank text
                    // clears both the link and the value.
                    row.getQuoteLine().setLotLink(null);
                    row.setLevel1(newV);
                }
            }

            // This runs for every string edit, including a lot reference or an unchanged number.
            // The final true differs from the commission columns, which pass false.
            AutoPLU.tableChange_Money(cmp, row, 1, true);
            recalculate(row);
        }
    }

    public Color getBackground(IQuoteTransactionSetRow rowD)
    {
        Color c = null;
        
        if (rowD.isPart() || rowD.isAcc() || rowD.isLot() || rowD.isCharge() || rowD.isRepLot() || rowD.isKitComponentOrLamp(true))
        {
            // A lot-linked row gets the blank-price colour when its link is blank. It also gets it
            // when the quote has no lot for the line's manufacturer and resell flag and no REP lot
            // matching the link code.
            if (rowD.isLotLink())
            {
                if (StringExtras.isBlankNULL(rowD.getQuoteLine().getLotLink()))
                {
                    c = Util.getBlankPriceColor();
                }
                else
                {
                	QUOTE q = (QUOTE) rowD.getTransactionSet().getQuote();
                    if (!q.haveLotFor(rowD.getQuoteLine().getManufacturerID(), rowD.isResell()))// normal lot
                    {// otherwise check for a REP lot line
                    	if (!q.haveLotForRep(rowD.getQuoteLine().getLotLink()))
                        	c = Util.getBlankPriceColor();
                    }
                }
            }
            else if (StringExtras.isBlankNULL(rowD.getManufacturerID()) && !rowD.isLot())
            {// check REP
            	// Non-lot rows without a manufacturer are checked only against REP lots, and only
            	// when a link is set. Such rows never reach the null-Level-1 or customer checks
            	// below.
            	if(!StringExtras.isBlankNULL(rowD.getQuoteLine().getLotLink())) // has REP LINK
            	{// line has reference to REP LINE in Quote? so check if it actually is in place
	            	String lotVendor = rowD.getQuoteLine().getLotLink();
                	QUOTE q = (QUOTE) rowD.getTransactionSet().getQuote();
                    if (!q.haveLotForRep(lotVendor))
                        c = Util.getBlankPriceColor();
            	}
            }
            else if (rowD.getLevel1() == null)
            {
                c = Util.getBlankPriceColor();
            }
            else if (rowD.getTransactionSet().getQuoteCustomer() != null)
            {
                // The selected-customer colour applies only when the chosen customer points at
                // column 1, the same index getPricingColumn returns.
                if (rowD.getTransactionSet().getQuoteCustomer().getColumn() == 1)
                    c = Util.getSelectedCustomerDetails();
            }
        }

        return c;
    }
    public Color getForeground(IQuoteTransactionSetRow rowD)
    {
        Color c = null;
        try
        {
            // Price-list guidance is fetched only for lines without a manufacturer quote. Colours
            // are chosen in this priority: sell message, pricing-date message, overage-cap breach,
            // then the all-good colour.
            if (rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true))
            {
            	boolean bSetAllGood = false; // use at end if nothing else was wrong
                ICheckResult cr = null;
                if (StringExtras.isBlankNULL(rowD.getMFGQuote()))
                {
                    PriceListContext plc = new PriceListContext( rowD.getTransactionSet().getContext() );
                    plc.setDBO(rowD.getQuoteLine());
                    plc.setManufacturerID(rowD.getManufacturerID());
                    cr = PriceList.getInstance().checkItem(plc, rowD.getPartNumber());

                    if (cr != null && cr.hasSellGuidance())
                    {
                    	// The sell message is judged against the current Level 1 amount, so
                    	// editing the price can change the colour.
                    	if (cr.getSellMessage(rowD.getLevel1()) != null)
                        	c = cr.getPriceMessageColor();
                    	else
                    	if (cr.getPricingDateMessage() != null)
                    		c = cr.getPricingDateMessageColor();
                    	else
                    		bSetAllGood = true;
                    }
                }
                if (c == null && rowD.isLevelOverOverageCap(1))
                    c = Util.getBadCode();
               
                if (c == null && cr != null && bSetAllGood)
                   c = cr.getAllGoodColor(); 
            }
        }
        catch(Exception ex)
        {
            // An exception is logged, and any colour chosen before it is still returned.
            Debug.log(ex);
        }
        return c;
    }
    public String getTooltip(IQuoteTransactionSetRow rowD)
    {
        String s = null;
        try
        {
            // The messages follow the colour rules: missing REP line, blank price, a sell or
            // pricing-date message, then the overage warning.
            if (rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true))
            {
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
                else if (rowD.getLevel1() == null)
                {
                    s = "Blank price";
                }
                else
                {
                    // Unlike getForeground, this consults the price list even when the line has a
                    // manufacturer quote.
                    PriceListContext plc = new PriceListContext( rowD.getTransactionSet().getContext() );
                    plc.setDBO(rowD.getQuoteLine());
                    plc.setManufacturerID(rowD.getManufacturerID());
                    ICheckResult cr = PriceList.getInstance().checkItem(plc, rowD.getPartNumber());
                    if (cr != null && cr.hasSellGuidance())
                    {
                    	s = cr.getSellMessage(rowD.getLevel1());
                    
                    	if (s == null)
                    		s = cr.getPricingDateMessage();
                    }
                }
                
                // This is reached only when no earlier message was set; with a manufacturer cap of
                // 15 the text reads "TOO MUCH OVERAGE! Over cap of 15%".
                if (s == null && rowD.isLevelOverOverageCap(1))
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
		return 1;
	}
	
}
