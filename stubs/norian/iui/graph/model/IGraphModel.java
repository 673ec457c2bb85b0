// Stand-in for the platform interface norian.iui.graph.model.IGraphModel, written from its callers.
package norian.iui.graph.model;

import norian.iui.graph.GraphType;
import norian.iui.graph.model.legend.Legend;
import norian.iui.graph.options.GraphOptions;

import java.util.List;

/**
 * A chart: its kind, the data sets (each with one value per data label), options, size and
 * legend (null for none).
 */
public interface IGraphModel
{
	String getName();

	GraphType getGraphType();

	List<GraphDataSet> getDataSets();

	List<String> getDataLabels();

	GraphOptions getOptions();

	ChartDimension getDimensions();

	Legend getLegend();
}
