// Stand-in for the platform class ingen.oasis.orders.awi.tile.orderSummary.detail.graphmodel.GraphModelFactory, written from its callers.
package ingen.oasis.orders.awi.tile.orderSummary.detail.graphmodel;

import ingen.oasis.orders.awi.tile.orderSummary.detail.model.DataType;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

/**
 * Horizontal bar charts of a summary table: one bar per value of the grouping column named by the
 * graph key ("graph" + a DataType, e.g. graphManufacturer), the bar being the total of column
 * Sell (or Earnings when earnings are shown). A bar leads to the page URI with ":<column>=<value>".
 */
public class GraphModelFactory
{
	static final GraphModelFactory	one	= new GraphModelFactory();

	public static GraphModelFactory getInstance()
	{
		return one;
	}

	public IClickableGraphModel getGraphModel(String strGraphKey, ITableModel tm, String strUri, boolean bShowEarnings)
	{
		DataType dt = DataType.getByName(strGraphKey == null ? null : strGraphKey.replaceFirst("(?i)^graph", ""));
		return new Bars(tm, dt == null ? strGraphKey : dt.getColumnName(), bShowEarnings ? "Earnings" : "Sell", strUri);
	}

	static BigDecimal amount(Object o)
	{
		if (o == null)
			return null;
		if (o instanceof BigDecimal)
			return (BigDecimal) o;
		String str = o.toString().replaceAll("[$,\\s]", "");
		try
		{
			return str.length() == 0 ? null : new BigDecimal(str);
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
	}

	/** The bars: totals by label, in order of appearance. */
	public static class Bars implements IClickableGraphModel
	{
		final String						strLabelColumn;
		final LinkedHashMap<String, BigDecimal>	hmTotals	= new LinkedHashMap<String, BigDecimal>();
		final String						strUri;

		Bars(ITableModel tm, String strLabelColumn, String strValueColumn, String strUri)
		{
			this.strLabelColumn = strLabelColumn;
			this.strUri = strUri;
			ITableModelColumn cLabel = tm == null ? null : tm.getColumn(strLabelColumn);
			ITableModelColumn cValue = tm == null ? null : tm.getColumn(strValueColumn);
			for (int n = 0; cLabel != null && n < tm.getRowCount(); n++)
			{
				Object o = cLabel.getValueAt(n);
				BigDecimal bd = cValue == null ? BigDecimal.ONE : amount(cValue.getValueAt(n));
				hmTotals.merge(o == null ? "" : o.toString(), bd == null ? BigDecimal.ZERO : bd, BigDecimal::add);
			}
		}

		public Map<String, BigDecimal> getTotals()
		{
			return hmTotals;
		}

		public String getName()
		{
			return strLabelColumn;
		}

		public GraphType getGraphType()
		{
			return GraphType.HORIZONTAL_BAR;
		}

		public List<GraphDataSet> getDataSets()
		{
			GraphDataSet ds = new GraphDataSet();
			ds.setLabels(getDataLabels());
			for (BigDecimal bd : hmTotals.values())
				ds.addGraphData(new GraphNumber(bd, Color.decode("#87B0CD")));
			List<GraphDataSet> al = new ArrayList<GraphDataSet>();
			al.add(ds);
			return al;
		}

		public List<String> getDataLabels()
		{
			return new ArrayList<String>(hmTotals.keySet());
		}

		public GraphOptions getOptions()
		{
			GraphOptions go = new GraphOptions();
			go.setOption(GraphOption.LABELS_CURRENCY, "y");
			go.setOption(GraphOption.TICKS_CURRENCY, "y");
			go.setOption(GraphOption.TICKS_LIMIT_LENGTH, "y");
			return go;
		}

		public ChartDimension getDimensions()
		{
			return new ChartDimension();
		}

		public Legend getLegend()
		{
			return null;
		}

		public String getUri(int nLabelIndex)
		{
			return strUri == null ? null : strUri + ":" + strLabelColumn + "=" + getDataLabels().get(nLabelIndex);
		}

		public Map<Integer, String> getAllUris()
		{
			LinkedHashMap<Integer, String> hm = new LinkedHashMap<Integer, String>();
			for (int n = 0; n < hmTotals.size(); n++)
				hm.put(n, getUri(n));
			return hm;
		}
	}
}
