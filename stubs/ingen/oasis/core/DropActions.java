// Stand-in for the platform class ingen.oasis.core.DropActions, written from its callers.
package ingen.oasis.core;

import istad.chs.UserContext;

import java.awt.Component;
import java.util.ArrayList;

/**
 * The drop actions the modules registered; a drop is offered to each in turn until one takes it.
 */
public class DropActions {

	static DropActions instance = new DropActions();

	ArrayList<IDropAction> alActions = new ArrayList<IDropAction>();

	public static DropActions getInstance() {
		return instance;
	}

	public synchronized void addAction(IDropAction action) {
		alActions.add(action);
	}

	public boolean gotDropped(UserContext context, Component pnl, Object oHint, Object o) throws Exception {
		ArrayList<IDropAction> al;
		synchronized (this) {
			al = new ArrayList<IDropAction>(alActions);
		}
		for (IDropAction action : al) {
			if (action.gotDropped(context, pnl, oHint, o)) {
				return true;
			}
		}
		return false;
	}
}
