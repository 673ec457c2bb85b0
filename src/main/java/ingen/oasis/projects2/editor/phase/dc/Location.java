/*
 * Text field bound to the phase transaction set's location: setValues fills it from getLocation
 * and getValues writes it back through setLocation. Other transaction set types are ignored.
 */
package ingen.oasis.projects2.editor.phase.dc;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;

public class Location extends ingen.oasis.swing.dc.LabeledTextField
{
	public Location()
	{
		setup("Location", "Location");
	}

	public void setValues()
	{
		if (getControlFactory().getTS() instanceof IPhaseTransactionSet)
		{
			IPhaseTransactionSet pts = (IPhaseTransactionSet)getControlFactory().getTS();
			setText(pts.getLocation());
		}
	}

	public void getValues()
	{
		if (getControlFactory().getTS() instanceof IPhaseTransactionSet)
		{
			IPhaseTransactionSet pts = (IPhaseTransactionSet)getControlFactory().getTS();
			pts.setLocation(getText());
		}
	}
}
