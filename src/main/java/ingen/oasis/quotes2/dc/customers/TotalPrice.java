/*
 * Label showing one quote customer's total sell price, based on the totalizer's column total and
 * adjusted by a lot price or a markup.
 */
package ingen.oasis.quotes2.dc.customers;

import ingen.oasis.quotes2.QuoteCustomer;
import ingen.oasis.quotes2.data.QuoteTotalizer;
import ingen.oasis.swing.dc.LabelData;

import istad.math.BDMath;
import istad.print.Styles;

import java.math.BigDecimal;

public class TotalPrice
	extends LabelData
{
	QuoteCustomer qc;
	QuoteTotalizer qt;
	
	public TotalPrice()
	{
		setup( "TotalPrice", "TotalPrice" );
	}
	
	public void setValues( QuoteCustomer qc_, QuoteTotalizer qt_ )
	{
		qc = qc_;
		qt = qt_;
	}

	@Override
	public void setValues()
	{
		if ( qt != null )
		{
			BigDecimal bd = qt.getTotalSellPrice( qc.getColumn() );
			if ( qc.hasLotPrice() )
			{
				// The lot price acts as a floor: for a total of 900 and a lot price of 1000, the
				// label shows 1000.
				if ( BDMath.greaterThan( qc.getLotPrice(), bd ) )
					bd = qc.getLotPrice();
			}
			else if ( qc.hasMarkup() )
			{
				BigDecimal bdMarkup = qc.getMarkup();				
				double dMarkup = bdMarkup.doubleValue();
				// A markup of 100 or more is a percentage, so 125 becomes 1.25. A value from 2 to
				// just under 100 is a margin, so 20 gives 1/(1-0.2) = 1.25. Below 2 the value is
				// used as the multiplier itself.
				if (  dMarkup >= 100.0 )
				{
					dMarkup /= 100.0;
				}
				else if ( bdMarkup.doubleValue() >= 2.0 )
				{ 
					dMarkup = 1.0 / ( 1.0 - ( dMarkup / 100.0 ) );
				}
				bdMarkup = new BigDecimal( dMarkup );				
				bd = BDMath.multiply( bd, bdMarkup, 2 );
			}
			setText( Styles.getInstance().CFormat( bd ) );
		}
	}
}
