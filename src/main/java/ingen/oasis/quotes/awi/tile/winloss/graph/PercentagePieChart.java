/*
 * Builds a pie chart model from ready BigDecimal values, one slice per value, with slice labels
 * shown as percentages. Each value pairs by index with a label, and that label also picks the
 * slice color from a fixed table, so data and labels must line up. The mobile flag picks the size,
 * and the legend sits on the right.
 */
package ingen.oasis.quotes.awi.tile.winloss.graph;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import norian.iui.graph.GraphType;
import norian.iui.graph.data.GraphNumber;
import norian.iui.graph.model.ChartDimension;
import norian.iui.graph.model.GraphDataSet;
import norian.iui.graph.model.IGraphModel;
import norian.iui.graph.model.legend.Legend;
import norian.iui.graph.model.legend.LegendPosition;
import norian.iui.graph.options.GraphOption;
import norian.iui.graph.options.GraphOptions;

public class PercentagePieChart implements IGraphModel{

	private final String chartName;
	private final List<BigDecimal> data;
	private final List<String> labels;
	private final String datasetName;
	private final boolean isMobileView;
	/**
	 * Only the keys "Won", "Lost" and "Unknown" exist, and they are case-sensitive.
	 */
	private static final Map<String, String> graphColors = new HashMap<>();

	static {
		graphColors.put("Won", "#41C08B");
		graphColors.put("Lost", "#DB2B39");
		graphColors.put("Unknown", "#87B0CD");
	}

	public PercentagePieChart(String name, List<BigDecimal> data, List<String> labels, String datasetName, boolean isMobileView) {
		this.chartName = name;
		this.data = data;
		this.labels = labels;
		this.datasetName = datasetName;
		this.isMobileView = isMobileView;
	}

	public String getName() {
		return this.chartName;
	}

	public GraphType getGraphType() {
		return GraphType.PIE;
	}

	/**
	 * Makes one data set named datasetName with one GraphNumber per value, in list order. For data
	 * [3, 1] with labels [Won, Lost] this gives slices colored #41C08B and #DB2B39. Empty data
	 * gives a data set with no slices.
	 */
	public List<GraphDataSet> getDataSets() {
		List<GraphDataSet> allDataSets = new LinkedList<>();

		GraphDataSet dataSet = new GraphDataSet();
		dataSet.setLabels(Arrays.asList(this.datasetName));

		for(int rowIndex=0; rowIndex<this.data.size(); rowIndex++) {
			BigDecimal currencyValue = this.data.get(rowIndex);
			dataSet.addGraphData(new GraphNumber(currencyValue, getDataColor(rowIndex)));
		}

		allDataSets.add(dataSet);

		return allDataSets;
	}

	public List<String> getDataLabels() {
		return this.labels;
	}

	public GraphOptions getOptions() {
		GraphOptions options = new GraphOptions();
		// Turns on percent labels by passing "y" as the option value.
		options.setOption(GraphOption.LABELS_PERCENT, "y");
		return options;
	}

	/**
	 * Reads the label at the value's index, so labels needs at least as many entries as data. Any
	 * other label makes get return null, and Color.decode then throws NullPointerException.
	 */
	private Color getDataColor(int rowIndex) {
		String color = graphColors.get(getDataLabels().get(rowIndex));
		return Color.decode(color);
	}

	@Override
	public ChartDimension getDimensions() {
		if (isMobileView) {
			return new PieChartMobileDimensions();
		}
		return new PieChartDimensions();
	}

	@Override
	public Legend getLegend() {
		Legend legend = new Legend() {
			@Override
			public boolean display() {
				return true;
			}

			@Override
			public LegendPosition getLegendPosition() {
				return LegendPosition.RIGHT;
			}
		};
		return legend;
	}
}
