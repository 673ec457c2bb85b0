// Part of the stand-in for the platform package ingen.oasis.core.awi.swing: the desktop page registry.
package ingen.oasis.core.awi.swing;

import ingen.oasis.core.awi.BaseControlRegistry;

/** The registry of a desktop page; Swing controls are added with their CSS classes. */
public class ControlRegistry extends BaseControlRegistry implements IControlRegistry
{
}
