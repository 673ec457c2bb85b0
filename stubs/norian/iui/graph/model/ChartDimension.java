// Stand-in for the platform class norian.iui.graph.model.ChartDimension, written from its callers.
package norian.iui.graph.model;

/**
 * The size a chart asks for, in the page's size units (the Swing panel takes them as tens of
 * pixels). Subclasses give their own sizes.
 */
public class ChartDimension
{
	public int getHeight()
	{
		return 30;
	}

	public int getWidth()
	{
		return 60;
	}
}
