// Part of the stand-in for the platform package ingen.oasis.core.awi: what a registry's page is shown in.
package ingen.oasis.core.awi;

/**
 * The page or panel a registry's controls are shown in (IControlRegistry.getFrame): on the web
 * host the page, which is also its nww.ListPanel.
 */
public interface IFrame
{
	/** Shows or hides the page's search bar (task bar): its layout's panel named "taskbar". */
	void showTaskBar(boolean b);
}
