/*
 * Builds a pie chart model from numbers held as formatted strings, converting each one with
 * BDMath.convertFromDecimalFormat whenever data sets are requested. Slices pair by index with
 * labels, and each label picks its slice color from a fixed table, so the two lists must line up.
 * A Boolean flag chooses currency formatting for the labels, the mobile flag picks the size, and
 * the legend sits on the left.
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
import norian.math.BDMath;
import norian.util.NString;

public class PieChart implements IGraphModel {

	private final String chartName;
	private final List<String> data;
	private final List<String> labels;
	private final String datasetName;
	/**
	 * Kept as a Boolean object and passed to NString.convertBooleanToString to build the currency
	 * option value.
	 */
	private final Boolean useCurrencyFormat;
	private final boolean isMobileView;
	private static final Map<String, String> graphColors = new HashMap<>();

	static {
		graphColors.put("Won", "#41C08B");
		graphColors.put("Lost", "#DB2B39");
		graphColors.put("Unknown", "#87B0CD");
	}

	public PieChart(String name, List<String> data, List<String> labels, String datasetName, Boolean isCurrencyData, boolean isMobileView) {
		this.chartName = name;
		this.data = data;
		this.labels = labels;
		this.datasetName = datasetName;
		this.useCurrencyFormat = isCurrencyData;
		this.isMobileView = isMobileView;
	}

	public String getName() {
		return this.chartName;
	}

	public GraphType getGraphType() {
		return GraphType.PIE;
	}

	/**
	 * Conversion runs on each call and not in the constructor, so a string that cannot be
	 * converted only shows up here. The result is one data set named datasetName with one slice
	 * per string, in list order. Empty data gives a data set with no slices.
	 */
	public List<GraphDataSet> getDataSets() {
		List<GraphDataSet> allDataSets = new LinkedList<>();

		GraphDataSet dataSet = new GraphDataSet();
		dataSet.setLabels(Arrays.asList(datasetName));

		for(int rowIndex=0; rowIndex<this.data.size(); rowIndex++) {
			BigDecimal currencyValue = BDMath.convertFromDecimalFormat(this.data.get(rowIndex));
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
		options.setOption(GraphOption.LABELS_CURRENCY, NString.convertBooleanToString(this.useCurrencyFormat));
		return options;
	}

	/**
	 * Uses the label at the same index as the value. A label other than Won, Lost or Unknown makes
	 * get return null, and Color.decode then throws NullPointerException.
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
				return LegendPosition.LEFT;
			}
		};
		return legend;
	}
}
