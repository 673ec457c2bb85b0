// Stand-in for the platform class norian.web.widgets.graph2.chartjs.dimension.HorizontalBarDimension, written from its callers.
package norian.web.widgets.graph2.chartjs.dimension;

import java.util.List;

import norian.iui.graph.model.ChartDimension;
import norian.iui.graph.model.GraphDataSet;

/**
 * The size of a horizontal bar chart: as wide as the default chart, and tall enough for one bar
 * per label of the largest data set (2 units a bar, at least the default height).
 */
public class HorizontalBarDimension extends ChartDimension
{
	final int nBars;

	public HorizontalBarDimension(List<GraphDataSet> alDataSets)
	{
		int n = 0;
		if (alDataSets != null)
			for (GraphDataSet ds : alDataSets)
				n = Math.max(n, Math.max(ds.getLabels().size(), ds.getGraphData().size()));
		nBars = n;
	}
	@Override
	public int getHeight()
	{
		return Math.max(super.getHeight(), nBars * 2 + 4);
	}
}
