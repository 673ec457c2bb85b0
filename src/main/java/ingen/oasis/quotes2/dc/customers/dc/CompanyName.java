/*
 * Label showing the company name of the bound record: a distributor's sold-to name or a
 * representative's mailing name.
 */
package ingen.oasis.quotes2.dc.customers.dc;

import ingen.oasis.swing.dc.LabelData;

import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.util.StringExtras;

public class CompanyName
	extends LabelData
{
	public CompanyName()
	{
	}

	@Override
	public void setValues()
	{
		if ( dbo instanceof CHSC_DISTRIBUTORS )
		{
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) dbo;
			// A blank sold-to name falls back to the distributor name.
			if ( StringExtras.isBlankNULL( dist.getSoldName() ) )
				setText( dist.getDistributorName() );
			else
				setText( dist.getSoldName() );
		}
		else if ( dbo instanceof CHSC_REPRESENTATIVES )
		{
			CHSC_REPRESENTATIVES rep = (CHSC_REPRESENTATIVES) dbo;
			setText( rep.getMailName() );
		}
	}
}
