// Stand-in for the platform class norian.swing.Position, written from its callers.
package norian.swing;

import java.awt.Component;

/**
 * Places windows.
 */
public class Position
{
	/** Centres window over the window holding cmp, else on the screen. */
	public static void centerWindowOnWindow(Component window, Component cmp)
	{
		istad.swing.GUI.centerWindowOnWindow(window, cmp);
	}
}
