/*
 * Holds named result tables as child nodes of the XML root inherited from MetricResultData.
 * setTableData saves a TableData into a new child named after the table, and getTableData rebuilds
 * one from the node found at that name; the four constants are table names for these calls.
 */
package ingen.oasis.quotes.awi.tile.winloss.result;

import ingen.oasis.core.awi.data.TableData;
import ingen.oasis.core.reportTile.resultdata.MetricResultData;

import norian.xml.doc.IXMLNode;

public class DetailViewData extends MetricResultData
{
  public static final String ALL_QUOTES_TABLE_NAME = "ALL_QUOTES";
  public static final String WON_QUOTES_TABLE_NAME = "WON_QUOTES";
  public static final String LOST_QUOTES_TABLE_NAME = "LOST_QUOTES";
  public static final String UNKNOWN_QUOTES_TABLE_NAME = "UNKNOWN_QUOTES";
  
  public DetailViewData()
  {
    super();
  }
  
  
  public DetailViewData(String xml)
  {
    super(xml);
  }
  
  
  public void setTableData( TableData tableData, String tableName)
  {
    IXMLNode tableDataNode = getRootNode().addNew();
    tableDataNode.setNodeName(tableName);
    tableData.save(tableDataNode);
  }
  
  
  public TableData getTableData( String tableName )
  {
    return new TableData(getRootNode().getNodeAtPath(tableName));
  }
}
