/*
 * Deletes the selected rows of an editable bill of materials after a Yes/No confirmation, then
 * rebinds the grid and reselects the previously selected cell position.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.swing.Message;
import istad.swing.Question;

public class RemoveRow extends FeatureWrapper
{
	private IAnyEditor ed;

	public RemoveRow(IAnyEditor ed)
	{
		super("ingen.oasis.quotes2.editor.feature.RemoveRow", "Remove Row", "1.0", "Remove the selected row", "o5:delete_row");
		this.ed = ed;
	}

	public void action(FeatureAction action)
	{
		BOM bom = ed.getSelectedBOM();
		if(bom != null && bom.isEditable())
		{
			IQuoteTransactionSet set = ed.getSelectedQuoteTransactionSet();
			int nRow = bom.getSelectedRow();
			int nCol = bom.getSelectedColumn();
			int[] nRows = bom.getSelectedRows();
			if(nRow >= 0)
			{
				// The prompt counts every selected row, for example "Delete the 3 selected
				// row(s)?"; anything but "Yes", including null, cancels.
				String strRC = Question.question(bom, "Delete rows?", "Delete the " + nRows.length + " selected row(s)?", "Yes", "No");
				if(strRC != null && strRC.equals("Yes"))
				{
					if(set instanceof QuoteTransactionSet)
					{
						try
						{
							QuoteTransactionSet ts = (QuoteTransactionSet)set;
							// Walks the selection from its last entry to its first, so removals at
							// higher indices come before lower ones.
							for(int nIndex = nRows.length - 1; nIndex >= 0; nIndex--)
							{
								ts.removeRow(bom.getTSRow(nRows[nIndex]));
							}
						}
						catch(Exception ex)
						{
							Message.msg(action.getComponent(), "Error removing row", ex);
						}
					}
					// Rebind and reselection run even when the set is not a QuoteTransactionSet or
					// a removal failed partway, so the grid shows whatever rows remain.
					bom.rebind();
					bom.selectCell(nRow, nCol);
				}
			}
		}
	}
}
