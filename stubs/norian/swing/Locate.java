// Stand-in for the platform class norian.swing.Locate, written from its callers.
package norian.swing;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Finds the window a component sits in.
 */
public class Locate
{
	/** The window holding cmp (cmp itself when it is a window), or null. */
	public static Window locateWindow(Component cmp)
	{
		if (cmp == null || cmp instanceof Window)
			return (Window) cmp;
		return SwingUtilities.getWindowAncestor(cmp);
	}
}
