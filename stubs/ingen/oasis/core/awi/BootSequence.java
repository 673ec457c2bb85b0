// Stand-in for the platform class ingen.oasis.core.awi.BootSequence, written from its callers.
package ingen.oasis.core.awi;

import istad.chs.UserContext;

/**
 * Boots the web side for a signed-in user: reads the modules' web registrations (WebRegistry),
 * so that pages, APIs and grids can be looked up by name.
 */
public class BootSequence
{
	public static void bootGUI(UserContext context)
	{
		WebRegistry.getInstance();
	}
}
