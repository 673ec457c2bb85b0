package ingen.oasis.quotes.awi.tile.backlog;

import ingen.oasis.core.awi.data.TableData;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.tile.batchjob.MetricBatchJobEditor;
import ingen.oasis.projects.awi.backlog.summary.BacklogSummaryModel;
import ingen.oasis.projects.awi.backlog.summary.Value;
import ingen.oasis.projects.awi.backlog.summary.columns.Customers;
import ingen.oasis.projects.awi.backlog.summary.columns.Manufacturer;
import ingen.oasis.projects.awi.backlog.summary.columns.QuoteLineState;
import ingen.oasis.projects.awi.backlog.summary.columns.QuoteStatus;
import ingen.oasis.projects.awi.backlog.summary.columns.SalesAccounts;
import ingen.oasis.projects.awi.backlog.summary.columns.Specifiers;
import ingen.oasis.projects.awi.backlog.summary.columns.VerticalMarket;
import ingen.oasis.projects.awi.backlog.where.BidDate;
import ingen.oasis.projects.awi.backlog.where.SpecRegistration;

import istad.chs.UserContext;
import istad.print.Styles;

import java.sql.SQLException;
import java.util.HashMap;

import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

/**
 * Tile controller for the backlog metric: holds the tile parameters, the selected data source and
 * identifier from the URI, and lazily built, cached views of the latest snapshot.
 */
public class ControlData extends ingen.oasis.core.metric.util.ControlData implements ActionListener {

    UserContext context;//We save the context
    String strURI;//We save the URI that initialized us
    String strURIRow;//Row Value in URI
    String strURICol;//Col Value in URI
    Parameters parms; //Parameters for this tile 
    String strSelectedIdentifier; //Identifier being searched for which can be null
    String strSelectedDataSource; //DataSource being searched form which can be null

    BacklogSummaryModel model = null;  // This is the model for our backlog table
    public boolean isBacklogTile = true;
    boolean bSpecRegistration; //S.R. Flag if true 

    private String detailPageType = null;
    private TableData dailyOrdersTableData = null;
    private TableData weeklyOrdersTableData = null;
    private TableData monthlyOrdersTableData = null;
    private TableData defaultTableData = null;
    METRIC_SNAPSHOT snapshot; //Latest snapshot
    DataSets dss; //Parsed Set of data 

    DayModel model5; //Will be 5 week day model for tile /generated as needed
    DayModel model52; //Will be 52 week day model for tile /generated as needed
        
    /**
     * Both fields get the context, because this class reads its own copy and the superclass reads
     * its own.
     */
    @Override
    public void setContext(UserContext context) {
        this.context = context;
        super.context = context;
    }

    @Override
    public UserContext getContext() {
        return context;
    }

    /**
     * The metric comes from the URI's first transaction object; when there is none, a new unsaved
     * tile is set up with a default display name.
     */
    @Override
    public void setURI(String uri) throws Exception
    {            
        strURI = uri;              
      
        METRIC metric;
        URIToObject uto = new URIToObject(strURI);
              
        metric = (METRIC) uto.getFirstTransactionDBO(context);
        if(metric != null) {
            parms = new Parameters(context, metric);  
            super.metric = metric;
        } else {
            parms = new Parameters(context);
            parms.setDisplayName("New Backlog Tile");
        }
        
        //Process Data Source
        strSelectedDataSource = uto.getURIElementAfter("DataSource");
        // The literal text "null" in the URI means no selection, so the field is set to real null;
        // any other value is URL-decoded.
        if (NString.equals(strSelectedDataSource, "null") )
            strSelectedDataSource = null;
        else strSelectedDataSource = Internet.url_decode(strSelectedDataSource); 
        
        //Process Identifier
        strSelectedIdentifier = uto.getURIElementAfter("Identifier");
        // Same rule as the data source: the literal "null" clears the selection, anything else is
        // URL-decoded.
        if (NString.equals(strSelectedIdentifier, "null") )
            strSelectedIdentifier = null;
        else strSelectedIdentifier = Internet.url_decode(strSelectedIdentifier);
        
    }
        
    /**
     * Both count methods pass the current selection, so their results depend on what setURI
     * parsed.
     */
    public HashMap<String, Integer> getDatasourceCounts(UserContext context) throws Exception
    {
        return getDataSets(context).getDatasourceCounts(strSelectedDataSource, strSelectedIdentifier);
    }
    
    public  HashMap<String, Integer> getIdentifierCounts(UserContext context) throws Exception
    {
        return getDataSets(context).getIdentifierCounts(strSelectedDataSource, strSelectedIdentifier);
    }

