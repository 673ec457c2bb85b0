/*
 * Flips a display flag on one quote line named by a cell ID in the request. Option lines toggle
 * hide-option; otherwise kit lines toggle hide-kit. Changes are then saved and the lines returned.
 * The protected recalculate helper recalculates a line inside the quote's recalculating flag, then
 * recalculates the whole set.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.util.Debug;

import norian.util.NString;

public class ToggleOption implements IAction
{
	public ToggleOption()
	{
		super();
	}

	@Override
	public String getName()
	{
		return "ToggleOption";
	}

	@Override
	public void performAction(ActionState actionState) throws Exception
	{
		ingen.oasis.projects.awi.editor.bom.api.ActionState act =
			(ingen.oasis.projects.awi.editor.bom.api.ActionState)actionState;
		
		IQuoteTransactionSet qts = act.getQuoteTransactionSet();
		String strCellID = act.getRequestJSON().getStringForKey("CellID");
		if (!NString.blank(strCellID))
		{
			// The piece after the first '-' loses its first character and the rest is the row UID,
			// so "…-Q17" gives 17. An ID without '-' throws ArrayIndexOutOfBoundsException.
			String[] strParts = NString.splitBy(strCellID, '-');
			int nRowUID = norian.math.Integer.parse(strParts[1].substring(1));
			IQuoteTransactionSetRow row = qts.getRowByLineUID(nRowUID);
			if (row != null)
			{
				QUOTELINE line = (QUOTELINE)row.getQuoteLine();
				if (line.isOptionAny())
				{
					line.setHideOption(!line.isHideOption());
				}
				else if (line.isKit())
				{
					line.setHideKit(!line.isHideKit());
				}
			}
		}
		
		// Save and reload run even when the cell ID is blank or no line matched.
		act.saveChanges(true);
		act.getLines(true);
	}
	
	protected void recalculate(IQuoteTransactionSetRow row)
	{
		try
		{
			if (row.getQuoteLine() instanceof QUOTELINE)
			{
				QUOTELINE quoteLine = (QUOTELINE)row.getQuoteLine();
				// The recalculating flag is set only around the line's own recalculation. Any
				// exception is logged rather than thrown.
				quoteLine.getQuote().setRecalculating(true);
				quoteLine.recalculate();
				quoteLine.getQuote().setRecalculating(false);
			}
			
			((QuoteTransactionSet)row.getTransactionSet()).recalculate();
		}
		catch (Exception ex)
		{
			Debug.log(ex);
		}
	}
}
