/*
 * Applies the line edits carried by the request, then returns the refreshed lines, so the response
 * already includes the edits.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;

public class UpdateAndGetBom implements IAction
{
	public UpdateAndGetBom()
	{
		
	}
	
	@Override
	public String getName()
	{
		return "UpdateAndGetBOM";
	}

	@Override
	public void performAction(ActionState act) throws Exception
	{
		act.applyLineUpdates(true);
		act.getLines(true);
	}
}
