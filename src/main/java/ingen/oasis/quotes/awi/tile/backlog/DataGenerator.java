package ingen.oasis.quotes.awi.tile.backlog;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.interapp.metric.IMetric2;

import istad.chs.UserContext;

import norian.util.NString;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;

/**
 * This is the code that builds the data for our Metric.
 * The data is stored in the snapshot for our metric instance
 * So then our tile page just has some REALLY simple code which draws the tile by looking up the snapshot
 */
public class DataGenerator implements IMetric2 {

    /**
     * Metric batch generator: queries the data, serialises it into the snapshot, and can send an
     * email.
     */
    protected UserContext context; //The context 

    protected METRIC metric; //The metric we are working on    
    protected METRIC_SNAPSHOT previousSnapShot; //Our previous snapshot 
    
    public void setValues(UserContext context, METRIC metric) throws Exception {
        this.context = context; //Save the context 
        this.metric = metric; //Reference to the metric        
    }

    /**
     * This is the function where we will
     * 1) Get latest data from DB
     * 2) Build the day model for the data
     * 3) Save this to the snapshot so it can be retrieved by the tile instance
     */
    public void setSnapshotResultData(METRIC_SNAPSHOT snap) throws Exception {
        // The snapshot is built from the metric's saved parameters, so edits apply only after they
        // are saved.
        Parameters parms  = new Parameters(context, metric);
        
        DataSets dss = new DataSets(context); //The DataSets we will be creating to add to snapshot
        //** All of the filters are CSV values, so null or blank values are skipped ** 
        if (!NString.isBlank(parms.getUserFilter(context))){
            dss.setUserIDFilters(parms.getUserFilter(context));
        }
        if (!NString.isBlank(parms.getWorkGroupFilters(context))){
            dss.setWorkTerritoryFilters(parms.getWorkGroupFilters(context));
        }
        if (!NString.isBlank(parms.getQuoteSortBy())){
            dss.setQuoteSortBy(parms.getQuoteSortBy());
        }
        if (!NString.isBlank(parms.getQuoteStatus())){
            dss.setQuoteStatus(parms.getQuoteStatus());
        }
        // These six filters all go through setQuoteStatus, so each one replaces the value set
        // before it, and the last non-blank filter wins.
        if (!NString.isBlank(parms.getVerticalMarketFilters(context))){
            dss.setQuoteStatus(parms.getVerticalMarketFilters(context));
        }
        if (!NString.isBlank(parms.getManufacturerFilters(context))){
            dss.setQuoteStatus(parms.getManufacturerFilters(context));
        }
        if (!NString.isBlank(parms.getCustomerFilters(context))){
            dss.setQuoteStatus(parms.getCustomerFilters(context));
        }
        if (!NString.isBlank(parms.getSpecifiersFilters(context))){
            dss.setQuoteStatus(parms.getSpecifiersFilters(context));
        }
        if (!NString.isBlank(parms.getSalesAccountFilters(context))){
            dss.setQuoteStatus(parms.getSalesAccountFilters(context));
        }
        if (!NString.isBlank(parms.getQuoterFilters(context))){
            dss.setQuoteStatus(parms.getQuoterFilters(context));
        }
        
        //Build the day model and print it
        DayModel dm = new DayModel(dss.getStartDate(), 5); //First 5 weeks
        dss.addAllToModel(dm);
        dm.print();
             
        
        //Now put into snapshot
        IXMLNode n = dss.getXML();
        // The stored XML is what ControlData.getDataSets parses later, so both sides must keep the
        // same format.
        String strXML = DocWriter.getInstance().getString(n);
        
        snap.setRawData(strXML);    
        
        
        //Send an email if the metric is set up to do so
        if(parms.isSendEmail())
        {
            // The email is sent after the raw data has been set on the snapshot.
            SendDailyEmail email = new SendDailyEmail(metric, dss);
            email.sendEmail(context);
        }
        
        
    }

    public void setPreviousSnapShot(METRIC_SNAPSHOT snapshot) {
        this.previousSnapShot = snapshot;
    }

 }
