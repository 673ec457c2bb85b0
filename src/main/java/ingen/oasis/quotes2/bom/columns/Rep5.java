/*
 * Column for the quote line's Rep5 estimate. The estimate is stored as raw text and shown as
 * currency when it parses as a number.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;

import istad.math.BDMath;

import java.awt.Component;
import java.math.BigDecimal;

public class Rep5 extends Column
{

	public Rep5() { }

	public String getColumnName() 				{ return "Rep5" ; }							//$NON-NLS-1$
	public Class<?> getColumnClass() 					{ return RightTextCell.class ; }
	public Object getValueAt(IQuoteTransactionSetRow row)
	{
		String S = row.getQuoteLine().getRep5Estimate() ;
		// When convert gives null, the stored text is returned unchanged instead of formatted.
		BigDecimal bd = BDMath.convert(S) ;
		if ( bd != null )
			S = styles.CFormat(bd) ;
		return S ;
	}
	
	public boolean isColumnEditable(IQuoteTransactionSetRow row) { 
		return row.isPart() || row.isCourtesyQuote() || row.isAdder() || row.isLot() || row.isOverage() || 
				row.isKitComponentOrLamp(true) || row.isAcc() ;
	}
	

	public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row) {
		// The edited text is stored as is, with no parsing and no recalculate; aValue must be a
		// String or null, or the cast throws ClassCastException.
		row.getQuoteLine().setRep5Estimate((String)aValue) ;
	}

}