    public String getSelectedDataSource()
    {
        return strSelectedDataSource;
    }
    
    public String getSelectedIdentifier()
    {
        return strSelectedIdentifier;
    }

    @Override
    public String getURI() {        
        return strURI;
    }

    /**
     * Every exception is logged and swallowed, so a failed lookup returns null instead of throwing
     * to the page.
     */
    @Override
    public Object getValue(String key, int row) {
        Object value = null;
        try {
            switch (key) {
                case "displayName":
                    value = parms.getDisplayName();
                    break;
                case "displayLocation":
                    value = parms.getTileLocation();
                    break;
                case "userIds":
                    value = parms.getUserIDs(context);                 
                    break;
                // The snapshot is fetched twice, but it is cached after the first call, so only
                // one load happens.
                case "UpdateDate": //Last Update date of Data
                    if(getSnapshot(context) != null) {
                        value = "" + Styles.getInstance().DFormatTime(getSnapshot(context).getUpdateDate());
                    }
                    break;
                case "userFilter":     //multiselect 
                    value = parms.getUserFilter(context);
                    break;
                case "QuoteSortBy":
                    value = parms.getQuoteSortBy();
                    break;
                case "QuoteStatus":
                    value = parms.getQuoteStatus();
                    break;
                case "workGroups":
                    value = parms.getWorkGroupFilters(context);
                    break;
                case "verticalMarket":
                    value = parms.getVerticalMarketFilters(context);
                    break;
                case "manufacturer":
                    value = parms.getManufacturerFilters(context);
                    break;
                case "customers":
                    value = parms.getCustomerFilters(context);
                    break;
                case "specifiers":
                    value = parms.getSpecifiersFilters(context);
                    break;
                case "salesAccount":
                    value = parms.getSalesAccountFilters(context);
                    break;
                case "quoter":
                    value = parms.getQuoterFilters(context);
                    break;
                // The "Active" argument is passed on, but getQuoteLineState returns the overall
                // model total and does not read it.
                case "TotalActiveValue":    //Total Quote Line State Value of Active
                    value = getQuoteLineState("Active");
                    break;                     
                default:
                    // Unknown keys are first tried as boolean parameters, and only then handed to
                    // the superclass.
                    if (parms.isBooleanParam(key))
                        value = parms.getBooleanParameter(key);
                    else value = super.getValue(key, row);
                    break;
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return value;
    }

    @Override
    public METRIC getMetric() {       
        return parms.getMetric();
    }

    /**
     * Values are cast to String without a check, so a non-String value for a named key throws
     * ClassCastException. A null key is ignored.
     */
    public void setValue(String key, int row, Object value) {
        if(key != null) {
            switch (key) {
                case "displayName":
                    parms.setDisplayName((String) value);
                    break;
                case "displayLocation":
                    parms.setTileLocation((String) value);
                    break;
                case "userIds":
                    parms.setUserIDs((String) value);
                    break;
                case "userFilter":     //multiselect 
                    parms.setUserFilters((String) value);
                    break;
                
                case "QuoteSortBy":
                    parms.setQuoteSortBy((String) value);
                    break;
                case "QuoteStatus":
                    parms.setQuoteStatus((String) value);
                    break;
                case "workGroups":
                    parms.setWorkGroupFilters((String) value);
                    break;
                case "verticalMarket":
                    parms.setVerticalMarketFilters((String) value);
                    break;
                case "manufacturer":
                    parms.setManufacturerFilters((String) value);
                    break;
                case "customers":
                    parms.setCustomersFilters((String) value);
                    break;
                case "specifiers":
                    parms.setSpecifiersFilters((String) value);
                    break;
                case "salesAccount":
                    parms.setSalesAccountFilters((String) value);
                    break;
                case "quoter":
                    parms.setQuoterFilters((String) value);
                    break;
                default:
                    // Unknown keys are stored only when the value is a Boolean; anything else is
                    // dropped silently.
                    if (value instanceof Boolean)
                        parms.setBooleanParameter(key, (Boolean) value);
                    break;
            }
        }
    }

    /**
     * This will create and manage our data model.
     * @param context
     * @return
     * @throws SQLException 
     */
    public BacklogSummaryModel getBackLog(UserContext context) throws SQLException
    {
         // The model is built and queried once and then cached, so later parameter or URI changes
         // do not reach it until it is reset to null.
         if(model == null) {
            model = new BacklogSummaryModel(); //Create

            // The rows are always limited by the two-years-ago bid date from BidDate.
            model.addWhere(BidDate.getTwoYearsAgo(context)); 

            //Checkbox for SR quotes only if true
            if(bSpecRegistration = parms.isSpecRegistation())
                   model.addWhere(new SpecRegistration());

            //Now we set what TYPE of summary this is based on the URI
            strURIRow = strURI;
            // strURI selects the row grouping. strURICol records the column grouping as a name. A
            // null strURI makes this switch throw NullPointerException.
            switch (strURI) {
                case "QuoteStatus":
                    model.setRowColumn(new QuoteStatus());
                    model.setColumnColumn(new QuoteLineState());
                    strURICol = "QuoteLineState";
                    break;
                case "VerticalMarket":
                    model.setRowColumn(new VerticalMarket());
                    model.setColumnColumn(new QuoteStatus());
                    strURICol = "QuoteStatus";
                    break;
                case "Manufacturers":
                    model.setRowColumn(new Manufacturer());
                    model.setColumnColumn(new QuoteStatus());
                    strURICol = "QuoteStatus";
                    break;
                case "Customers":
                    model.setRowColumn(new Customers());
                    model.setColumnColumn(new QuoteStatus());
                    strURICol = "QuoteStatus";
                    break;
                case "Specifiers":
                    model.setRowColumn(new Specifiers());
                    model.setColumnColumn(new QuoteStatus());
                    strURICol = "QuoteStatus";
                    break;
                case "SalesAccounts":
                    model.setRowColumn(new SalesAccounts());
                    model.setColumnColumn(new QuoteStatus());
                    strURICol = "QuoteStatus";
                    break;
                case "QuoteLineState":
                // Any URI that matches no case falls through to QuoteLineState rows with
                // QuoteStatus columns.
                default:
                    model.setRowColumn(new QuoteLineState());
                    model.setColumnColumn(new QuoteStatus());
                    strURICol = "QuoteStatus";
                    break;            
            }
             //We make sure the data we get back has a quote line state present.
            model.addWhere(ingen.oasis.projects.awi.backlog.where.QuoteLineState.getActive());
            
            // update runs only after every where clause and column is set, so the query sees the
            // full configuration.
            model.update(context);
        }
                    
        // We have our model..      
         return model;
     }
    
    /**
     * Will get the formatted total value of the backlog
     * @param state
     * @return
     * @throws SQLException 
     */
    public String getQuoteLineState(String state) throws SQLException
    {
        // Returns null when the model has no total; otherwise the total price formatted as
        // currency.
        Value v = getBackLog(context).getTotal();
      
        String strR = null;
        if(v != null)
              strR = norian.util.Styles.getInstance().CFormat(v.getPrice());
     
        return strR; 
    }
    
    
    public void actionPerformed(ActionEvent e) {
        if(e != null) {
            try {
                switch (e.getActionCommand()) {
                    case "Save":
                        // The control values are read into the parameters first, so save writes
                        // what the user entered.
                        e.getEnvironment().getControlRegistry().getValues();
                        parms.save(context);
                        // The batch job is restarted after the save so the next snapshot is
                        // generated with the new parameters.
                        MetricBatchJobEditor.restartBatchJob(context, parms.getMetric());
                        e.getEnvironment().setNextPage("Home");
                        break;
                    case "Back":
                        e.getEnvironment().setNextPage("Home");
                        break;
                }
            } catch (Exception ex) {
                // Any failure is reported through the context, and the page is not changed.
                context.notify(e, "Error processing action", ex);
            }
        }
    }    
    
    public String getStartDateString(UserContext context) throws Exception
    {
        return norian.util.Styles.getInstance().DFormat(getDataSets(context).getStartDate());
    }
    
    public  String getEndingDateString(UserContext context) throws Exception 
    {
        return norian.util.Styles.getInstance().DFormat(getDataSets(context).getEndDate());
    }

    public String[] getDataSources(UserContext context) throws Exception
    {
        return getDataSets(context).getDataSources();
    }
    
    public String[] getIdentifiers(UserContext context) throws Exception
    {
        return getDataSets(context).getIdentifiers();
    }

    public int getDataSourceTotalCount(String dataSource) throws Exception
    {
         return getDataSets(context).getDataSourceTotalCount(dataSource);
    }
    
    public int getIdentifierTotalCount(String identifier) throws Exception
    {        
        return getDataSets(context).getIdentifierTotalCount(identifier);
    }
    
    public int getTotalCount() throws Exception
    {
        return getDataSets(context).getTotalCount();
    }
    
    /**
     * Gets latest snapshot lazy
     * @param context
     * @return
     * @throws Exception 
     */
    METRIC_SNAPSHOT getSnapshot(UserContext context) throws Exception
    {
 
        // Cached for the life of this object. Throws NullPointerException if the tile has no
        // metric.
        if(snapshot == null)
            snapshot = parms.getMetric().getCurrentSnapshot(context);         
        
        return snapshot;
    }
    
    
    /**
     * If needed we get the metric snapshot, get content and parse it already
     * Return reference if we have it
     * @param context
     * @return
     * @throws Exception 
     */
    public DataSets getDataSets(UserContext context) throws Exception
    {
        // The snapshot XML is parsed only once, and the result is shared by the day models and all
        // the count methods.
        if(dss == null)
        {
                  String strXML = getSnapshot(context).getRawData(context);
                  
                  //Parse
                  IXMLNode n = DocReader.getInstance().parse(strXML, true);
                  dss = new DataSets(n);
                  
        }
        return dss;
    }
    
    
    /**
     * Gets the 5 week day model, and populates it as needed
     * @param context
     * @return
     * @throws Exception 
     */
    public DayModel get5WeekDayModel(UserContext context) throws Exception
    {
        if(model5 == null)
        {
            DataSets dss = getDataSets(context);
           
            // The 5-week model always includes every data set, whatever the current selection.
            model5 = new DayModel(dss.getStartDate(), 5);
            dss.addAllToModel(model5);   
        }
        
        return model5;
    }
    
    
    /**
     * Gets the 52 week day model, and populates it with the matching data as needed
     * @param context
     * @return
     * @throws Exception 
     */
    public DayModel get52WeekDayModel(UserContext context) throws Exception
    {
        if(model52 == null)
        {
            DataSets dss = getDataSets(context);
           
            model52 = new DayModel(dss.getStartDate(), 52);
            // The 52-week model keeps only entries that match the selected data source and
            // identifier.
            getDataSets(context).addMatchingToModel(model52, strSelectedDataSource, strSelectedIdentifier);
        }
        
        return model52;
    }
    
    
    /**
     * We want to provide the correct URI for page to send user to, when
     * don't know if we are on individual metric or Overall Panel
     * So this function can format in a URI based on context that caller provideas
     * @param strDataSource
     * @return 
     */
    public String getPageForDataSource(String strDataSource){
        // An identifier that is already selected is carried into the link, so the drill-down keeps
        // both filters.
        if(NString.blank(strSelectedIdentifier))
            return "QuoteBacklogTileDetail:metric:" + getMetric().getDBID() + ":" + getMetric().getMetricID() + ":DataSource:" + Internet.url_encode(strDataSource);
        else return "QuoteBacklogTileDetail:metric:" + getMetric().getDBID() + ":" + getMetric().getMetricID() + ":DataSource:" + Internet.url_encode(strDataSource) + ":Identifier:" +Internet.url_encode(strSelectedIdentifier);
    }
    
    
    /**
     * We want to provide the correct URI for page to send user to, when 
     * don't know if we are on individual metric or Overall Panel
     * So this function can format in a URI based on context that caller provideas
     * @param strIdentifier
     * @return 
     */    
    public String getPageForIdentifier(String strIdentifier)
    {
         // A data source that is already selected is carried into the link together with the new
         // identifier.
         if(NString.blank(strSelectedDataSource))
            return "QuoteBacklogTileDetail:metric:" + getMetric().getDBID() + ":" + getMetric().getMetricID() + ":Identifier:" + Internet.url_encode(strIdentifier);
        else return "QuoteBacklogTileDetail:metric:" + getMetric().getDBID() + ":" + getMetric().getMetricID() + ":DataSource:" + Internet.url_encode(strSelectedDataSource) + ":Identifier:" + Internet.url_encode(strIdentifier);
    }

    /**
     * This flag tells us if we are the actual metric tile or if
     * we are on the big summary page
     */
    public boolean isBacklogTile() {
        return isBacklogTile;
    }
    
    /**
     * Sets whether we are the actual metric tile
     */
    public void setIsBacklogTile(boolean isBacklogTile) {
        this.isBacklogTile = isBacklogTile;
    }

    /**
     * Returns the URI for the editor page, with the metric URI in it.
     * @return 
     */
    public String getEditorURI() {
        URICreator uc = new URICreator();
        uc.add(getMetric());
        return "QuoteBackLogTileEditor:" + uc.getURI();
    }
    
    
    public void setDefaultTableData(TableData tableData){
        this.defaultTableData = tableData;
    }
    
    /**
     * Only the default table data is returned; the daily, weekly and monthly fields are never read
     * here.
     */
    public TableData getTableData()
    {
        if(this.defaultTableData != null)
            return this.defaultTableData;
        
        
        return null;
    }
}
