/*
 * Nullable date field for the phase's current bid date. setValues loads the date from the phase
 * transaction set, but the write-back happens in getValuesNow, which runs on focus loss or an
 * action event. A changed date is stored, every bid with controls is refreshed, the field reloads
 * itself and a CurrentBidDate action is fired.
 */
package ingen.oasis.projects2.editor.phase.dc;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.projects2.editor.IBid;
import ingen.oasis.projects2.editor.phase.ControlFactory;
import ingen.oasis.projects2.editor.phase.ProjectEditorPhase;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.Date;
import java.util.Iterator;

public class BidDate extends ingen.oasis.swing.dc.LabeledDateTimeField
{
	public BidDate()
	{
		setup("Current Bid Date", "BidDate");
		setAllowNull(true);
	}

	public void setValues()
	{
		if (getControlFactory().getTS() instanceof IPhaseTransactionSet)
		{
			IPhaseTransactionSet pts = (IPhaseTransactionSet)getControlFactory().getTS();
			setValue(pts.getCurrentBidDate());
		}
	}

	/**
	 * Writes nothing back; the date is stored only through getValuesNow.
	 */
	public void getValues()
	{
		if (getControlFactory().getTS() instanceof IPhaseTransactionSet)
		{
		}
	}

	protected void this_focusGained(FocusEvent e)
	{
	}

	protected void this_focusLost(FocusEvent e)
	{
		getValuesNow();
	}
	
	void getValuesNow()
	{
		IPhaseTransactionSet pts = (IPhaseTransactionSet)getControlFactory().getTS();
		Date date = getDateValue();
		// Only a date that differs from the stored one triggers the store, refresh and action, so
		// leaving the field unchanged fires nothing. The cast above assumes the transaction set is
		// an IPhaseTransactionSet.
		if (istad.util.Date.compareTo(date, pts.getCurrentBidDate()) != 0)
		{
			pts.setCurrentBidDate(getDateValue());
			ControlFactory cf = (ControlFactory)getControlFactory();
			ProjectEditorPhase ph = cf.getPhase();
			Iterator<IBid> i = ph.getBids().iterator();
			while (i.hasNext())
			{
				IBid bid = i.next();
				if (bid.getControls() != null)
				{
					bid.getControls().setValues();
				}
			}
			setValues();
			getControlFactory().fireAction(this, "CurrentBidDate");
		}		
	}

	public void actionPerformed(ActionEvent e)
	{
		getValuesNow();
	}
}
