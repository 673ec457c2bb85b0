/*
 * Shows, edits and flags a row's overage split as a percent column. getValueAt and setValueAt show
 * and store the row's split. getBackground marks a blank or zero split. getForeground and
 * getTooltip look up the row's part number in the price list and compare the row's split with the
 * part's split. When the part has no split above zero, they compare with the manufacturer's split
 * instead. An exception during that lookup is logged and leaves no colour or message.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;

import istad.math.BDMath;
import istad.print.Styles;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.Component;

public class PercentOverage extends Column
{

	public PercentOverage() { }

	public String getColumnName() 				{ return "%Overage" ; }							//$NON-NLS-1$
	public Class<?> getColumnClass() 					{ return RightTextCell.class ; }
	/**
	 * The editable test also decides visibility: rows that cannot be edited show an empty string
	 * instead of a formatted percent.
	 */
	public Object getValueAt(IQuoteTransactionSetRow row) { return ( isColumnEditable(row) ? styles.P2Format100(row.getOverageSplit()) : "" ) ; }	//$NON-NLS-1$
	public boolean isColumnEditable(IQuoteTransactionSetRow row) { return row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() || row.isCharge() || row.isOverage() || row.isAcc() ; }
	
	public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row)
	{
		// Non-string values are ignored entirely, so no recalculation runs for them. Whatever
		// BDMath.convert yields for the text is stored, then recalculate runs so figures derived
		// from the split follow it.
		if ( aValue instanceof String )
		{
			row.setOverageSplit(BDMath.convert((String)aValue));
			recalculate(row);
		}
	}
	
	public Color getBackground(IQuoteTransactionSetRow rowD)
	{
		Color color = null ;
		// Null and zero are treated alike here; the tooltip tells them apart as "Blank value" and
		// "Zero value".
		if (( rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true) ) && ( rowD.getOverageSplit() == null || rowD.getOverageSplit().doubleValue() == 0.0 ))
			color = Util.getBlankPriceColor() ;
		return color ;
	}

	public Color getForeground(IQuoteTransactionSetRow rowD)
	{
		Color color = null ;
		// The price-list lookup needs a part number, so rows with a blank or null one get no
		// foreground colour.
		if (( rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true) ) &&
			!StringExtras.isBlankNULL(rowD.getPartNumber())
		  )															
		{
			try 
			{
				// The lookup context carries the transaction set's context, the quote and the
				// row's manufacturer, and setNoWaitDirtyOk is set before getPart is called.
				PriceListContext plc = new PriceListContext(rowD.getTransactionSet().getContext()) ;
				plc.setDBO(rowD.getTransactionSet().getQuote()) ;
				plc.setManufacturerID(rowD.getManufacturerID());
				plc.setNoWaitDirtyOk() ;
				Part part = PriceList.getInstance().getPart(plc, rowD.getPartNumber());
				// The part's split takes precedence only when it is above zero. For example, part
				// split 0, manufacturer split 5 and row split 3 falls through to the manufacturer
				// test and gets the bad-code colour.
				if ( part != null && part.getOverageSplit() != null && part.getOverageSplit().doubleValue() > 0.0 )
				{
					if ( !BDMath.equal(rowD.getOverageSplit(),part.getOverageSplit()))
						color = Util.getBadCode() ; //BADCODE
				}
				else
				if (rowD.getManufacturer() != null && rowD.getManufacturer().getOverageSplit() != null && rowD.getManufacturer().getOverageSplit().doubleValue() > 0.0 &&
					!BDMath.equal(rowD.getOverageSplit(),rowD.getManufacturer().getOverageSplit()))
						color = Util.getBadCode() ; //BADCODE
			}
			catch(Exception ex)
			{
				// The colour stays null, so the cell renders with default colours.
				Debug.log(ex);
			}
		}
		
		return color ;
	}

	public String getTooltip(IQuoteTransactionSetRow rowD)
	{
		String S = null ;

		// Blank and zero are reported before any price-list lookup, so those rows never reach the
		// part or manufacturer comparison.
		if ( rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true) )
		{
			if ( rowD.getOverageSplit() == null )
				S = "Blank value" ;		//$NON-NLS-1$
			else
			if ( rowD.getOverageSplit().doubleValue() == 0.0 )
				S = "Zero value" ;		//$NON-NLS-1$
			else
			if (( rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true) ) &&
				!StringExtras.isBlankNULL(rowD.getPartNumber())
			  )															
			{
				try 
				{
					PriceListContext plc = new PriceListContext(rowD.getTransactionSet().getContext()) ;
					plc.setDBO(rowD.getTransactionSet().getQuote()) ;
					plc.setManufacturerID(rowD.getManufacturerID());
					plc.setNoWaitDirtyOk() ;
					Part part = PriceList.getInstance().getPart(plc, rowD.getPartNumber());
					// The same precedence as getForeground is used, so the tooltip states the
					// expected split behind a coloured value.
					if ( part != null && part.getOverageSplit() != null && part.getOverageSplit().doubleValue() > 0.0 )
					{
						if ( !BDMath.equal(rowD.getOverageSplit(),part.getOverageSplit()))
							S = "Overage split for item is " + Styles.getInstance().P2Format100(part.getOverageSplit()) ;	//$NON-NLS-1$
					}
					else
					if (rowD.getManufacturer() != null && rowD.getManufacturer().getOverageSplit() != null && rowD.getManufacturer().getOverageSplit().doubleValue() > 0.0 &&
						!BDMath.equal(rowD.getOverageSplit(),rowD.getManufacturer().getOverageSplit()))
						    S = "Overage split for manufacturer is " + Styles.getInstance().P2Format100(rowD.getManufacturer().getOverageSplit()) ;	//$NON-NLS-1$
				}
				catch(Exception ex)
				{
					Debug.log(ex);
				}
			}
		}
		return S ;
	}

}
