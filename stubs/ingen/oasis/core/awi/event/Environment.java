// Stand-in for the platform class ingen.oasis.core.awi.event.Environment, written from its callers.
package ingen.oasis.core.awi.event;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IControlRegistry;

import istad.chs.UserContext;

/**
 * Where a command happens: user, data source and control registry of the page. The handler
 * names the page to show next with setNextPage ("Page" keeps the URI, "Page:uri" changes it);
 * reloadFrame asks for the same page again.
 */
public class Environment
{
	UserContext context;
	IControlData cd;
	IControlRegistry cr;
	String strNextPage;
	boolean bReload;

	public UserContext getContext()
	{
		return context;
	}
	public void setContext(Object context)
	{
		this.context = (UserContext) context;
	}
	public IControlData getControlData()
	{
		return cd;
	}
	public void setControlData(IControlData cd)
	{
		this.cd = cd;
	}
	public IControlRegistry getControlRegistry()
	{
		return cr;
	}
	public void setControlRegistry(Object cr)
	{
		this.cr = (IControlRegistry) cr;
	}
	public String getNextPage()
	{
		return strNextPage;
	}
	public void setNextPage(Object page)
	{
		this.strNextPage = page == null ? null : page.toString();
	}
	public void reloadFrame()
	{
		bReload = true;
	}
	public boolean isReloadFrame()
	{
		return bReload;
	}
}
