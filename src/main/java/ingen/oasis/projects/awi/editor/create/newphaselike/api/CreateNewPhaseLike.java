/*
 * Creates a new phase and bid under the same project as an existing quote, filling them from
 * request data and copying chosen option lines from that quote. process reads the quote URI from
 * the query string and the "createData" object from the request body, then hands both to
 * createPhase. createPhase loads the project model, creates and fills the new phase and quote,
 * saves them, and then copies the lines picked through getSelectedQuoteOptions. That method relies
 * on getFromQuote to group the source quote's rows by option, and on getOptionFromArray and
 * getLineFromArray to match request entries by ID. The reply holds a Created flag and an editor
 * URL for the new phase.
 */
package ingen.oasis.projects.awi.editor.create.newphaselike.api;

import ingen.oasis.contacts.json.ContactJson;
import ingen.oasis.customers.dc.specifiers.CustomerWithRole;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IProjectTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.interapp.table.TableDataJson;
import ingen.oasis.projects.awi.editor.ProjectEditorSource;
import ingen.oasis.projects.awi.editor.model.BOM_group;
import ingen.oasis.projects2.PhaseTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.data.QUOTELINE;
import ingen.oasis.quotes2.data.QUOTELINE_Factory;
import ingen.oasis.salesaccounts.json.SalesAccountJson;
import ingen.oasis.specifiers.json.SpecifierJson;
import ingen.oasis.tags.awi.api.SaveSearchTagsData;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTELINEQUANTITY;
import istad.chs.quotes.CHSC_QUOTESPLIT;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.sql.DBObject;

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

/**
 * API endpoint that turns a "createData" request into a new phase copied from a quote; each call
 * builds its own state from the request, so a fresh instance per request, as the handler does, is
 * enough.
 */
public class CreateNewPhaseLike extends BaseAxiosApi
{
   CHSC_QUOTELINEQUANTITY[] qlq = null;
   
   /**
    * Name of the query parameter that carries the URI of the source quote, read by getURI.
    */
   private String URI_KEY = "quoteuri";
   
   /**
    * Process API
    *
    * @param ctx - APIContext - current api context
    * @param jResponse - JObject - api return response
    * @param jRequest - JSON - data or message body from request
    * @param mon - IMonitor object to display feedback
    * @param mm - MimeMessage object to hold attachments or files
    * @return
    * @throws Exception 
    */
   @Override
   public JObject process(APIContext ctx,
                          IMonitor mon,
                          JObject jResponse,
                          JObject jRequest,
                          MimeMessage mm) throws Exception
   {
      // Any exception from reading the request or creating the phase is logged and turned into an
      // "error" entry on the passed-in jResponse, which is then returned instead of a createPhase
      // result.
      try
      {
         String strURI = getURI(ctx);
         JObject jData = getRequest(jRequest);
         JObject jCreate = jData.getObjectForKey("createData");         
         // On success the new JObject from createPhase replaces jResponse, so anything already set
         // on jResponse is not returned.
         return createPhase(ctx, strURI, jCreate);         
      }
      catch (Exception ex)
      {
         Debug.getInstance().log("Error creating phase........");
         Debug.getInstance().log(ex);      
         jResponse.set("error", "Error creating phase........");
      }
      return jResponse;
   }
   
   
   

