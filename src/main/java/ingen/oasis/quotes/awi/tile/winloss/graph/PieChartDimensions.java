/*
 * Fixed pie chart size used when the mobile flag is false: height 30, width 40.
 */
package ingen.oasis.quotes.awi.tile.winloss.graph;

import norian.iui.graph.model.ChartDimension;

public class PieChartDimensions extends ChartDimension {
	public int getHeight() {
		return 30;
	}

	public int getWidth() {
		return 40;
	}
}
