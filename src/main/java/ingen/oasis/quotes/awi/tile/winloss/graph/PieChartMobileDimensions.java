/*
 * Fixed pie chart size used for mobile view: height 30, width 80.
 */
package ingen.oasis.quotes.awi.tile.winloss.graph;

import norian.iui.graph.model.ChartDimension;

public class PieChartMobileDimensions extends ChartDimension {
	public int getHeight() {
		return 30;
	}

	public int getWidth() {
		return 80;
	}
}