   /**
    * Create Phase And Related Data
    * @param ctx
    * @param strURI
    * @param jCreate
    * @return
    * @throws Exception 
    */
   private JObject createPhase(APIContext ctx, String strURI, JObject jCreate) throws Exception
   {
      // The defaults (Created false, empty PhaseURL) are what the caller gets when the URI is
      // blank, resolves to nothing, or is not a quote.
      JObject response = new JObject();
      boolean bCreated = false;
      String strPhaseURL = "";
      if (!NString.blank(strURI))
      {
         URIToObject uto = new URIToObject(strURI);
         DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
         if (dbo != null)
         {
            // Only a quote transaction can act as the source; any other object type falls through
            // to the default response.
            if (dbo instanceof _CHSC_QUOTE)
            {
               ProjectEditorSource pSource = new ProjectEditorSource();
               pSource.setContext(ctx.getUserContext());
               pSource.setURI(strURI);
               if (pSource != null)
               {
                  JObject jGeneralData = jCreate.getObjectForKey("GeneralData");
                  JObject jStatusData = jCreate.getObjectForKey("StatusData");
                  JObject jPlanningData = jCreate.getObjectForKey("PlanningData");
                  JObject jInternal = jCreate.getObjectForKey("InternalData");
                  JObject jSpecifiersData = jCreate.getObjectForKey("SpecifiersData");
                  // The auto split flag is read with the specifier section but only stored on the
                  // new quote, as a string, after the specifiers are set.
                  boolean bAutoSplitCalc = jSpecifiersData.getBooleanForKey("bAutoSplitCalc");
                  JObject jSalesAccountData = jCreate.getObjectForKey("SalesAccountData");
                  JObject jSearchTagsData = jCreate.getObjectForKey("SearchTagsData");
                  JArray jOptionsData = jCreate.getArrayForKey("OptionsData");
                  
                  IProjectTransactionSet pts = pSource.getProjectModel().getProjectTS();
                  
                  // The existing phase's current quote is the template: it seeds the new quote,
                  // supplies the next line UID and is where option lines are copied from.
                  PhaseTransactionSet phSet = (PhaseTransactionSet) pSource.getProjectModel().getPhaseTS();
                  QuoteTransactionSet qSet = (QuoteTransactionSet) phSet.getCurrentQuoteTransactionSet();
                  
                  PhaseTransactionSet phasetsNew = (PhaseTransactionSet) pts.newPhase();
                  
                  // The second argument is true only when the global preference
                  // NEW_PHASE_COPY_CUSTOMER is exactly "Y"; an unset preference defaults to "N",
                  // so the customer is not copied.
                  QuoteTransactionSet qtsNew = (QuoteTransactionSet) phasetsNew.newQuote(qSet.getQuote(), 
                          ctx.getUserContext().getGlobalPreferences(null).get("NEW_PHASE_COPY_CUSTOMER", "N").equals("Y"));
                  
                  String strPhaseName = jGeneralData.getStringForKey("PhaseName");
                  // Blank names fall back to fixed defaults, so the phase and bid always get a
                  // name even when the form left them empty.
                  if (NString.blank(strPhaseName))
                     strPhaseName = "Copied Phase";
                  String strBidName = jGeneralData.getStringForKey("BidName");
                  if (NString.blank(strBidName))
                     strBidName = "Copied Bid";
                                           
                  
                  phasetsNew.setPhaseName(strPhaseName);
                  
                  qtsNew.getQuote().setBidName(strBidName);
                  
                  //// General Data
                  phasetsNew.setLocation(jGeneralData.getStringForKey("Location"));   
                  phasetsNew.setLocationState(jGeneralData.getStringForKey("StateProv"));                  
                  phasetsNew.getPhase().setOwner(jGeneralData.getStringForKey("Owner"));
                  phasetsNew.setSpecRegistration(NString.convertStringToBoolean(jGeneralData.getStringForKey("SpecRegistration")));
                  phasetsNew.setNationalAccount(NString.convertStringToBoolean(jGeneralData.getStringForKey("NationalAccount")));
                  phasetsNew.setVertical(jGeneralData.getStringForKey("VerticalMarket")); 
                  
                  //// Status Data
                  try
                  {
                     // CurrentBidDate                                    
                     Date bidDate = DateUtil.parseDate(jStatusData.getStringForKey("CurrentBidDate"));
                     // Each date is parsed in its own try block, so a bad or missing date leaves
                     // only that field unset and does not stop the phase from being created.
                     if (bidDate != null)
                        phasetsNew.setCurrentBidDate(bidDate);                  
                  }
                  catch (Exception ex) {}                
                  // ShowOnBidBoard
                  phasetsNew.setBidBoard(NString.convertStringToBoolean(jStatusData.getStringForKey("ShowOnBidBoard")));
                  // Active
                  phasetsNew.setActive(NString.convertStringToBoolean(jStatusData.getStringForKey("Active")));
                  // FileCode
                  phasetsNew.setFileCode(jStatusData.getStringForKey("FileCode"));
                  // CurrentStatus
                  CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCodeWC(ctx.getConnection(), jStatusData.getIntegerForKey("CurrentStatus"));
                  // The status is looked up by its code; an unknown code leaves the new quote's
                  // status untouched.
                  if (status != null)
                     qtsNew.getQuote().setStatus(status.getQuoteStatusID());                                                                                                             
                  
                  //// Planning Data
                  // StartDate
                  try
                  {
                     Date startDate = DateUtil.parseDate(jPlanningData.getStringForKey("StartDate"));
                     if (startDate != null)
                        phasetsNew.getPhase().setStartDate(startDate);                       
                  }
                  catch (Exception ex) {}                  
                  // CompletionDate
                  try
                  {
                     Date compDate = DateUtil.parseDate(jPlanningData.getStringForKey("CompletionDate"));
                     if (compDate != null)
                       phasetsNew.getPhase().setCompletionDate(compDate);
                  }
                  catch (Exception ex) {}                  
                  // SquareFootage
                  int nSquareFootage = jPlanningData.getIntegerForKey("SquareFootage");
                  // A value of -1 counts as not supplied and keeps the phase's default square
                  // footage; 0 and any other value are written.
                  if (nSquareFootage != -1)
                     phasetsNew.getPhase().setSquareFootage(nSquareFootage);                                                          
                  // Valuation
                  phasetsNew.getPhase().setValuation(jPlanningData.getBigDecimalForKey("Valuation"));
                  // ValuationLighting
                  phasetsNew.getPhase().setValuationLighting(jPlanningData.getBigDecimalForKey("ValuationLighting"));
                  // ValuationControls
                  phasetsNew.getPhase().setValuationControls(jPlanningData.getBigDecimalForKey("ValuationControls"));
                  // SpecifiedProject
                  phasetsNew.getPhase().setSpecifiedProject(jPlanningData.getStringForKey("SpecifiedProject"));   
                  // ImportantProject
                  phasetsNew.getPhase().setImportantProject(jPlanningData.getStringForKey("ImportantProject"));
                  // PSpecified
                  phasetsNew.getPhase().setPSpecified(jPlanningData.getBigDecimalForKey("PercentSpecified"));                  
                  // PApproved                  
                  phasetsNew.getPhase().setPApproved(jPlanningData.getBigDecimalForKey("PercentApproved"));                  
                  // ProjectRank - JObject ID                  
                  JObject jRank = jPlanningData.getObjectForKey("ProjectRank");
                  // The rank arrives as an object and only its ID is stored; without it the phase
                  // keeps its default rank.
                  if (jRank != null)
                     phasetsNew.getPhase().setProjectRank(jRank.getIntegerForKey("ID"));
                  
                  //// Internal Data
                  // Quoter                  
                  phasetsNew.setQuoterUserID(jInternal.getStringForKey("Quoter"));
                  // CSR                  
                  phasetsNew.setCSRUserID(jInternal.getStringForKey("CSR"));
                  // Workgroup                  
                  qtsNew.getQuote().setCreateTerritoryID(jInternal.getStringForKey("Workgroup"));
                  // ResellCompany                  
                  phasetsNew.setResellCompanyID(jInternal.getStringForKey("ResellCompany"));
                  
                  //// Specifiers Data
                  JArray jArrSpecs = jSpecifiersData.getArrayAtPath("specifiers");
                  // Specifiers are rebuilt from the request through getSpecifiers, which drops any
                  // entry whose distributor is not found.
                  ArrayList<ICustomerWithRole> specifiers = getSpecifiers(ctx.getUserContext(), jArrSpecs);
                  phasetsNew.setSpecifiers(specifiers);
                  qtsNew.getQuote().setAutoSplitCalc(NString.convertBooleanToString(bAutoSplitCalc));
                  
                  //// Sales Accounts Data
                  JArray jSalesAccounts = jSalesAccountData.getArrayForKey("salesAccountDataRows");
                  if (jSalesAccounts != null)
                  {
                     // Each row holds Account and Percent cells; for example Account "A1" with
                     // Percent "40" saves a split giving A1 40 percent of commission on the new
                     // quote, while a row with a blank account is skipped.
                     for (int i = 0; i < jSalesAccounts.getSize(); i++)
                     {                                            
                        JObject jAccount = jSalesAccounts.getObject(i).getObjectAtPath("Account");
                        TableDataJson tdjAccount = new TableDataJson(jAccount);                                             
                        JObject jPercent = jSalesAccounts.getObject(i).getObjectAtPath("Percent");
                        TableDataJson tdjPercent = new TableDataJson(jPercent);
                        if (!NString.isBlank(tdjAccount.getDataValue()))
                        {
                           // The split is written straight to the database, tied to the new
                           // quote's DBID and QuoteID.
                           CHSC_QUOTESPLIT split = new CHSC_QUOTESPLIT(ctx.getUserContext(), qtsNew.getQuote().getDBID(), qtsNew.getQuote().getQuoteID());
                           split.setAccountID(tdjAccount.getDataValue());
                           split.setPercentOfCommission(BDMath.convert(tdjPercent.getDataValue()));                        
                           split.save(ctx.getConnection());
                        }
                     }
                  }
                  //// Search Tags Data
                  JArray jSearchTagsDataRows = jSearchTagsData.getArrayForKey("searchTagsDataRows");
                  // Tags are saved against the new phase; a missing rows array is only logged and
                  // creation goes on.
                  if (jSearchTagsDataRows != null)
                  {                     
                     SaveSearchTagsData saveTags = new SaveSearchTagsData();
                     saveTags.setApiContext(ctx);
                     saveTags.saveQuoteTags(phasetsNew, jSearchTagsDataRows);                     
                  }
                  else
                  {
                     Debug.getInstance().log("Error creating Search Tags........");
                  }

                  // Clears whatever rows newQuote carried over, so the new quote holds only the
                  // lines copied from the selected options below.
                  for (IQuoteTransactionSetRow row : qtsNew.getRows())
                  {
                     qtsNew.removeRow(row);
                  }
                  
                  // Continues the new quote's line UID counter from the source quote, matching the
                  // lines that are later copied from that quote.
                  qtsNew.getQuote().setNextLineUID(qSet.getQuote().getNextLineUID());
                  
                  // The quote is saved before the phase, and both are saved before any option
                  // lines are written against the new quote.
                  qtsNew.save(ctx.getUserContext());
                  
                  phasetsNew.save(ctx.getUserContext(), false);
                  
                  //// Options Data
                  // Save - Selected Options to Quote

                  ArrayList<BOM_group> alOptions = getSelectedQuoteOptions(pSource, jOptionsData);
                  
                  if (!alOptions.isEmpty())
                  {
                     for (BOM_group group : alOptions)
                     {
                        // A group with ID -1 has no header row to copy, so only its selected lines
                        // are written.
                        if (group.getID() != -1)
                        {
                           // The header is found in the source quote by its line UID; if it is
                           // gone, only the group's lines are copied.
                           IQuoteTransactionSetRow row = pSource.getProjectModel().getQuoteTS().getRowByLineUID(group.getID());
                           if (row != null)
                           {
                              // Each copy is created for the new quote, filled from the source
                              // line, then given the new quote's QuoteID and DBID so it is saved
                              // under the new quote and not the source.
                              QUOTELINE quoteLine = QUOTELINE_Factory.getInstance().newCHSC_QUOTELINE(qtsNew.getQuote());
                              quoteLine.copyAll(row.getQuoteLine());
                              quoteLine.setQuoteID(qtsNew.getQuote().getQuoteID());
                              quoteLine.setDBID(qtsNew.getQuote().getDBID());
                              quoteLine.save(ctx.getConnection());  
                           }
                        }
                        
                        // group.getRows holds only the lines marked Selected in the request, as
                        // filtered by getSelectedQuoteOptions.
                        for (IQuoteTransactionSetRow row : group.getRows())
                        {
                           QUOTELINE quoteLine = QUOTELINE_Factory.getInstance().newCHSC_QUOTELINE(qtsNew.getQuote());
                           quoteLine.copyAll(row.getQuoteLine());
                           quoteLine.setQuoteID(qtsNew.getQuote().getQuoteID());
                           quoteLine.setDBID(qtsNew.getQuote().getDBID());
                           quoteLine.save(ctx.getConnection());                           
                        }
                        
                     }
                  }
                                    
                  // Set only after all saves above finished without throwing; a later exception is
                  // handled by process, so false is never sent alongside a half-created phase.
                  bCreated = true;
                  // Generate New Phase - URL
                  URICreator uric = new URICreator(phasetsNew.getPhase());
                  // Builds a relative link that opens the new phase in the general phase editor
                  // page.
                  strPhaseURL = "?PageID=PhaseEditorGeneral:" + uric.getURI();                                                     
               }
            }
         }
      }
      response.set("Created", bCreated);
      response.set("PhaseURL", strPhaseURL);
      return response;
   }
   
   
   private String getURI(APIContext ctx)
   {
      // Reads the source quote URI from the "quoteuri" query parameter.
      String strURI = getQueryParam(ctx, URI_KEY);
      return strURI;
   }
   
  
   /**
    * Group the quote's non-blank lines by option (any option, including lost and abandoned)
    * @param pSource
    * @return the option groups; lines before the first option go into an anonymous group
    * @throws Exception 
    */
   public ArrayList<BOM_group> getFromQuote(ProjectEditorSource pSource)
      throws Exception
   {
      
      // Rows are read in order: for example rows [A, option "X" marked won, B, C] give an
      // "Anonymous Option" group holding A, then an "OPTION X(WIN)" group holding B and C.
      ArrayList<BOM_group> alQuoteLines = new ArrayList<BOM_group>();
      BOM_group g = null;
      
      IQuoteTransactionSet qts = pSource.getProjectModel().getQuoteTS();
      
      for (IQuoteTransactionSetRow row : qts.getRows())
      {
         if (row.isBlank())
            continue;         
         // Only a plain row that comes before any option row starts the anonymous group, which is
         // shown.
         if ((g == null) && (!row.isOptionAny()))
         {
            g = new BOM_group(qts);
            g.setName("Anonymous Option");
            g.setShown(true);
            g.add(row);
            alQuoteLines.add(g);
            continue;
         }
         if (row.isOptionAny())
         {
            // The option's part number becomes part of the group name; a blank part number gives
            // just "OPTION".
            String strOption = row.getPartNumber();
            if (NString.blank(strOption))
               strOption = "OPTION";
            else
               strOption = "OPTION " + strOption;
            g = new BOM_group(qts);
            g.setName(strOption);
            // The option row itself is not added to the group; its LineUID becomes the group ID,
            // which the request's GroupID values are matched against.
            g.setID(row.getLineUID());   
            // Abandoned is checked before lost and lost before won, and abandoned and lost groups
            // are hidden, while other options keep the group's default shown state.
            if (row.isOptionAbandoned())
            {
               g.setName(strOption+"(abandoned)");
               g.setShown(false);
            }
            else
               if (row.isOptionLost())
               {
                  g.setName(strOption+"(lost)");
                  g.setShown(false);
               }
               else
                  if (row.isOptionWin())
                     g.setName(strOption+"(WIN)");
            
            alQuoteLines.add(g);
            continue;
         }
         // A plain row joins the most recent group, whether that group is the anonymous one or an
         // option.
         if (!row.isOptionAny())
            g.add(row);
      }
      
      return alQuoteLines;      
   }
 
   
   
