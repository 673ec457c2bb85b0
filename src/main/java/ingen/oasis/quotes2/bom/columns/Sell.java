/*
 * Shows and edits a row's sell price. Lot-linked rows display "LOT " plus the link. Other rows
 * display the sell formatted by CFormat4. An edit can be a math expression, a number, or text
 * taken as a lot link. Every string edit then runs AutoPLU.tableChange_Money and recalculate.
 * getBackground flags missing prices and unresolved lot links. getForeground and getTooltip
 * report, in priority order, price-list guidance, the overage cap and a sell below the
 * quote-response price.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.plu.ICheckResult;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.quotes.BuildAttributeView;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;
import ingen.oasis.quotes2.data.QUOTE;

import istad.math.BDMath;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;

public class Sell extends Column
{

	public Sell() { }

	public String getColumnName() 				{ return "Sell Price" ; }							//$NON-NLS-1$
	public Class<?> getColumnClass() 					{ return RightTextCell.class ; }
	public Object getValueAt(IQuoteTransactionSetRow row) 
	{
		if ( row.isLotLink() )
			return "LOT " + row.getQuoteLine().getLotLink() ; //$NON-NLS-1$
		else
			return styles.CFormat4(row.getSell()) ; 
	}
	
	public boolean isColumnEditable(IQuoteTransactionSetRow row) 
	{ 
		return row.isPart() || row.isCourtesyQuote() || row.isAdder() || 
			    row.isLot() || row.isRebate() || row.isCharge() || row.isAlternate() || 
			    row.isOverage() || row.isKitComponentOrLamp(true) || row.isAcc() || row.isFreight() || row.isRepLot() ;
	}
	

	public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row) 
	{
		if ( aValue instanceof String )
		{
			String S = (String)aValue ;
			// An expression is evaluated by conv against the current sell, and the lot link is
			// cleared because the row now has an explicit price.
			if ( isMathExpression(S) )
			{
				BigDecimal bd = conv(S,row.getSell()) ;
				row.getQuoteLine().setLotLink(null) ;
				row.setSell(bd) ;
			}
			else
			{
		    	BigDecimal bd = BDMath.convert(S) ;
				// Example: "lot 12" is upper-cased to "LOT 12" and stored as link "12", with the
				// sell left as it was. Blank text skips this branch, so the sell is set to the
				// null result and the link cleared.
				if ( bd == null && !StringExtras.isBlankNULL(S) )
				{
					// non-numeric text is taken as a lot link
					S = StringExtras.replaceAll(S.toUpperCase(),"LOT ", "").trim() ;	//$NON-NLS-1$	$NON-NLS-2$
					row.getQuoteLine().setLotLink(S) ;
				}
				else
				{
					// An unchanged number leaves both sell and lot link untouched, though the
					// AutoPLU and recalculate steps below still run.
					if ( bd != null && row.getSell() != null && bd.equals(row.getSell()) )
						;	// do nothing
					else
					{
						row.getQuoteLine().setLotLink(null) ;
						row.setSell(bd);
					}
				}
			}
			// Runs for every string edit, on all three paths, before recalculate.
			AutoPLU.tableChange_Money(cmp,row,0,true) ;
			recalculate(row) ;
		}
	}

	
	public Color getBackground(IQuoteTransactionSetRow rowD)
	{
		Color c = null ;
		if ( rowD.isPart() || rowD.isAcc() || rowD.isLot() || rowD.isRepLot() || rowD.isKitComponentOrLamp(true) )
		{
			if ( rowD.isLotLink() )
			{
				// A lot-linked row is flagged when its link is blank, or when the quote has
				// neither a lot for the line's manufacturer and resell flag nor one for the rep
				// link.
				if ( StringExtras.isBlankNULL(rowD.getQuoteLine().getLotLink()) )
					c = Util.getBlankPriceColor() ;
				else
				{
					QUOTE q = (QUOTE)rowD.getTransactionSet().getQuote() ;
					if ( !q.haveLotFor(rowD.getQuoteLine().getManufacturerID(),rowD.isResell()) && !q.haveLotForRep(rowD.getQuoteLine().getLotLink()))
						c = Util.getBlankPriceColor() ;
				}
			}
			else
			{
				// A non-lot row with no manufacturer is flagged only when it names a lot link that
				// has no rep line in the quote; with no link it gets no colour.
				if ( StringExtras.isBlankNULL(rowD.getManufacturerID()) && !rowD.isLot() )
				{
					if ( !StringExtras.isBlankNULL(rowD.getQuoteLine().getLotLink()) )
					{
						String linkLot = rowD.getQuoteLine().getLotLink() ;
						QUOTE q = (QUOTE)rowD.getTransactionSet().getQuote() ;
						if ( !q.haveLotForRep(linkLot) )
							c = Util.getBlankPriceColor() ;
					}
				}
				else
				{
					if ( rowD.getSell() == null )
						c = Util.getBlankPriceColor() ;
					else
					{
						if ( rowD.getSell() == null )
							c = Util.getBlankPriceColor() ;
						else
						{
							// A priced row gets the selected-customer colour when the quote
							// customer's column is 0, the value getPricingColumn returns.
							if ( rowD.getTransactionSet().getQuoteCustomer() != null && rowD.getTransactionSet().getQuoteCustomer().getColumn() == 0)
							{
								c = Util.getSelectedCustomerDetails() ;
							}
						}
					}
				}
			}
		}
		return c ;
	}
	

	public Color getForeground(IQuoteTransactionSetRow rowD)
	{
		Color c = null ;
		try 
		{
			if ( rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true) )
			{
				boolean bSetAllGood = false ;
				ICheckResult cr = null ;
				// The price-list check runs only with a part number and a blank MFG quote;
				// otherwise cr stays null and the all-good colour cannot apply.
				if ( !StringExtras.isBlankNULL(rowD.getPartNumber()) && StringExtras.isBlankNULL(rowD.getMFGQuote()) )	
				{
					PriceListContext priceContext = new PriceListContext(rowD.getTransactionSet().getContext()) ;
					priceContext.setDBO(rowD.getQuoteLine()) ;
					priceContext.setManufacturerID(rowD.getManufacturerID());
					cr = PriceList.getInstance().checkItem(priceContext, rowD.getPartNumber()) ;
					if ( cr != null && cr.hasSellGuidance() ) 
					{
						// A sell message wins over a pricing-date message. If neither applies,
						// all-good is only remembered, because the checks below may still set a
						// warning colour.
						if ( cr.getSellMessage(rowD.getSell()) != null )
							c = cr.getPriceMessageColor() ;
						else
						if ( cr.getPricingDateMessage() != null )
							c = cr.getPricingDateMessageColor() ;
						else
							bSetAllGood = true ;
					}
				}
				if ( c == null && rowD.isLevelOverOverageCap(0) )
					c = Util.getBadCode() ;
				if ( c == null )
				{
					BuildAttributeView ba = rowD.getBuildAttributeView() ;
					// Example: a quote-response price of 10.00 with a sell of 9.50 gives the
					// does-not-match colour.
					if ( ba.hasQuoteResponseNotation() && BDMath.greaterThan(ba.getQRPrice(),rowD.getSell()) )
						c = Util.getDoesNotMatchQuote() ;
				}
				// All-good is applied last, only when no warning above set a colour.
				if ( c == null && cr != null && bSetAllGood )
					c = cr.getAllGoodColor() ;
			}
		} 
		catch (Exception ex) {
			Debug.log(ex) ;
		}
		return c ;
	}

	public String getTooltip(IQuoteTransactionSetRow rowD)
	{
		String S = null ;
		try 
		{
			if ( rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true) )
			{
				// Unlike getForeground, the price-list check here depends on a manufacturer ID and
				// a non-null sell rather than on the MFG quote being blank.
				if ( StringExtras.isBlankNULL(rowD.getManufacturerID()) )
				{
					if ( !StringExtras.isBlankNULL(rowD.getQuoteLine().getLotLink()) )
					{
						String linkLot = rowD.getQuoteLine().getLotLink() ;
						QUOTE q = (QUOTE)rowD.getTransactionSet().getQuote() ;
						if ( !q.haveLotForRep(linkLot) )
							S = "Missing REP line for " + linkLot; //$NON-NLS-1$
					}
				}
				else
				{
					if ( rowD.getSell() == null )
						S = "Blank price" ;		//$NON-NLS-1$
					else
					{
						PriceListContext priceContext = new PriceListContext(rowD.getTransactionSet().getContext()) ;
						priceContext.setDBO(rowD.getQuoteLine()) ;
						priceContext.setManufacturerID(rowD.getManufacturerID());
						ICheckResult cr = PriceList.getInstance().checkItem(priceContext, rowD.getPartNumber()) ;
						if ( cr != null && cr.hasSellGuidance() ) 
						{
							S = cr.getSellMessage(rowD.getSell()) ;
							if ( S == null )
								S = cr.getPricingDateMessage() ;
						}
					}
				}
				if ( S == null )
				{
					if ( rowD.isLevelOverOverageCap(0) )
						S = "TOO MUCH OVERAGE! Over cap of " + rowD.getManufacturer().getOverageCap() + "%" ; //$NON-NLS-1$ $NON-NLS-2$
				}
				if ( S == null )
				{
					BuildAttributeView ba = rowD.getBuildAttributeView() ;
					if ( ba.hasQuoteResponseNotation() && BDMath.greaterThan(ba.getQRPrice(),rowD.getSell()) )
						S = "Less than the quoted value of " + styles.CFormat(ba.getQRPrice()) ; //$NON-NLS-1$
				}
			}
		} 
		catch (Exception ex) 
		{
			Debug.log(ex) ;
		}
		return S ;
	}
	
	/**
	 * Returns 0, the same column index this class passes to tableChange_Money and
	 * isLevelOverOverageCap.
	 */
	public int getPricingColumn() 
	{
		return 0 ;
	}

}
