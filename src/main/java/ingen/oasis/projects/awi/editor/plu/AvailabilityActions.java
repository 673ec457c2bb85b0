/*
 * Handles the availability popup's actions against the BOM control registered on the base page.
 * showAvailabilityOneItem creates a fresh UpdateAvailability for the lead-selected row and runs
 * its first call. updateAvailability reuses that instance, so it needs an earlier show on the same
 * object.
 */
package ingen.oasis.projects.awi.editor.plu;

import ingen.oasis.core.awi.tsview.swing.Actions;
import ingen.oasis.core.awi.tsview.swing.BOMControl;
import ingen.oasis.projects.awi.editor.plu.actions.UpdateAvailability;

import norian.util.Debug;

public class AvailabilityActions extends Actions
{
	UpdateAvailability actionAvailability;
	String	strCellSelected;
	
	public void doAction(String strAction)
	{
		if (null != strAction)
		{
			try
			{
				BOMControl bomB = (BOMControl)getBOM().getControlRegistry().getBasePageControlRegistry().getControl("BOM");
				// Recorded on every action, whichever one runs.
				strCellSelected = bomB.getManager().getSelectionModel().getEditCellID();
				switch (strAction)
				{
					case "showAvailabilityOneItem":
						actionAvailability = new UpdateAvailability(this.getBOM());
						actionAvailability.firstCall(bomB.getManager().getSelectionModel().getLeadSelectionID());
						break;
					case "updateAvailability":
						actionAvailability.update();
						break;
				}
			}
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
			}
			
		}
	}
}