   /**
    * Return List of All Selected BOM Groups From JSON Object/Data
    * @param pSource
    * @param jQuoteOptions
    * @return
    * @throws Exception 
    */
   public ArrayList<BOM_group> getSelectedQuoteOptions(ProjectEditorSource pSource, JArray jQuoteOptions)
      throws Exception
   {
      // Groups are rebuilt from the source quote on every call, and a new group is made for each
      // selected option so the groups from getFromQuote stay untouched.
      ArrayList<BOM_group> alOptions = new ArrayList<>();
      ArrayList<BOM_group> bomGroups = getFromQuote(pSource);       
      
      // With no options array sent, the result is empty and no lines are copied.
      if (jQuoteOptions != null)
      {
         for (BOM_group group : bomGroups)
         {
            // A group missing from the request, or one whose Selected value is not true, is left
            // out.
            JObject jOption = getOptionFromArray(jQuoteOptions, group.getID());
            if (jOption != null)
            {
               if (NString.convertStringToBoolean(jOption.getStringForKey("Selected")))
               {
                  BOM_group g = new BOM_group(group.getTransactionSet());
                  g.setName(group.getName());
                  g.setID(group.getID());
                  for (IQuoteTransactionSetRow row : group.getRows())
                  {
                     JObject jLine = getLineFromArray(jOption.getArrayForKey("Lines"), row.getLineUID());
                     if (jLine != null)
                     {
                        if (NString.convertStringToBoolean(jLine.getStringForKey("Selected")))
                        {
                           g.add(row);
                        }
                     }
                  }
                  alOptions.add(g);
               }
            }
         }
      }
      return alOptions;
   }
   
   
   /**
    * Get JObject from JSON Array (Option(s))
    * @param jAllOptions
    * @param nID
    * @return
    */
   public JObject getOptionFromArray(JArray jAllOptions, int nID)          
   {
      // Linear search by GroupID; the first match wins when IDs repeat, and null means the group
      // was not sent.
      for (int i = 0; i < jAllOptions.getSize(); i++)
      {
         JObject jOption = jAllOptions.getObject(i);
         if (jOption.getIntegerForKey("GroupID") == nID)
         {            
            return jOption;
         }
      }
      return null;
   }

   
   
   
   
