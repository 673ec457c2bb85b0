/*
 * Shows and edits a row's sell commission. Priced row kinds with an overage at column 0 show the
 * gross commission overage and are read-only. Other priced row kinds show and set the sell
 * commission with PD. Kit rows show composite earnings and composite price formatted together. The
 * tooltip and foreground flag a distributor commission that differs from the quote-response
 * commission.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.BuildAttributeView;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.math.BDMath;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;

public class SellCommission extends Column
{
	public SellCommission() { }

	public String getColumnName() 				{ return "Sell Comm" ; }							//$NON-NLS-1$
	public Class<?> getColumnClass() 					{ return RightTextCell.class ; }
	public Object getValueAt(IQuoteTransactionSetRow row) 
	{
		String S = "" ;	//$NON-NLS-1$
		if ( row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() || row.isCharge() || row.isAlternate() || row.isAcc() )
		{
			QUOTELINE qline = (QUOTELINE) row.getQuoteLine() ;
			// The overage branch matches isColumnEditable, which returns false in exactly this
			// case, so a computed overage value cannot be overwritten.
			if ( qline.hasOverage(0) )
				S = qline.getGrossCommissionOverage(true,0) ;
			else
				S = row.getSellCommissionWithPD() ;
		}
		else
		if ( row.isKit() )
		{
			QUOTELINE kit = (QUOTELINE)row.getQuoteLine() ;
			// Both composites use the same arguments (true, 0, ONE, null), so earnings and price
			// come from the same basis before P2Format combines them.
			BigDecimal bdEarnings = kit.getCompositTotalEarnings(true,0,BigDecimal.ONE,null) ;
			BigDecimal bdSell     = kit.getCompositTotalPrice(true,0,BigDecimal.ONE,null) ;
			S = styles.P2Format(bdEarnings, bdSell);
		}
		return S ;
	}
	
	public boolean isColumnEditable(IQuoteTransactionSetRow row) 
	{ 
		boolean b = false ;
		if ( row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() || row.isCharge() || row.isAlternate() || row.isAcc() ) 
		{
			QUOTELINE qline = (QUOTELINE) row.getQuoteLine() ;
			b = !qline.hasOverage(0) ;
		}
		return b ;
	}

	
	public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row) 
	{
		if ( aValue instanceof String )
		{
			row.setSellCommissionWithPD ((String)aValue) ; 
			// AutoPLU runs before recalculate, as in Sell, but with false as the last argument.
			AutoPLU.tableChange_Money(cmp,row,0,false) ;
			recalculate(row) ;
		}
	}
	
	public String getTooltip(IQuoteTransactionSetRow rowD)
	{
		String S = null ;
		if ( rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true) )
		{
			if ( rowD.getSellCommissionWithPD() == null )
				S = "Blank price" ;		//$NON-NLS-1$
		}
		// The quote-response check runs for every row kind here, while getForeground limits it to
		// part, accessory and kit component rows. Other rows can therefore show this tooltip
		// without a colour.
		if ( S == null )
		{
			BuildAttributeView ba = rowD.getBuildAttributeView() ;
			if ( ba.hasQuoteResponseNotation() && BDMath.notEqual(ba.getQRCommission(),rowD.getQuoteLine().getDistributorCommission()) )
				S = "Does not match quoted commission of " + styles.P2Format100(ba.getQRCommission()) ;	//$NON-NLS-1$
		}
		return S ;
	}
	
	public Color getForeground(IQuoteTransactionSetRow rowD)
	{
		Color c = null ;
		if ( rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true) )
		{
			BuildAttributeView ba = rowD.getBuildAttributeView() ;
			if ( ba.hasQuoteResponseNotation() && BDMath.notEqual(ba.getQRCommission(),rowD.getQuoteLine().getDistributorCommission()) )
				c = Util.getDoesNotMatchQuote() ;
		}
		return c ;
	}
	
	public int getPricingColumn() 
	{
		return 0 ;
	}

}
