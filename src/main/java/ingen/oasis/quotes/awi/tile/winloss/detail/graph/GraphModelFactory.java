/*
 * Builds horizontal bar graph models over a table model through one lazily created shared
 * instance. Both public methods create a HorizontalBarGraph and give it a name, a one-colour
 * palette, the control data and a JavaScript URI template. The graph later evaluates that template
 * once per row to make each bar clickable. The transaction variant fixes the label column and
 * reads each bar's URI from a table column. The generic variant maps a DataType to its label
 * column and builds the template from a base URI.
 */
package ingen.oasis.quotes.awi.tile.winloss.detail.graph;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.quotes.awi.tile.winloss.detail.model.DataType;
import ingen.oasis.quotes.awi.tile.winloss.util.Util;

import java.awt.Color;
import java.util.LinkedList;
import java.util.List;

import norian.iui.graph.model.IGraphModel;
import norian.iui.table2.ITableModel;

public class GraphModelFactory 
{
	private static GraphModelFactory factory = null;
	
	private GraphModelFactory() 
	{
	}

	public static GraphModelFactory getInstance() 
	{
		if(factory == null)
			factory = new GraphModelFactory();

		return factory;
	}
	

	public IGraphModel getTransactionGraphModel(String quoteLevel, ITableModel tableModel, IControlData controlData)
	{	
		return getTransactionGraph(quoteLevel, tableModel, controlData);
	}

	/**
	 * Util turns the DataType into a column name, and that column supplies both the bar labels and
	 * the graph name.
	 */
	public IGraphModel getGraphModel(DataType dataType, String xAxisColumnName, String baseUri, ITableModel tableModel, IControlData controlData)
	{	
		return getGraph(Util.dataTypeToIfield(dataType), xAxisColumnName,  baseUri, tableModel, controlData);
	}
	

	private IGraphModel getGraph(String yAxisColumnName, String xAxisColumnName,  String baseUri,  ITableModel tableModel, IControlData controlData)
	{
		HorizontalBarGraph horizontalBarGraph = new HorizontalBarGraph(tableModel,yAxisColumnName,xAxisColumnName);
		horizontalBarGraph.setGraphName(yAxisColumnName);
		horizontalBarGraph.setDataSetColor(getDataSetColors());
		horizontalBarGraph.setControlData(controlData);
		horizontalBarGraph.setBarUri(getUri(baseUri,yAxisColumnName));

		return horizontalBarGraph;
	}
	
	private static String getUri(String baseUri, String yAxisColumnName)
	{
		StringBuilder uri = new StringBuilder();
		// For baseUri b and column C this yields
		// {'b'+':C='+model.getColumn('C').getValueAt(row);}, which HorizontalBarGraph evaluates
		// per row with model and row bound.
		uri.append("{'").append(baseUri).append("'+':").append(yAxisColumnName).append("='").append("+model.getColumn('").append(yAxisColumnName).append("').getValueAt(row);}");
		return uri.toString();
	}
	
	private List<Color> getDataSetColors()
	{
		List<Color> colors = new LinkedList<Color>();
		
		Color sell = Color.decode("#87B0CD");
		colors.add(sell);
		
		return colors;
	}


	private IGraphModel getTransactionGraph(String quoteLevel, ITableModel tableModel, IControlData controlData)
	{
		HorizontalBarGraph horizontalBarGraph = new HorizontalBarGraph(tableModel,"ProjectName",quoteLevel);
		horizontalBarGraph.setGraphName("Top 50 Transactions");
		horizontalBarGraph.setDataSetColor(getDataSetColors());
		horizontalBarGraph.setControlData(controlData);
		horizontalBarGraph.setBarUri("{model.getColumn('QuoteURIs').getValueAt(row);}");

		return horizontalBarGraph;
	}

}
