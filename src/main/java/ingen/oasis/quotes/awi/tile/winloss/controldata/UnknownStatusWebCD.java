/*
 * Extends the unknown-status data with graph models for a web view. Any data key containing
 * "graph" returns a model built from one of the parent's tables. setDataType picks which table
 * that is, while all other keys go to the parent unchanged.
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

public class UnknownStatusWebCD extends UnknownStatusCD {

   /**
    * Picks the table the graph is built from. It must be set with setDataType before a graph key
    * is requested.
    */
   private DataType dataType;

   public UnknownStatusWebCD() {
   }

   public UnknownStatusWebCD(UserContext context, METRIC metric, METRIC_SNAPSHOT snap) {
      super(context, metric, snap);
   }

   /**
    * The match is a case-sensitive "graph" substring, and nRow is ignored for graph keys.
    */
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

   /**
    * Transaction graphs take only the quote level. Other graphs also get the data type and this
    * control's URI.
    */
   private IGraphModel getGraphModel() {
      ITableModel tableModel = getGraphTableModel();
      if (dataType == DataType.TRANSACTION) {
         return GraphModelFactory.getInstance().getTransactionGraphModel(getQuoteLevel(), tableModel, this);
      } else {
         return GraphModelFactory.getInstance().getGraphModel(dataType, getQuoteLevel(), getURI(), tableModel, this) ;
      }
   }

   private boolean isGraph(String datakey) {
      return datakey.contains("graph");
   }

   /**
    * TRANSACTION uses the "Quotes" table, sorted by quote level and cut to the first 50 rows. Any
    * other type reads the breakdown key from Util.dataTypeToIfield and sorts it the same way. Only
    * direct customers, indirect customers and specifiers are capped at 50. The nested getValue
    * calls pass -1 because these keys do not use the row.
    */
   private ITableModel getGraphTableModel() {
      TableData tableData = null;
      if (dataType == DataType.TRANSACTION) {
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
