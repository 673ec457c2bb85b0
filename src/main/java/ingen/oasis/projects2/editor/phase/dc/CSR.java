/*
 * Combo box of CSR users, built from the caller's UserContext. setValues selects the phase
 * transaction set's CSR user ID and getValues writes the selected ID back; transaction sets that
 * are not IPhaseTransactionSet are ignored.
 */
package ingen.oasis.projects2.editor.phase.dc;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;

import istad.chs.UserContext;

public class CSR extends ingen.oasis.supervisor.dc.LabeledCSRComboBox
{
	public CSR(UserContext context)
	{
		super(context);
		setup("CSR", "CSR");
	}

	public void setValues()
	{
		if (getControlFactory().getTS() instanceof IPhaseTransactionSet)
		{
			IPhaseTransactionSet pts = (IPhaseTransactionSet)getControlFactory().getTS();
			setSelectedUserID(pts.getCSRUserID());
		}
	}

	public void getValues()
	{
		if (getControlFactory().getTS() instanceof IPhaseTransactionSet)
		{
			IPhaseTransactionSet pts = (IPhaseTransactionSet)getControlFactory().getTS();
			pts.setCSRUserID(getSelectedUserID());
		}
	}
}
