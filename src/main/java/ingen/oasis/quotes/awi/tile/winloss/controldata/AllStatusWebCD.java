/*
 * Adds graph output to the status control data it extends: getValue answers any data key
 * containing "graph" with a graph model and hands every other key to the parent. The graph's rows
 * come from a parent table fetched back through getValue, sorted, and in some cases cut to 50
 * rows, then wrapped in a table adaptor. The setters must be called before a graph is requested:
 * the data type picks the table, and the win/loss type is read for every non-transaction graph.
 */
package ingen.oasis.quotes.awi.tile.winloss.controldata;

import ingen.oasis.core.awi.data.TableData;
import ingen.oasis.core.awi.table.Table2AdaptorModel;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.quotes.awi.tile.winloss.detail.graph.GraphModelFactory;
import ingen.oasis.quotes.awi.tile.winloss.detail.model.DataType;
import ingen.oasis.quotes.awi.tile.winloss.detail.model.WinLossType;
import ingen.oasis.quotes.awi.tile.winloss.util.Util;

import istad.chs.UserContext;

import norian.iui.graph.model.IGraphModel;
import norian.iui.table2.ITableModel;

public class AllStatusWebCD extends AllStatusCD {

	private DataType dataType;
	private WinLossType winLossType;
	
	public AllStatusWebCD() {
		super();
	}

	public AllStatusWebCD(UserContext context, METRIC metric, METRIC_SNAPSHOT snap) {
		super(context, metric, snap);
	}

	@Override
	public Object getValue(String datakey, int nRow) {
		// The match is a case-sensitive substring test, so "Graph" does not match and a null key
		// throws.
		if (isGraph(datakey)) {
			return getGraphModel();
		}
		return super.getValue(datakey, nRow);
	}

	public void setDataType(DataType dataType) {
		this.dataType = dataType;
	}
	
	public void setWinLossType(WinLossType winLossType) {
		this.winLossType = winLossType;
	}
	
	private IGraphModel getGraphModel() {
		ITableModel tableModel = getGraphTableModel();
		if (dataType == DataType.TRANSACTION) {
			return GraphModelFactory.getInstance().getTransactionGraphModel(getQuoteLevel(), tableModel, this);
		} else {
			return GraphModelFactory.getInstance().getGraphModel(dataType, winLossType.getType(), getURI(), tableModel, this);
		}
	}

	private boolean isGraph(String datakey) {
		return datakey.contains("graph");
	}
	
	private ITableModel getGraphTableModel () {
		TableData tableData = null;
		if (dataType == DataType.TRANSACTION) {
			// This lookup goes back through getValue above; "Quotes" holds no "graph", so it
			// reaches the parent.
			tableData = (TableData) getValue("Quotes", -1);
			tableData = tableData.getSortedTable(getQuoteLevel(), false).getTableForFirstN(50);
		} else {
			WinLossType sortByType = null;
			// Both count kinds sort by the COUNT column; every other win/loss type, including an
			// unset one, sorts by VALUATION.
			if (winLossType == WinLossType.COUNT_PERCENTAGE || winLossType == WinLossType.COUNT) {
				sortByType = WinLossType.COUNT;
			} else {
				sortByType = WinLossType.VALUATION;
			}
			tableData = (TableData) getValue(Util.dataTypeToIfield(dataType), -1);
			tableData = tableData.getSortedTable(sortByType.getType(), false);
			if (dataType == DataType.DIRECT_CUSTOMERS || dataType == DataType.INDIRECT_CUSTOMERS || dataType == DataType.SPECIFIERS) {
				tableData = tableData.getTableForFirstN(50);
			}
		}
		return new Table2AdaptorModel(tableData);
	}
}
