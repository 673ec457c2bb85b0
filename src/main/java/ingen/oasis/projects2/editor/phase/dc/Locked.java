/*
 * Check box for the quote lock. setValues reads the current quote's QuoteLocked string and ticks
 * the box when StringExtras.isEqualNULL matches it to "Y". getValues does not write that field
 * back; it passes the tick to setUserLock.
 */
package ingen.oasis.projects2.editor.phase.dc;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;

import istad.util.StringExtras;

public class Locked extends ingen.oasis.swing.dc.CheckBoxField
{
	public Locked()
	{
		setup("Locked", "Locked");
	}

	public void setValues()
	{
		if (getControlFactory().getTS() instanceof IPhaseTransactionSet)
		{
			IPhaseTransactionSet pts = (IPhaseTransactionSet)getControlFactory().getTS();
			String str = pts.getCurrentQuoteTransactionSet().getQuote().getQuoteLocked();
			setSelected(StringExtras.isEqualNULL(str, "Y"));
		}
	}

	public void getValues()
	{
		if (getControlFactory().getTS() instanceof IPhaseTransactionSet)
		{		
			IPhaseTransactionSet pts = (IPhaseTransactionSet)getControlFactory().getTS();
			pts.setUserLock(isSelected());
		}
	}
}
