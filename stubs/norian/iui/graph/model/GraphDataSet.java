// Stand-in for the platform class norian.iui.graph.model.GraphDataSet, written from its callers.
package norian.iui.graph.model;

import norian.iui.graph.data.GraphNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * A series of values (one per data label of the chart) with the series' own labels.
 */
public class GraphDataSet
{
	List<String> alLabels = new ArrayList<>();
	final List<GraphNumber> alData = new ArrayList<>();

	public void setLabels(List<String> alLabels)
	{
		this.alLabels = alLabels == null ? new ArrayList<>() : new ArrayList<>(alLabels);
	}

	public List<String> getLabels()
	{
		return alLabels;
	}

	public void addGraphData(GraphNumber n)
	{
		alData.add(n);
	}

	public List<GraphNumber> getGraphData()
	{
		return alData;
	}
}
