/*
 * Four-column text field for the location's state or province, under the key LocationState.
 * setValues and getValues copy it to and from the phase transaction set and skip other transaction
 * set types.
 */
package ingen.oasis.projects2.editor.phase.dc;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;

public class LocationStateProv extends ingen.oasis.swing.dc.LabeledTextField
{
	public LocationStateProv()
	{
		setup("State/Prov", "LocationState");
		setColumns(4);
	}

	public void setValues()
	{
		if (getControlFactory().getTS() instanceof IPhaseTransactionSet)
		{
			IPhaseTransactionSet pts = (IPhaseTransactionSet)getControlFactory().getTS();
			setText(pts.getLocationState());
		}
	}

	public void getValues()
	{
		if (getControlFactory().getTS() instanceof IPhaseTransactionSet)
		{
			IPhaseTransactionSet pts = (IPhaseTransactionSet)getControlFactory().getTS();
			pts.setLocationState(getText());
		}
	}
}
