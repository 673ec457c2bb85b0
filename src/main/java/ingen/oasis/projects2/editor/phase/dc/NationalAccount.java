/*
 * Check box bound to the phase transaction set's national-account flag: setValues ticks it from
 * isNationalAccount and getValues stores the tick with setNationalAccount. Other transaction set
 * types are ignored.
 */
package ingen.oasis.projects2.editor.phase.dc;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;

public class NationalAccount extends ingen.oasis.swing.dc.CheckBoxField
{
	public NationalAccount()
	{
		setup("National Account", "NationalAccount");
	}

	public void setValues()
	{
		if (getControlFactory().getTS() instanceof IPhaseTransactionSet)
		{
			IPhaseTransactionSet pts = (IPhaseTransactionSet)getControlFactory().getTS();
			setSelected(pts.isNationalAccount());
		}
	}

	public void getValues()
	{
		if (getControlFactory().getTS() instanceof IPhaseTransactionSet)
		{
			IPhaseTransactionSet pts = (IPhaseTransactionSet)getControlFactory().getTS();
			pts.setNationalAccount(isSelected());
		}
	}
}
