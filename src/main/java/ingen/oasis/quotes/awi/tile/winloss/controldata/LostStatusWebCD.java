/*
 * Adds graph output to the lost-quote control data: any data key containing "graph" yields a graph
 * model, and other keys go to the parent. Unlike the all-status variant, sorting and the graph
 * model always use the quote-level column, so only the data type must be set first. The data type
 * chooses between the per-quote table, cut to 50 rows, and a per-column table, which is cut to 50
 * rows only for customer and specifier breakdowns.
 */
package ingen.oasis.quotes.awi.tile.winloss.controldata;

import ingen.oasis.core.awi.data.TableData;
import ingen.oasis.core.awi.table.Table2AdaptorModel;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.quotes.awi.tile.winloss.detail.graph.GraphModelFactory;
import ingen.oasis.quotes.awi.tile.winloss.detail.model.DataType;
import ingen.oasis.quotes.awi.tile.winloss.util.Util;

import istad.chs.UserContext;

import norian.iui.graph.model.IGraphModel;
import norian.iui.table2.ITableModel;

public class LostStatusWebCD extends LostStatusCD {

	private DataType dataType;
	
	public LostStatusWebCD() {
		super();
	}

	public LostStatusWebCD(UserContext context, METRIC metric, METRIC_SNAPSHOT snap) {
		super(context, metric, snap);
	}

	@Override
	public Object getValue(String datakey, int nRow) {
		if (isGraph(datakey)) {
			return getGraphModel();
		}
		return super.getValue(datakey, nRow);
	}

	public void setDataType(DataType dataType) {
		this.dataType = dataType;
	}
	
	
	private IGraphModel getGraphModel() {
		ITableModel tableModel = getGraphTableModel();
		if (dataType == DataType.TRANSACTION) {
			return GraphModelFactory.getInstance().getTransactionGraphModel(getQuoteLevel(), tableModel, this);
		} else {
			return GraphModelFactory.getInstance().getGraphModel(dataType, getQuoteLevel(), getURI(), tableModel, this);
		}
	}

	private boolean isGraph(String datakey) {
		return datakey.contains("graph");
	}
	
	private ITableModel getGraphTableModel () {
		TableData tableData = null;
		if (dataType == DataType.TRANSACTION) {
			// Goes back through getValue above and reaches LostStatusCD's per-quote table, since
			// "Quotes" holds no "graph".
			tableData = (TableData) getValue("Quotes", -1);
			tableData = tableData.getSortedTable(getQuoteLevel(), false).getTableForFirstN(50);
		} else {
			tableData = (TableData) getValue(Util.dataTypeToIfield(dataType), -1);
			tableData = tableData.getSortedTable(getQuoteLevel(), false);
			if (dataType == DataType.DIRECT_CUSTOMERS || dataType == DataType.INDIRECT_CUSTOMERS || dataType == DataType.SPECIFIERS) {
				tableData = tableData.getTableForFirstN(50);
			}
		}
		return new Table2AdaptorModel(tableData);
	}
}
