/*
 * Adds graph models to the won-status data for a web view. Any key containing "graph" returns a
 * model built from one of the parent's tables. setDataType chooses the table, and setWinLossType
 * chooses the measure used for sorting and for the graph. All other keys go to the parent.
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

public class WinStatusWebCD extends WinStatusCD {

   /**
    * Picks the table the graph is built from. It must be set before a graph key is requested.
    */
   private DataType dataType;
   /**
    * Picks count or valuation for the graph. It must be set before a non-transaction graph is
    * requested, because its type is read in getGraphModel.
    */
   private WinLossType winLossType;

   public WinStatusWebCD() {
   }

   public WinStatusWebCD(UserContext context, METRIC metric, METRIC_SNAPSHOT snap) {
      super(context, metric, snap);
   }

   @Override
   public Object getValue(String datakey, int nRow) {
      // The match is a case-sensitive "graph" substring, and nRow is ignored for graph keys.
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

   /**
    * Transaction graphs use the quote level. Other graphs pass the win/loss type, this control's
    * URI and the data type.
    */
   private IGraphModel getGraphModel() {
      ITableModel tableModel = getGraphTableModel();
      if (dataType == DataType.TRANSACTION) {
         return GraphModelFactory.getInstance().getTransactionGraphModel(getQuoteLevel(), tableModel, this);
      } else {
         return GraphModelFactory.getInstance().getGraphModel(dataType, winLossType.getType(), getURI(), tableModel, this) ;
      }
   }

   private boolean isGraph(String datakey) {
      return datakey.contains("graph");
   }

   /**
    * TRANSACTION uses "Quotes", sorted by quote level and cut to 50 rows. Other types re-sort the
    * breakdown table by a measure column: COUNT_PERCENTAGE or COUNT sorts by COUNT's type, and any
    * other value, null included, sorts by VALUATION's type. Only direct customers, indirect
    * customers and specifiers are capped at 50.
    */
   private ITableModel getGraphTableModel() {
      TableData tableData = null;
      if (dataType == DataType.TRANSACTION) {
         tableData = (TableData) getValue("Quotes", -1);
         tableData = tableData.getSortedTable(getQuoteLevel(), false).getTableForFirstN(50);
      } else {
         WinLossType sortByType = null;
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
