// Stand-in for the platform interface ingen.oasis.swing.dc.IHaveControlFactory, written from its callers.
package ingen.oasis.swing.dc;

/**
 * A window or panel that keeps its data controls in a ControlFactory.
 */
public interface IHaveControlFactory
{
	ControlFactory getControls();
}
