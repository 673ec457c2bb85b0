/*
 * Check box bound to the phase transaction set's bid-board flag: setValues ticks it from
 * isBidBoard and getValues writes the tick back through setBidBoard. Both do nothing when the
 * factory's transaction set is not an IPhaseTransactionSet.
 */
package ingen.oasis.projects2.editor.phase.dc;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;

public class BidBoard extends ingen.oasis.swing.dc.CheckBoxField
{
	public BidBoard()
	{
		setup("Show on Bid Board", "BidBoard");
	}

	public void setValues()
	{
		if (getControlFactory().getTS() instanceof IPhaseTransactionSet)
		{
			IPhaseTransactionSet pts = (IPhaseTransactionSet)getControlFactory().getTS();
			setSelected(pts.isBidBoard());
		}
	}

	public void getValues()
	{
		if (getControlFactory().getTS() instanceof IPhaseTransactionSet)
		{
			IPhaseTransactionSet pts = (IPhaseTransactionSet)getControlFactory().getTS();
			pts.setBidBoard(isSelected());
		}
	}
}
