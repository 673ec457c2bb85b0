package ingen.oasis.quotes.awi.tile.backlog;

import ingen.oasis.orders.awi.tile.orderSummary.detail.graphmodel.GraphModelFactory;
import ingen.oasis.orders.awi.tile.orderSummary.detail.graphmodel.GraphTableModelFactory;

import norian.iui.graph.model.IGraphModel;
import norian.iui.table2.ITableModel;
import norian.util.NString;

/**
 * Data source for the backlog tile's detail view. It supplies the tile title from the
 * spec-registration flag, the stored active total, and a summary of which filters hold values. For
 * any key containing "graph", it returns a graph model instead of the plain value. That model is
 * built in two steps: first a table model from the table data for the key, then a graph model from
 * that table, the source URI and a false earnings flag.
 */
public class BackLogDetailSource extends ControlData {
    
    boolean bSpecRegistration = false;
    /**
     * These are parallel arrays: the filter key at each index is shown with the display name at
     * the same index, so both must keep the same order and length.
     */
    String[] listOfFilters = {"workGroups","verticalMarket","manufacturer","customers","specifiers","salesAccount","quoter"};
    String[] listOfFiltersForDisplay = {"WorkGroups","VerticalMarket","Manufacturer","Customers","Specifiers","Sales Accounts","Quoter"};
    
    public String getBacklogTileName(){
        
       // Each call also overwrites the field with the current flag.
       bSpecRegistration = parms.isSpecRegistation();
       String tileName;
       if (bSpecRegistration) tileName = "Spec Registration Backlog";
       else tileName = "Quote Backlog";
       return tileName;
    }
    
    public String getActiveTotal(){
    	String activeTotal = (String) getValue("TotalActiveValue", -1);
    	return activeTotal;
    }

    /**
     * Every value is read with row -1. For example, if only manufacturer and quoter hold values,
     * the result is "Manufacturer Quoter " with a trailing space. If all seven are blank, every
     * filter counts as missing and the text becomes "None Selected...".
     */
    public String getActiveFilters(){
        String finalFilterList = "";
        int noFiltersSelectedBlurbCheck = 0;
        for(int nIndex=0;nIndex<listOfFilters.length;nIndex++){
            String checkFilteredList = (String) getValue(listOfFilters[nIndex], -1);
            if(!NString.isBlank(checkFilteredList)) finalFilterList +=listOfFiltersForDisplay[nIndex]+" ";
            else noFiltersSelectedBlurbCheck++;
        }
        if(noFiltersSelectedBlurbCheck==listOfFilters.length) finalFilterList = "None Selected...";
        return finalFilterList;
    }
  	
	@Override
    public Object getValue(String key, int nRow){
        if(isGraph(key))
        {
           return getGraphModel(key);
        }
        return super.getValue(key, nRow);
    }

    /**
     * This is a case-sensitive substring test: any key containing lowercase "graph" goes to a
     * graph model, while "Graph" does not.
     */
    private boolean isGraph(String key){
        return key.contains("graph");
    }
    
    private IGraphModel getGraphModel(String graphKey)
    {
        ITableModel tableModel= getGraphTableModel(graphKey);
        IGraphModel graphModel = getGraphModel(graphKey, tableModel);
      
        return graphModel;
    }

    private ITableModel getGraphTableModel(String graphKey) {
        return GraphTableModelFactory.getInstance().getTableModel(graphKey, getTableData());
    }

    private IGraphModel getGraphModel(String graphKey, ITableModel tableModel) {
      return GraphModelFactory.getInstance().getGraphModel(graphKey, tableModel, getURI(), shouldShowEarnings()); 
    }

    // The backlog tile has no earnings view: its parameters hold none, so its graphs show sell.
    private boolean shouldShowEarnings()   {
          return false;
    }

}
