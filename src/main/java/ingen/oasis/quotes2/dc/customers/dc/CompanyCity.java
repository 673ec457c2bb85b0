/*
 * Label showing the city of the bound record: the sold-to city for a distributor or the mailing
 * city for a representative.
 */
package ingen.oasis.quotes2.dc.customers.dc;

import ingen.oasis.swing.dc.LabelData;

import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;

public class CompanyCity
	extends LabelData
{
	public CompanyCity()
	{
	}

	@Override
	public void setValues()
	{
		// For any other record type, the text is left unchanged.
		if ( dbo instanceof CHSC_DISTRIBUTORS )
		{
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) dbo;
			setText( dist.getSoldCity() );
		}
		else if ( dbo instanceof CHSC_REPRESENTATIVES )
		{
			CHSC_REPRESENTATIVES rep = (CHSC_REPRESENTATIVES) dbo;
			setText( rep.getMailCity() );
		}
	}
}
