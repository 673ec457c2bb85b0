// Stand-in for the platform interface ingen.oasis.core.IDropAction, written from its callers.
package ingen.oasis.core;

import istad.chs.UserContext;

import java.awt.Component;

/**
 * Handles something dropped on a window (a file or an object from another module). Answers true
 * when it took the drop.
 */
public interface IDropAction {

	public boolean gotDropped(UserContext context, Component pnl, Object oHint, Object o) throws Exception;
}
