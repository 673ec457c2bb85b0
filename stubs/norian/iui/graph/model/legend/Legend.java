// Stand-in for the platform class norian.iui.graph.model.legend.Legend, written from its callers.
package norian.iui.graph.model.legend;

/**
 * A chart's legend: shown or not, and where. Shown on the right unless a subclass says otherwise.
 */
public class Legend
{
	public boolean display()
	{
		return true;
	}

	public LegendPosition getLegendPosition()
	{
		return LegendPosition.RIGHT;
	}
}
