// Stand-in for the platform class ingen.oasis.core.DropActions, written from its callers.
package ingen.oasis.core;

import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.Routines;

import istad.chs.UserContext;

import java.awt.Component;
import java.io.File;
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

	/** A dropped file holding an O2O document (a .o2o text or .o2oz zip, judged by content) is offered as that document first. */
	public boolean gotDropped(UserContext context, Component pnl, Object oHint, Object o) throws Exception {
		ArrayList<IDropAction> al;
		synchronized (this) {
			al = new ArrayList<IDropAction>(alActions);
		}
		IDocument doc = o instanceof File && ((File) o).isFile() ? Routines.getDocumentFactory().createDocumentFromXML(istad.io.File.getStringZ((File) o)) : null;
		for (Object oOffer : doc != null ? new Object[] { doc, o } : new Object[] { o }) {
			for (IDropAction action : al) {
				if (action.gotDropped(context, pnl, oHint, oOffer)) {
					return true;
				}
			}
		}
		return false;
	}
}
