// Stand-in for the platform enum norian.iui.graph.model.legend.LegendPosition, written from its callers.
package norian.iui.graph.model.legend;

/**
 * Where a chart's legend sits.
 */
public enum LegendPosition
{
	LEFT, RIGHT, TOP, BOTTOM
}