   /**
    * Get JObject from JSON Array (Quote Part (Line))
    * @param jAllLines
    * @param nID
    * @return 
    */
   public JObject getLineFromArray(JArray jAllLines, int nID)
   {
      // Linear search by LineUID; the first match wins, and null leaves that line out of the
      // selection.
      for (int i = 0; i < jAllLines.getSize(); i++)
      {
         JObject jLine = jAllLines.getObject(i);
         if (jLine.getIntegerForKey("LineUID") == nID)
         {            
            return jLine;
         }
      }
      return null;
   }


   
   /**
    * Builds a specifier for each request entry whose distributor exists; sales user and contact
    * are set only when the account or contact is found, and the name fills both the customer name
    * and the free-form description.
    */
   private ArrayList<ICustomerWithRole> getSpecifiers(UserContext context, JArray specifiersArr)
      throws SQLException
   {
      ArrayList<ICustomerWithRole> specifiers = new ArrayList<>();
      for (int idx = 0; idx < specifiersArr.getSize(); ++idx)
      {
         SpecifierJson json = new SpecifierJson(specifiersArr.getObject(idx));
         CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, json.getID());
         if (dist != null)
         {
            CustomerWithRole specifier = new CustomerWithRole(context);
            specifier.setRole(json.getRole());
            specifier.setDistributorID(dist.getDistributorID());
            // Integer.parseInt throws on a blank or non-numeric influence, which stops createPhase
            // and is reported by process as a creation error.
            specifier.setSalesInfluence(Integer.parseInt(json.getInfluence()));
            SalesAccountJson sales = json.getSalesAccount();
            CHSC_ACCOUNT account = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context, sales.getID());
            if (account != null)
            {
               specifier.setSalesUserID(account.getAccountID());
            }
            ContactJson contact = json.getContact();
            CHSC_CONTACTS cont = CHSC_CONTACTS_Factory.getInstance()
                    .getContact(context, contact.getDBID(), contact.getID());
            if (cont != null)
            {
               specifier.setContact(contact.getDBID(), contact.getID());
            }
            specifier.setCustomerName(json.getName());
            specifier.setFreeFormDescription(json.getName());
            specifiers.add(specifier);
         }
      }
      return specifiers;
   }
}
