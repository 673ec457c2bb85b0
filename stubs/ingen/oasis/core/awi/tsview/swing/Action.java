// Stand-in for the platform class ingen.oasis.core.awi.tsview.swing.Action, written from its callers.
package ingen.oasis.core.awi.tsview.swing;

/** A user action on a grid (add row, paste ...); it talks to the server through the grid's manager. */
public abstract class Action
{
	final BOMManager bom;

	public Action(BOMManager bom)
	{
		this.bom = bom;
	}
	public BOMManager getBOM()
	{
		return bom;
	}
	public abstract void doAction();
}
