/*
 * Label showing the total earnings for one quote customer's column, taken from the totalizer. It
 * shows nothing until setValues(qc, qt) supplies a totalizer.
 */
package ingen.oasis.quotes2.dc.customers;

import ingen.oasis.quotes2.QuoteCustomer;
import ingen.oasis.quotes2.data.QuoteTotalizer;
import ingen.oasis.swing.dc.LabelData;

import istad.print.Styles;

import java.math.BigDecimal;

public class TotalEarnings
	extends LabelData
{
	QuoteCustomer qc;
	QuoteTotalizer qt;
	
	public TotalEarnings()
	{
		setup( "TotalEarnings", "TotalEarnings" );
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
			// With a lot price or markup set, the earnings cannot be read per column, so the label
			// shows a prompt instead.
			if ( ( qc.hasLotPrice() ) || ( qc.hasMarkup() ) )
			{
				setText( "Spread money first." );
			}
			else
			{
				BigDecimal bd = qt.getTotalEarnings( qc.getColumn() );
				setText( Styles.getInstance().CFormat( bd ) );
			}
		}
	}
}
