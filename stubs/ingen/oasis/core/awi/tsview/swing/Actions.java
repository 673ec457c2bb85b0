// Stand-in for the platform class ingen.oasis.core.awi.tsview.swing.Actions, written from its callers.
package ingen.oasis.core.awi.tsview.swing;

import java.awt.event.MouseEvent;

import norian.json.JObject;

/**
 * The commands of a grid: the grid's control calls doAction with a command name, toggleOption
 * for a click on a click-only cell, mouseClicked for other clicks and setData with each server
 * response. This base does nothing with them; a grid's Actions subclass does.
 */
public class Actions
{
	BOMManager bom;

	public BOMManager getBOM()
	{
		return bom;
	}
	public void setBOM(BOMManager bom)
	{
		this.bom = bom;
	}
	public void doAction(String strAction)
	{
	}
	public void toggleOption(Cell c)
	{
	}
	public void mouseClicked(BOMControl ctrl, MouseEvent e, Cell c)
	{
	}
	public void setData(JObject joData)
	{
	}
}
