/*
 * Applies an undo or redo step from the edit history. It then reloads the transaction set so it
 * reflects the restored state, saves with saveChanges(false) and returns the lines. Any other
 * Action value only returns the lines.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.quotes2.QuoteTransactionSet;

public class UndoBuffer implements IAction
{
	public UndoBuffer()
	{
		super();
	}

	@Override
	public String getName()
	{
		return "UndoBuffer";
	}

	@Override
	public void performAction(ActionState actionState) throws Exception
	{
		ingen.oasis.projects.awi.editor.bom.api.ActionState act =
			(ingen.oasis.projects.awi.editor.bom.api.ActionState)actionState;
		
		String strAction = act.getRequestJSON().getStringForKey("Action");
		// A null Action throws NullPointerException from the string switch.
		switch (strAction)
		{
			case "Undo":
			{
				act.getUndoBuffer().undo();
				QuoteTransactionSet qts = (QuoteTransactionSet)act.getQuoteTransactionSet();
				qts.reload();
				act.saveChanges(false);
				break;
			}
			case "Redo":
			{
				act.getUndoBuffer().redo();
				QuoteTransactionSet qts = (QuoteTransactionSet)act.getQuoteTransactionSet();
				qts.reload();
				act.saveChanges(false);
				break;
			}
		}

		act.getLines(true);
	}
}
