/*
 * Captions the control with the project's aliases joined by commas, or "(none)", but only when the
 * transaction set is a project one.
 */
package ingen.oasis.projects2.dc;

import ingen.oasis.interapp.quotes.IProjectTransactionSet;
import ingen.oasis.swing.dc.Text;

public class AliasList extends Text
{
	@Override
	public void setValues()
	{
		if (getControlFactory().getTS() instanceof IProjectTransactionSet)
		{
			IProjectTransactionSet pts = (IProjectTransactionSet) getControlFactory().getTS();

			String strList = null;

			for (String strAlias : pts.getAliasList())
			{
				if (strList == null)
					strList = "";
				else
					strList += ", ";

				strList += strAlias;
			}

			if (strList == null)
				setCaption("(none)");
			else
			{
				// Text over 64 characters becomes its first 64 plus " ...", which is 68 characters
				// in all.
				if (strList.length() > 64)
					strList = strList.substring(0, 64) + " ...";
				
				setCaption(strList);
			}
		}
	}

}
