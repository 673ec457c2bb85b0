/*
 * Creates a new bid record from a JSON request, in one of three shapes chosen by ProjectType: a
 * full project with a phase and a quote, a standalone simple quote, or a daily quote tied to an
 * existing customer. process unwraps the request and hands its createData object to createProject.
 * createProject copies the GeneralData, StatusData, PlanningData and InternalData sections onto
 * the new records and resolves specifiers through getSpecifiers. It then saves commission splits
 * and search tags, saves the records and releases their locks. The reply carries a Created flag
 * and a relative URL to the new quote's editor page, or an error entry if any Exception is thrown.
 */
package ingen.oasis.projects.awi.create.nww.api;

import ingen.oasis.contacts.json.ContactJson;
import ingen.oasis.customers.dc.specifiers.CustomerWithRole;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IProjectTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.interapp.table.TableDataJson;
import ingen.oasis.projects2.ProjectTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;
import ingen.oasis.salesaccounts.json.SalesAccountJson;
import ingen.oasis.specifiers.json.SpecifierJson;
import ingen.oasis.tags.awi.api.SaveSearchTagsData;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.quotes.CHSC_QUOTELINEQUANTITY;
import istad.chs.quotes.CHSC_QUOTESPLIT;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import norian.json.JArray;
import norian.json.JObject;
import norian.math.BDMath;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class CreateNewProject extends BaseAxiosApi
{

    CHSC_QUOTELINEQUANTITY[] qlq = null;
    private String URI_KEY = "quoteuri";

    public CreateNewProject()
    {
    }

    /**
     * A successful call returns the new object built by createProject, not jResponse. jResponse is
     * returned only when something throws, and then it carries an added error entry. Because any
     * Exception is caught here, a missing section, a null ProjectType or an unparseable influence
     * number further down ends as this error reply instead of propagating to the caller.
     */
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
    {
        try
        {
            JObject jData = getRequest(jRequest);
            JObject jCreate = jData.getObjectForKey("createData");
            return createProject(ctx, jCreate);
        }
        catch( Exception ex)
        {
            Debug.getInstance().log("Error creating project........");
            Debug.getInstance().log(ex);
            jResponse.set("error", "Error creating project........");
        }
        return jResponse;
    }


    /**
     * Created is true only when one of the three switch cases runs to its end. An unrecognized
     * ProjectType, a blank name in the project case or an unresolved customer in the daily case
     * all leave Created false and ProjectURL empty.
     */
    private JObject createProject(APIContext ctx, JObject jCreate) throws Exception
    {
        JObject response = new JObject();
        boolean bCreated = false;
        String strProjectURL = "";
        // Auto split calculation defaults to on and is overridden only when a SpecifiersData
        // section is sent; the same value is then applied to whichever quote gets created.
        boolean bAutoSplitCalc = true;

        String strProjectType = jCreate.getStringForKey("ProjectType");

        JObject jGeneralData = jCreate.getObjectForKey("GeneralData");
        JObject jStatusData = jCreate.getObjectForKey("StatusData");
        JObject jPlanningData = jCreate.getObjectForKey("PlanningData");
        JObject jInternal = jCreate.getObjectForKey("InternalData");
        JObject jSpecifiersData = jCreate.getObjectForKey("SpecifiersData");
        if( jSpecifiersData != null )
        {
            bAutoSplitCalc = jSpecifiersData.getBooleanForKey("bAutoSplitCalc");
        }
        JObject jSalesAccountData = jCreate.getObjectForKey("SalesAccountData");
        JObject jSearchTagsData = jCreate.getObjectForKey("SearchTagsData");

        // GeneralData, StatusData, PlanningData and InternalData are read without null checks, so
        // the cases need them present. SalesAccountData and SearchTagsData are likewise
        // dereferenced unconditionally in every case that reaches the splits step.
        String strProjectName = jGeneralData.getStringForKey("ProjectName");

        CHSC_PROJECT proj;
        IProjectTransactionSet pts;
        IPhaseTransactionSet phts;
        IQuoteTransactionSet qts;

        JArray jSalesAccounts = null;
        JArray jSearchTagsDataRows = null;

        // Switching on a String throws NullPointerException when ProjectType is null, which
        // process turns into its error reply. Values other than the three labels match no case, so
        // nothing is created.
        switch( strProjectType )
        {
            case "project":
                // A blank project name skips the whole project case, so nothing is saved and the
                // reply reports Created false.
                if( !NString.isBlank(strProjectName) )
                {
                    proj = new CHSC_PROJECT( ctx.getUserContext() );
                    // The phase is created from this transaction set and the quote from the phase,
                    // so the quote is linked to the project through that chain. All three are
                    // saved further below, from the quote outward.
                    pts = new ProjectTransactionSet( ctx.getUserContext(), proj );

                    proj.setProjectName( strProjectName );
                    proj.setLocation( jGeneralData.getStringForKey("Location") );
                    proj.setLocationState( jGeneralData.getStringForKey("StateProv"));
                    // Active goes onto the project as the raw string; further down it goes onto
                    // the phase as a converted boolean.
                    proj.setActive( jStatusData.getStringForKey("Active"));
                    proj.setCreateTerritoryID( jInternal.getStringForKey("Workgroup"));

                    phts = pts.newPhase();
                    qts = phts.newQuote();

                    // Absent or blank phase and bid names fall back to Initial Phase and Initial
                    // Bid, so both new records get a name.
                    String strPhaseName = jGeneralData.getStringForKey("PhaseName");
                    if( NString.blank(strPhaseName) ) strPhaseName = "Initial Phase";
                    String strBidName = jGeneralData.getStringForKey("BidName");
                    if( NString.blank(strBidName) ) strBidName = "Initial Bid";
                    phts.setPhaseName( strPhaseName );
                    qts.getQuote().setBidName(strBidName);

                    qts.getQuote().setLocation( jGeneralData.getStringForKey("Location") );
                    qts.getQuote().setLocationState( jGeneralData.getStringForKey("StateProv"));

                    phts.getPhase().setOwner( jGeneralData.getStringForKey("Owner"));
                    // These flags arrive as strings and are converted to booleans for the phase,
                    // whereas the simple and daily cases pass the same strings straight to the
                    // quote.
                    phts.setSpecRegistration( NString.convertStringToBoolean( jGeneralData.getStringForKey("SpecRegistration") ) );
                    phts.setNationalAccount( NString.convertStringToBoolean( jGeneralData.getStringForKey("NationalAccount") ) );
                    phts.setBidBoard( NString.convertStringToBoolean( jStatusData.getStringForKey("ShowOnBidBoard") ) );
                    phts.setActive( NString.convertStringToBoolean( jStatusData.getStringForKey("Active") ) );
                    phts.setFileCode( jStatusData.getStringForKey("FileCode") );

                    qts.getQuote().setStatus( jStatusData.getIntegerForKey("CurrentStatus") );

                    // Each date is parsed in its own try block, so a bad or absent value leaves
                    // only that date unset and does not stop the creation. Start and bid dates use
                    // the Oasis standard parser, while the completion date uses
                    // DateUtil.parseDate.
                    try
                    {
                        Date startDate = DateUtil.parseOasisDateStandard( jPlanningData.getStringForKey("StartDate") );
                        if( startDate != null )
                        {
                            phts.getPhase().setStartDate( startDate );
                        }
                    } catch( Exception nDate ){ /* no date */ }

                    try
                    {
                        Date bidDate = DateUtil.parseOasisDateStandard( jPlanningData.getStringForKey("CurrentBidDate") );
                        if( bidDate != null )
                        {
                            phts.setCurrentBidDate(bidDate);
                        }
                    } catch( Exception nDate ){ /* no date */ }

                    try
                    {
                        java.util.Date compDate = DateUtil.parseDate( jPlanningData.getStringForKey("CompletionDate") );
                        if( compDate != null )
                        {
                            phts.getPhase().setCompletionDate( compDate );
                        }
                    } catch( Exception nDate ){ /* no date */ }

                    phts.setVertical( jPlanningData.getStringForKey("VerticalMarket") );

                    int nSquareFootage = jPlanningData.getIntegerForKey( "SquareFootage" );
                    // A square footage of -1 is treated as not supplied and leaves the phase's
                    // value untouched.
                    if( nSquareFootage != -1 )
                    {
                        phts.getPhase().setSquareFootage( nSquareFootage );
                    }

                    phts.getPhase().setValuation( jPlanningData.getBigDecimalForKey("Valuation") );
                    phts.getPhase().setValuationLighting( jPlanningData.getBigDecimalForKey("ValuationLighting"));
                    phts.getPhase().setValuationControls( jPlanningData.getBigDecimalForKey("ValuationControls"));
                    phts.getPhase().setSpecifiedProject( jPlanningData.getStringForKey("SpecifiedProject") );
                    phts.getPhase().setImportantProject( jPlanningData.getStringForKey("ImportantProject") );
                    phts.getPhase().setPSpecified( jPlanningData.getBigDecimalForKey("PercentSpecified"));
                    phts.getPhase().setPApproved( jPlanningData.getBigDecimalForKey("PercentApproved"));

                    JObject jRank = jPlanningData.getObjectForKey("ProjectRank");
                    // ProjectRank is an object whose ID becomes the stored rank; without the
                    // object the rank stays unset.
                    if( jRank != null )
                    {
                        phts.getPhase().setProjectRank(jRank.getIntegerForKey("ID"));
                    }

                    phts.setQuoterUserID( jInternal.getStringForKey("Quoter"));
                    phts.setCSRUserID( jInternal.getStringForKey("CSR"));
                    // Workgroup sets the creation territory on both the project and its quote.
                    // ResellCompany goes to the phase here but to setBSID on the quote in the
                    // other two cases.
                    qts.getQuote().setCreateTerritoryID( jInternal.getStringForKey("Workgroup"));
                    phts.setResellCompanyID( jInternal.getStringForKey("ResellCompany"));

                    // getSpecifiers resolves specifiers against existing distributor records, and
                    // entries that match none are dropped.
                    if( jSpecifiersData != null )
                    {
                        JArray jArrSpecs = jSpecifiersData.getArrayAtPath("specifiers");
                        ArrayList<ICustomerWithRole> specifiers = getSpecifiers( ctx.getUserContext(), jArrSpecs );
                        phts.setSpecifiers(specifiers);
                    }

                    qts.getQuote().setAutoSplitCalc(NString.convertBooleanToString(bAutoSplitCalc));

                    // Each sales account row yields one commission split, saved immediately on the
                    // connection and keyed by the quote's DBID and QuoteID as they read at this
                    // point. Rows with a blank account value are skipped. For example, a row with
                    // Account value A12 and Percent value 40 becomes a split for account A12 whose
                    // commission percent is 40, converted through BDMath.convert.
                    jSalesAccounts = jSalesAccountData.getArrayForKey("salesAccountDataRows");
                    if( jSalesAccounts != null )
                    {
                        for( int i = 0; i < jSalesAccounts.getSize(); i++ )
                        {
                            JObject jAccount = jSalesAccounts.getObject(i).getObjectAtPath("Account");
                            TableDataJson tdjAccount = new TableDataJson( jAccount );

                            JObject jPercent = jSalesAccounts.getObject(i).getObjectAtPath("Percent");
                            TableDataJson tdjPercent = new TableDataJson( jPercent );

                            if( !NString.isBlank(tdjAccount.getDataValue()) )
                            {
                                CHSC_QUOTESPLIT split = new CHSC_QUOTESPLIT( ctx.getUserContext(), qts.getQuote().getDBID(), qts.getQuote().getQuoteID() );
                                split.setAccountID(tdjAccount.getDataValue());
                                split.setPercentOfCommission(BDMath.convert(tdjPercent.getDataValue()));
                                split.save(ctx.getConnection());
                            }
                        }
                    }

                    // When no tag rows are sent, the gap is only logged and creation carries on.
                    // Here tags are attached through the phase transaction set; in the other cases
                    // they go through the quote transaction set.
                    jSearchTagsDataRows = jSearchTagsData.getArrayForKey("searchTagsDataRows");
                    if( jSearchTagsDataRows != null )
                    {
                        SaveSearchTagsData saveTags = new SaveSearchTagsData();
                        saveTags.setApiContext( ctx );
                        saveTags.saveQuoteTags( phts, jSearchTagsDataRows );
                    } else
                    {
                        Debug.getInstance().log("Error creating Search Tags........");
                    }

                    // Saving runs from the quote to the phase to the project, and the project is
                    // written directly on the connection.
                    qts.save( ctx.getUserContext() );
                    phts.save( ctx.getUserContext(), true);
                    proj.save( ctx.getConnection() );

                    bCreated = true;

                    // The URL is relative and opens the bid editor on the new quote; with DBID 3
                    // and QuoteID 1507 it reads ?PageID=BidEditorEditItems:quote:3:1507.
                    strProjectURL = "?PageID=BidEditorEditItems:quote:" + qts.getQuote().getDBID() + ":" + qts.getQuote().getQuoteID();

                    // clear locks
                    phts.setLock( false );
                    // Locks are released only after all three saves have returned. If a save
                    // throws, control passes to process and these releases are skipped.
                    proj.setLock( ctx.getUserContext(), false );

                }
                break;

            case "simple":
                // A simple quote has no project or phase records; the project name is stored as a
                // plain field on the quote.
                QUOTE simpleQuote = QUOTE_Factory.getInstance().newCHSC_QUOTE(ctx.getUserContext());
                QuoteTransactionSet simpleQts = new QuoteTransactionSet(ctx.getUserContext(), null, simpleQuote, false );

                simpleQts.getQuote().setProject( strProjectName );
                simpleQts.getQuote().setLocation( jGeneralData.getStringForKey("Location") );
                simpleQts.getQuote().setLocationState( jGeneralData.getStringForKey("StateProv"));
                // Unlike the project case, these flags keep the request's string form. From
                // PlanningData only the bid date and the vertical market are used.
                simpleQts.getQuote().setSpecRegistration( jGeneralData.getStringForKey("SpecRegistration") );
                simpleQts.getQuote().setNationalAccount( jGeneralData.getStringForKey("NationalAccount"));
                simpleQts.getQuote().setStatus( jStatusData.getIntegerForKey("CurrentStatus") );

                try
                {
                    Date bidDate = DateUtil.parseOasisDateStandard( jPlanningData.getStringForKey("CurrentBidDate") );
                    if( bidDate != null )
                    {
                        simpleQts.getQuote().setBidDate(bidDate);
                    }
                } catch( Exception nDate ){ /* no date */ }
                simpleQts.getQuote().setVerticalMarket( jPlanningData.getStringForKey("VerticalMarket"));
                simpleQts.getQuote().setQuoterUserID( jInternal.getStringForKey("Quoter"));
                simpleQts.getQuote().setCSRUserID( jInternal.getStringForKey("CSR"));
                simpleQts.getQuote().setCreateTerritoryID( jInternal.getStringForKey("Workgroup"));
                // ResellCompany is stored on the quote through setBSID.
                simpleQts.getQuote().setBSID( jInternal.getStringForKey("ResellCompany"));

                if( jSpecifiersData != null )
                {
                    JArray jArrSpecs = jSpecifiersData.getArrayAtPath("specifiers");
                    ArrayList<ICustomerWithRole> specifiers = getSpecifiers( ctx.getUserContext(), jArrSpecs );
                    simpleQts.setSpecifiers(specifiers);
                }

                simpleQts.getQuote().setAutoSplitCalc(NString.convertBooleanToString(bAutoSplitCalc));

                // Splits follow the same rule as in the project case: one saved split per row with
                // a non-blank account value, keyed by this quote's identifiers.
                jSalesAccounts = jSalesAccountData.getArrayForKey("salesAccountDataRows");
                if( jSalesAccounts != null )
                {
                    for( int i = 0; i < jSalesAccounts.getSize(); i++ )
                    {
                        JObject jAccount = jSalesAccounts.getObject(i).getObjectAtPath("Account");
                        TableDataJson tdjAccount = new TableDataJson( jAccount );

                        JObject jPercent = jSalesAccounts.getObject(i).getObjectAtPath("Percent");
                        TableDataJson tdjPercent = new TableDataJson( jPercent );

                        if( !NString.isBlank(tdjAccount.getDataValue()) )
                        {
                            CHSC_QUOTESPLIT split = new CHSC_QUOTESPLIT( ctx.getUserContext(), simpleQts.getQuote().getDBID(), simpleQts.getQuote().getQuoteID() );
                            split.setAccountID(tdjAccount.getDataValue());
                            split.setPercentOfCommission(BDMath.convert(tdjPercent.getDataValue()));
                            split.save(ctx.getConnection());
                        }
                    }
                }

                jSearchTagsDataRows = jSearchTagsData.getArrayForKey("searchTagsDataRows");
                if( jSearchTagsDataRows != null )
                {
                    SaveSearchTagsData saveTags = new SaveSearchTagsData();
                    saveTags.setApiContext( ctx );
                    saveTags.saveQuoteTags( simpleQts, jSearchTagsDataRows );
                } else
                {
                    Debug.getInstance().log("Error creating Search Tags........");
                }

                // Only the quote transaction set is saved here, and its lock is cleared after the
                // URL has been built.
                simpleQts.save( ctx.getUserContext() );

                bCreated = true;

                strProjectURL = "?PageID=BidEditorEditItems:quote:" + simpleQts.getQuote().getDBID() + ":" +
                        simpleQts.getQuote().getQuoteID();

                simpleQts.setLock(false);

                break;
            case "daily":
                JObject jCustomer = jGeneralData.getObjectForKey("Customer");

                CHSC_DISTRIBUTORS dist = null;
                // A daily quote is created only for an existing customer. The Customer object must
                // carry a non-blank CustomerID that resolves to a distributor record; otherwise
                // the case ends with Created false and nothing saved.
                if( jCustomer != null )
                {
                    String strCustomerID = jCustomer.getStringForKey("CustomerID");
                    if( !NString.isBlank( strCustomerID ) )
                    {
                        dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), strCustomerID );
                    }
                }
                if( dist != null) {
                    // The quote is created from the resolved distributor, and from here on the
                    // steps follow the simple case.
                    QUOTE dailyQuote = QUOTE_Factory.getInstance().newCHSC_QUOTE(ctx.getUserContext(),dist);
                    QuoteTransactionSet dailyQts = new QuoteTransactionSet(ctx.getUserContext(), null, dailyQuote, false );

                    dailyQts.getQuote().setProject( strProjectName );
                    dailyQts.getQuote().setLocation( jGeneralData.getStringForKey("Location") );
                    dailyQts.getQuote().setLocationState( jGeneralData.getStringForKey("StateProv"));
                    dailyQts.getQuote().setSpecRegistration( jGeneralData.getStringForKey("SpecRegistration") );
                    dailyQts.getQuote().setNationalAccount( jGeneralData.getStringForKey("NationalAccount"));
                    dailyQts.getQuote().setStatus( jStatusData.getIntegerForKey("CurrentStatus") );

                    try
                    {
                        Date bidDate = DateUtil.parseOasisDateStandard(jPlanningData.getStringForKey("CurrentBidDate"));
                        if ( bidDate != null) {
                            dailyQts.getQuote().setBidDate(bidDate);
                        }
                    } catch( Exception nDate ){ /* no date */ }
                    dailyQts.getQuote().setVerticalMarket( jPlanningData.getStringForKey("VerticalMarket"));
                    dailyQts.getQuote().setQuoterUserID( jInternal.getStringForKey("Quoter"));
                    dailyQts.getQuote().setCSRUserID( jInternal.getStringForKey("CSR"));
                    dailyQts.getQuote().setCreateTerritoryID( jInternal.getStringForKey("Workgroup"));
                    dailyQts.getQuote().setBSID( jInternal.getStringForKey("ResellCompany"));

                    if( jSpecifiersData != null )
                    {
                        JArray jArrSpecs = jSpecifiersData.getArrayAtPath("specifiers");
                        ArrayList<ICustomerWithRole> specifiers = getSpecifiers( ctx.getUserContext(), jArrSpecs );
                        dailyQts.setSpecifiers(specifiers);
                    }

                    dailyQts.getQuote().setAutoSplitCalc(NString.convertBooleanToString(bAutoSplitCalc));

                    jSalesAccounts = jSalesAccountData.getArrayForKey("salesAccountDataRows");
                    if (jSalesAccounts != null)
                    {
                        for (int i = 0; i < jSalesAccounts.getSize(); i++) {
                            JObject jAccount = jSalesAccounts.getObject(i).getObjectAtPath("Account");
                            TableDataJson tdjAccount = new TableDataJson(jAccount);

                            JObject jPercent = jSalesAccounts.getObject(i).getObjectAtPath("Percent");
                            TableDataJson tdjPercent = new TableDataJson(jPercent);

                            if (!NString.isBlank(tdjAccount.getDataValue())) {
                                CHSC_QUOTESPLIT split = new CHSC_QUOTESPLIT(ctx.getUserContext(), dailyQts.getQuote().getDBID(), dailyQts.getQuote().getQuoteID());
                                split.setAccountID(tdjAccount.getDataValue());
                                split.setPercentOfCommission(BDMath.convert(tdjPercent.getDataValue()));
                                split.save(ctx.getConnection());
                            }
                        }
                    }

                    jSearchTagsDataRows = jSearchTagsData.getArrayForKey("searchTagsDataRows");
                    if (jSearchTagsDataRows != null) {
                        SaveSearchTagsData saveTags = new SaveSearchTagsData();
                        saveTags.setApiContext(ctx);
                        saveTags.saveQuoteTags(dailyQts, jSearchTagsDataRows);
                    } else {
                        Debug.getInstance().log("Error creating Search Tags........");
                    }

                    // The URL reads the quote's DBID and QuoteID after this save, in the same form
                    // as in the other cases.
                    dailyQts.save(ctx.getUserContext());

                    bCreated = true;

                    strProjectURL = "?PageID=BidEditorEditItems:quote:" + dailyQts.getQuote().getDBID() + ":" +
                            dailyQts.getQuote().getQuoteID();

                    dailyQts.setLock(false);
                }
                break;
        }

        // Both keys are set on every path that returns normally, and ProjectURL stays empty when
        // nothing was created.
        response.set("Created", bCreated);
        response.set("ProjectURL", strProjectURL );

        return response;
    }

    /**
     * Builds one CustomerWithRole for each array entry whose ID matches a distributor, copying its
     * role, influence and name plus an optional sales user and contact. Entries with no matching
     * distributor are left out without notice, so the list can be shorter than the input or empty.
     */
    private ArrayList<ICustomerWithRole> getSpecifiers(UserContext context, JArray specifiersArr ) throws SQLException {
        ArrayList<ICustomerWithRole> specifiers = new ArrayList<>();

        for( int idx=0; idx<specifiersArr.getSize(); idx++ )
        {
            SpecifierJson json = new SpecifierJson( specifiersArr.getObject(idx) );
            CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor( context, json.getID() );

            if( dist != null )
            {
                CustomerWithRole specifier = new CustomerWithRole( context );

                specifier.setRole( json.getRole() );
                specifier.setDistributorID( dist.getDistributorID() );
                // Influence must be a decimal integer string such as 25. Integer.parseInt throws
                // NumberFormatException on anything else, including null or blank, and that aborts
                // the whole creation through process.
                specifier.setSalesInfluence( Integer.parseInt( json.getInfluence() ) );

                SalesAccountJson sales = json.getSalesUser();
                // A sales user is attached only when the JSON holds one and it matches an existing
                // user, and the stored ID is the one read back from that user record.
                if( sales.hasData() )
                {
                    CHSC_USERS user = CHSC_USERS.getUser( context, sales.getID() );
                    if( user != null )
                    {
                        specifier.setSalesUserID( user.getUserID() );
                    }
                }

                ContactJson contact = json.getContact();
                // The contact reference is kept only if its DBID and ID pair resolves to an
                // existing contact; otherwise the specifier has no contact.
                CHSC_CONTACTS cont = CHSC_CONTACTS_Factory.getInstance().getContact( context, contact.getDBID(), contact.getID() );
                if( cont != null )
                {
                    specifier.setContact( contact.getDBID(), contact.getID() );
                }

                // The specifier's name fills both the customer name and the free-form description.
                specifier.setCustomerName( json.getName() );
                specifier.setFreeFormDescription( json.getName() );

                specifiers.add( specifier );
            }
        }

        return specifiers;
    }

}
