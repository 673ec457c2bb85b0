// Stand-in for the platform class ingen.oasis.core.awi.nww.widgets.AutoReloadPage, written from its callers.
package ingen.oasis.core.awi.nww.widgets;

import norian.web.widgets.IScript;

/** An onload script that reloads the page after the given milliseconds. */
public class AutoReloadPage extends IScript
{
	final int nMillis;

	public AutoReloadPage(int nMillis)
	{
		this.nMillis = nMillis;
	}
	@Override
	public String getScript()
	{
		return "setTimeout(function() { window.location.reload(); }, " + nMillis + ")";
	}
}
