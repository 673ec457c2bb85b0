// Part of the stand-in for the platform package ingen.oasis.core.awi: what list panels and dialogs share.
package ingen.oasis.core.awi;

import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;

import istad.chs.UserContext;

import norian.xml.doc.IXMLNode;

/**
 * A page's controller: it names its layout (format in nww.Panel, found beside the subclass) and
 * gets the page's commands. The host gives it the page's registry, calls actionPerformed(null)
 * when the page is built and then once per posted command.
 */
public abstract class PageController implements ActionListener
{
	final String strLayout;
	IControlRegistry cr;
	boolean bWeb;
	Object panel;

	protected PageController(String strLayout)
	{
		this.strLayout = strLayout;
	}
	public IXMLNode getLayout()
	{
		return ingen.oasis.core.awi.nww.Panel.load(getClass(), strLayout);
	}
	/** Called by the host: the registry, and the web page (nww.ListPanel) or Swing component shown. */
	public void setHost(IControlRegistry cr, Object panel)
	{
		this.cr = cr;
		this.panel = panel;
		this.bWeb = panel instanceof ingen.oasis.core.awi.nww.ListPanel;
	}
	public IControlRegistry getControlRegistry()
	{
		return cr;
	}
	public UserContext getContext()
	{
		return cr == null ? null : cr.getUserContext();
	}
	public boolean isWebPanel()
	{
		return bWeb;
	}
	public boolean isSwingPanel()
	{
		return !bWeb && panel instanceof java.awt.Component;
	}
	public ingen.oasis.core.awi.nww.ListPanel getWebPanel()
	{
		return bWeb ? (ingen.oasis.core.awi.nww.ListPanel) panel : null;
	}
	public java.awt.Component getSwingComponent()
	{
		return panel instanceof java.awt.Component ? (java.awt.Component) panel : null;
	}
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// a controller without commands of its own
	}
}
