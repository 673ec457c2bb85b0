/*
 * Combo box of quoter users, built from the caller's UserContext. setValues selects the phase
 * transaction set's quoter user ID and getValues writes the selected ID back; transaction sets
 * that are not IPhaseTransactionSet are ignored.
 */
package ingen.oasis.projects2.editor.phase.dc;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;

import istad.chs.UserContext;

public class Quoter extends ingen.oasis.supervisor.dc.LabeledQuoterComboBox
{
	public Quoter(UserContext context)
	{
		super(context);
		setup("Quoter", "Quoter");
	}

	public void setValues()
	{
		if (getControlFactory().getTS() instanceof IPhaseTransactionSet)
		{
			IPhaseTransactionSet pts = (IPhaseTransactionSet)getControlFactory().getTS();
			setSelectedUserID(pts.getQuoterUserID());
		}
	}

	public void getValues()
	{
		if (getControlFactory().getTS() instanceof IPhaseTransactionSet)
		{
			IPhaseTransactionSet pts = (IPhaseTransactionSet)getControlFactory().getTS();
			pts.setQuoterUserID(getSelectedUserID());
		}
	}
}
