// Stand-in for the platform interface ingen.oasis.core.awi.swing.IControlRegistry, written from its callers.
package ingen.oasis.core.awi.swing;

/** The registry of a desktop page (its controls are IControlSwing components). */
public interface IControlRegistry extends ingen.oasis.core.awi.IControlRegistry
{
}
