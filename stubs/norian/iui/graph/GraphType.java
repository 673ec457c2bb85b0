// Stand-in for the platform enum norian.iui.graph.GraphType, written from its callers.
package norian.iui.graph;

/**
 * The kinds of chart a graph model can ask for.
 */
public enum GraphType
{
	PIE, HORIZONTAL_BAR
}
