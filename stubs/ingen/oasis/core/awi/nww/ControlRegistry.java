// Stand-in for the platform class ingen.oasis.core.awi.nww.ControlRegistry, written from its callers.
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.BaseControlRegistry;

import norian.xml.doc.IXMLNode;

/** The registry of one web page; a control's CSS classes come from its layout's css attribute. */
public class ControlRegistry extends BaseControlRegistry implements IControlRegistry
{
	AWIScriptEngine se;

	public ControlRegistry()
	{
	}
	@Override
	public void addComponent(IControlNWW ctrl)
	{
		IXMLNode n = ctrl.getAWWConfig();
		addControl(ctrl, n == null ? null : n.getAttributeValue("css"));
	}
	@Override
	public AWIScriptEngine getScriptEngine()
	{
		if (se == null) {
			se = new AWIScriptEngine();
			se.setControlRegistry(this);
		}
		return se;
	}
}
