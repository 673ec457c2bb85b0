/*
 * Reapplies the last undone change to an editable bill of materials, then rebuilds the grid and
 * puts the selection back on the cell that was selected before.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.swing.Message;

public class Redo extends FeatureWrapper
{
	private IAnyEditor ed;

	public Redo(IAnyEditor ed)
	{
		super(
			"ingen.oasis.quotes2.editor.feature.Redo", "Redo", "1.0", "Redo last undo command", null);
		this.ed = ed;
	}

	public void action(FeatureAction action)
	{
		BOM bom = ed.getSelectedBOM();
		if(bom != null && bom.isEditable())
		{
			int nRow = bom.getSelectedRow();
			int nCol = bom.getSelectedColumn();
			// A redo is attempted only when a row is selected (the first line too).
			if(nRow >= 0)
			{
				try
				{
					bom.getData().redo(bom);
					// The saved row and column are reapplied after the rebind so the cursor stays
					// where the user was.
					bom.rebind();
					bom.selectCell(nRow, nCol);
				}
				catch(Exception ex)
				{
					Message.msg(bom, "Error pulling undo", ex);
				}
			}
		}
	}
}
