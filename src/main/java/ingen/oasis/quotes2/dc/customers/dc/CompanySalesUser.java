/*
 * Label showing "Sales: " with the full name of a distributor's sales user, which is looked up
 * from the user ID in the transaction set's context.
 */
package ingen.oasis.quotes2.dc.customers.dc;

import ingen.oasis.swing.dc.LabelData;

import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_USERS;
import istad.util.Debug;
import istad.util.StringExtras;

public class CompanySalesUser
	extends LabelData
{
	public CompanySalesUser()
	{
	}

	@Override
	public void setValues()
	{
		String strName = null;
		if ( dbo instanceof CHSC_DISTRIBUTORS )
		{
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) dbo;
			strName = dist.getSalesUserID();
		}
		else if ( dbo instanceof CHSC_REPRESENTATIVES )
		{
			CHSC_REPRESENTATIVES rep = (CHSC_REPRESENTATIVES) dbo;
		}

		// A representative supplies no name, so the text is set only for distributors that have a
		// sales user ID.
		if ( !StringExtras.isBlankNULL( strName ) )
		{
			try
			{
				CHSC_USERS user = CHSC_USERS.getUser( cf.getTS().getContext(), strName );
				// When the user is not found or the lookup throws, the raw ID is shown instead.
				if (user != null)
					strName = user.getFullName();
			}
			catch ( Exception ex )
			{
				Debug.log( ex );
			}

			setText( "Sales: " + strName );
		}
	}
}
