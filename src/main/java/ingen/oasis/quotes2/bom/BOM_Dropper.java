/*
 * Passes items dropped on the BOM panel and its parent to DropActions, together with the quote's
 * context and transaction set, and tells the user when the drop was not handled.
 */
package ingen.oasis.quotes2.bom;

import ingen.oasis.core.DropActions;

import istad.swing.Dropper;
import istad.swing.Message;

public class BOM_Dropper extends Dropper 
{
	BOM bom;

	public BOM_Dropper(BOM bom)
	{
		super(bom);
		this.bom = bom;
		addDropTarget(bom);				// BOM panel
		addDropTarget(bom.getParent());	// parent container
	}

	public void process(Object dropped) throws Exception 
	{
		boolean bProcessed = DropActions.getInstance().gotDropped(bom.getData().getTransactionSet().getContext(), bom, bom.getData().getTransactionSet(), dropped);
		if (!bProcessed)
			Message.msg(bom, "Could not process drop", "OASIS evaluates files based first on file extension then by file content. Was the file renamed?");
	}
}
