/*
 * Adapts a table model to a clickable horizontal bar chart: one column gives the bar labels,
 * another the numeric bar values, and a JavaScript template yields a link per row. The setters
 * must run before the getters, since getDataSets needs the colour list and the URI map is built
 * from the template. Data sets and URIs are computed once and cached, so later changes are not
 * reflected. Whether the value column is a percentage, count or currency column decides both value
 * parsing and axis formatting.
 */
package ingen.oasis.quotes.awi.tile.winloss.detail.graph;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.JavaScriptEscapeRoutines;
import ingen.oasis.interapp.objects.ObjectTypeRegistry;
import ingen.oasis.quotes.awi.tile.winloss.detail.model.WinLossType;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import norian.iui.graph.GraphType;
import norian.iui.graph.data.GraphNumber;
import norian.iui.graph.model.ChartDimension;
import norian.iui.graph.model.GraphDataSet;
import norian.iui.graph.model.IClickableGraphModel;
import norian.iui.graph.model.legend.Legend;
import norian.iui.graph.options.GraphOption;
import norian.iui.graph.options.GraphOptions;
import norian.iui.table2.ITableModel;
import norian.iui.table2.ITableModelColumn;
import norian.iui.table2.tabledata.Currency;
import norian.math.BDMath;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;
import norian.web.widgets.graph2.chartjs.dimension.HorizontalBarDimension;

public class HorizontalBarGraph implements IClickableGraphModel
{

	private final ITableModel tableModel;
	private final String yAxisColumnName;
	private Map<Integer, String> uris;
	private List<Color> dataSetColors;
	private String graphName;
	private String javascriptUri;
	private List<GraphDataSet> allDataSets;
	private final String xAxisColumnName;
	private IControlData controlData;

	public HorizontalBarGraph(ITableModel tableModel, String yAxisColumnName, String xAxisColumName)
	{
		this.tableModel = tableModel;
		this.yAxisColumnName = yAxisColumnName;
		this.xAxisColumnName = xAxisColumName;

	}

	public void setGraphName(String name)
	{
		graphName = name;
	}

	public void setDataSetColor(List<Color> dataSetColors)
	{
		this.dataSetColors = dataSetColors;
	}

	public void setControlData(IControlData controlData)
	{
		this.controlData = controlData;
	}

	public void setBarUri(String uri)
	{
		javascriptUri = uri;
	}

	public GraphType getGraphType()
	{
		return GraphType.HORIZONTAL_BAR;
	}

	public List<GraphDataSet> getDataSets()
	{
		// Built on first call and cached; if the value column does not exist, an empty list is
		// cached and returned.
		if(allDataSets == null)
		{
			allDataSets = new ArrayList<GraphDataSet>();
			ITableModelColumn column = tableModel.getColumn(xAxisColumnName);
			if(column != null)
			{
				GraphDataSet dataSet = new GraphDataSet();
				// There is one data set whose single label is the value column's name, and each
				// row adds one bar in row order, all in the first palette colour.
				dataSet.setLabels(Arrays.asList(column.getColumnName()));
				Color dataSetColor = getDataSetColor();

				for(int rowIndex = 0;rowIndex < tableModel.getRowCount();rowIndex++)
				{
				        Currency currencyTableData = new Currency();
				        // Each cell is cast to a string and normalised by Currency before parsing;
				        // percentage columns then use the percent routine and every other column
				        // the decimal-format routine.
				        String value = currencyTableData.getValue((String) column.getValueAt(rowIndex));
				        BigDecimal currencyValue = BigDecimal.ZERO;
				        
				    	if(isPercentageData()) {
				        	// percentage
				        	currencyValue = BDMath.convertDecimalToPercent(value);
				        } else {
				        	// currency 
				        	currencyValue = BDMath.convertFromDecimalFormat(value);
				        }

					dataSet.addGraphData(new GraphNumber(currencyValue, dataSetColor));
				}
				allDataSets.add(dataSet);
			}
		}
		return allDataSets;
	}

	//TODO: revisit this & see if this is necessary.
	private Color getDataSetColor()
	{
		// Requires setDataSetColor to have been given a non-empty list; only the first colour is
		// used.
		return dataSetColors.get(0);
	}

	/**
	 * Returns the values of the y-axis column, one label per row.
	 */
	public List<String> getDataLabels()
	{
		List<String> axisLabels = new ArrayList<String>();

		ITableModelColumn column = tableModel.getColumn(yAxisColumnName);

		for(int rowIndex = 0;rowIndex < tableModel.getRowCount();rowIndex++)
		{
			axisLabels.add((String)column.getValueAt(rowIndex));
		}

		return axisLabels;
	}

	public GraphOptions getOptions()
	{

		GraphOptions options = new GraphOptions();

		//option for auto-truncating.
		options.setOption(GraphOption.TICKS_LIMIT_LENGTH, "y");

		// Percentage columns get percent ticks and labels, the count column gets no number
		// formatting, and any other value column is shown as currency.
		if(isPercentageData())
		{
			options.setOption(GraphOption.TICKS_PERCENT, "y");
			options.setOption(GraphOption.LABELS_PERCENT, "y");
		} else if(!WinLossType.COUNT.getType().equals(xAxisColumnName)){
			options.setOption(GraphOption.TICKS_CURRENCY, "y");
			options.setOption(GraphOption.LABELS_CURRENCY, "y");
		}

		return options;
	}

	private boolean isPercentageData()
	{
		return WinLossType.COUNT_PERCENTAGE.getType().equals(xAxisColumnName) 
				|| WinLossType.VALUATION_PERCENTAGE.getType().equals(xAxisColumnName);
	}
	
	public String getName()
	{
		// Falls back to the label column's name when no name was set or it is blank.
		return NString.isBlank(graphName) ? yAxisColumnName : graphName;
	}

	public String getUri(int axisLabelsIndex)
	{
		// Indices match row indices; a row whose script failed has no entry, so this returns null
		// for it.
		return getAllUris().get(axisLabelsIndex);
	}

	public Map<Integer, String> getAllUris()
	{
		if(uris == null)
		{
			uris = new HashMap<Integer, String>();
			loadAllUris(uris);
		}
		return uris;
	}

	private void loadAllUris(Map<Integer, String> uris)
	{
		// A blank template yields an empty map, so every getUri call returns null.
		if(!NString.isBlank(javascriptUri))
		{
			ScriptEngineManager mgr = new ScriptEngineManager();
			ScriptEngine se = mgr.getEngineByName("JavaScript");
			// Bindings: model is the table, escape and otr are shared helpers, cd is bound only
			// when control data exists, and row is the current row index as a string.
			se.put("model", tableModel);
			se.put("escape", JavaScriptEscapeRoutines.getInstance());
			se.put("otr", ObjectTypeRegistry.getInstance());

			if(controlData != null)
				se.put("cd", controlData);

			for(int rowIndex = 0;rowIndex < tableModel.getRowCount();rowIndex++)
			{
				try
				{
					se.put("row", String.valueOf(rowIndex));
					String denomarlizedUri = Internet.denormalize(javascriptUri);
					Object graphUri = se.eval(denomarlizedUri);

					uris.put(rowIndex,graphUri.toString());
				}
				catch(ScriptException ex)
				{
					// A script error is logged and that row is skipped, so the remaining rows
					// still get URIs.
					Debug.getInstance().log(ex);
				}
			}
		}
	}

	public ChartDimension getDimensions()
	{
		return new HorizontalBarDimension(getDataSets());
	}

	public Legend getLegend()
	{	
		return null;
	}

}
