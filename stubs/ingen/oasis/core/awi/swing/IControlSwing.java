// Stand-in for the platform interface ingen.oasis.core.awi.swing.IControlSwing, written from its callers.
package ingen.oasis.core.awi.swing;

import ingen.oasis.core.awi.IControl;

/** A control of a desktop page; every one is also a java.awt.Component. */
public interface IControlSwing extends IControl
{
}
