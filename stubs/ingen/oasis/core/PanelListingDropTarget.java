// Stand-in for the platform class ingen.oasis.core.PanelListingDropTarget, written from its callers.
package ingen.oasis.core;

import istad.swing.Dropper;
import istad.swing.Message;

/**
 * Lets a list panel take drops (files, objects from other modules) and hands each to the
 * registered drop actions, with the panel as the hint.
 */
public class PanelListingDropTarget extends Dropper {

	PanelListing pnl;

	public PanelListingDropTarget(PanelListing pnl) {
		super(pnl);
		this.pnl = pnl;
		addDropTarget(pnl);
		addDropTarget(pnl.getTable().getTable());
	}

	public void process(Object dropped) throws Exception {
		if (!DropActions.getInstance().gotDropped(pnl.getContext(), pnl, pnl, dropped)) {
			Message.msg(pnl, "Could not process drop", "Nothing here takes this kind of item.");
		}
	}
}
