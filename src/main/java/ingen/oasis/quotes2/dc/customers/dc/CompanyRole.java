/*
 * Label showing "Role: " followed by a distributor's role, or a fixed marker for a representative.
 */
package ingen.oasis.quotes2.dc.customers.dc;

import ingen.oasis.swing.dc.LabelData;

import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.util.StringExtras;

public class CompanyRole
	extends LabelData
{
	public CompanyRole()
	{
	}

	@Override
	public void setValues()
	{
		String strRole = null;
		if ( dbo instanceof CHSC_DISTRIBUTORS )
		{
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) dbo;
			strRole = dist.getRole();
		}
		else if ( dbo instanceof CHSC_REPRESENTATIVES )
		{
			CHSC_REPRESENTATIVES rep = (CHSC_REPRESENTATIVES) dbo;
			strRole = "** Representative **";
		}

		// A blank or null role leaves the current text untouched.
		if ( !StringExtras.isBlankNULL( strRole ) )
			setText( "Role: " + strRole );
	}

}
