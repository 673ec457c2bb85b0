/*
 * Opens Marker_dialog for the items selected in the calling component and reports any failure in a
 * message box.
 */
package ingen.oasis.quotes2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.swing.Message;

public class Marker extends FeatureWrapper
{
	public Marker()
	{
		super("ingen.oasis.quotes2.feature.Marker", "Mark Projects", "1.0", "Mark quotes and projects with selected data", null);
	}

	public void action(FeatureAction action)
	{
		try
		{
			Marker_dialog.activate(action.getComponent(), action.getSelected());
		}
		catch (Exception ex)
		{
			Message.msg(action.getComponent(), "Could not create new quote.", ex);
		}
	}	
}
