/*
 * Label showing the state of the bound record: the sold-to state for a distributor or the mailing
 * state for a representative.
 */
package ingen.oasis.quotes2.dc.customers.dc;

import ingen.oasis.swing.dc.LabelData;

import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;

public class CompanyState
	extends LabelData
{
	public CompanyState()
	{
	}

	@Override
	public void setValues()
	{
		// For any other record type, the text is left unchanged.
		if ( dbo instanceof CHSC_DISTRIBUTORS )
		{
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) dbo;
			setText( dist.getSoldState() );
		}
		else if ( dbo instanceof CHSC_REPRESENTATIVES )
		{
			CHSC_REPRESENTATIVES rep = (CHSC_REPRESENTATIVES) dbo;
			setText( rep.getMailState() );
		}
	}
}
