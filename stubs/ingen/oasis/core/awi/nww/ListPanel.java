// Stand-in for the platform interface ingen.oasis.core.awi.nww.ListPanel, written from its callers.
package ingen.oasis.core.awi.nww;

import norian.web.widgets.IScript;

/** The web page a list panel is shown in: scripts added here run when the page loads. */
public interface ListPanel
{
	void addOnLoad(IScript script);
}
