// Stand-in for the platform interface ingen.oasis.core.awi.IControlUIFactory, written from its callers.
package ingen.oasis.core.awi;

/**
 * Something shown on both hosts: a Swing component for the desktop, a web widget for the browser.
 */
public interface IControlUIFactory
{
	java.awt.Component getSwingComponent();
	norian.web.widgets.Component getNWWComponent();
}
