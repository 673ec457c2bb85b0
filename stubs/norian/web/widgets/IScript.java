// Stand-in for the platform class norian.web.widgets.IScript, written from its callers.
package norian.web.widgets;

/** A piece of JavaScript a page runs, e.g. in its onload handler. */
public abstract class IScript
{
	public IScript()
	{
	}
	public abstract String getScript();
}
