/*
 * Finds the quotes for a win/loss period by building SQL text that selects DBID and QuoteID pairs,
 * running it on the context's connection and loading each hit as a QUOTE through QUOTE_Factory.
 * Quotes with a parent (ParentID not 0) are picked either by the earliest bid date of their
 * revision group or by the highest in-period QuoteID of each group. Quotes with ParentID 0 are
 * picked by their own bid date. Both base queries end in a WHERE clause, and getQueryFilters
 * supplies one extra condition per non-blank filter parameter, each joined with AND. SQLExceptions
 * are logged rather than thrown.
 */
package ingen.oasis.quotes.awi.tile.winloss.result;

import ingen.oasis.quotes.awi.tile.winloss.parameter.WinLossCalculationParameters;
import ingen.oasis.quotes.awi.tile.winloss.parameter.WinLossParameters;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTRANK;
import istad.chs.quotes.CHSC_QUOTE_STATUS;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import norian.sql.Quote;
import norian.util.Debug;
import norian.util.NString;

public class QuoteQueryBuilder 
{
  /**
   * Supplies the connection for every query, every quote load and every rank lookup.
   */
  private final UserContext context;
  /**
   * Built once from the context's connection; the filter methods use it to turn parameter tokens
   * into SQL IN lists, while the date conditions create their own quoter on each call.
   */
  private final Quote sqlQuoter;
  /**
   * Source of every filter parameter, read again each time getQueryFilters runs.
   */
  private final WinLossParameters winlossParams;
  
  public QuoteQueryBuilder(
    UserContext context,
    WinLossParameters params
  )
  {
    this.context = context;
    this.winlossParams = params;
    this.sqlQuoter = Quote.getInstance(context.getAnyConnection());
  }
    
  /**
   * Returns quotes that have a parent; useOriginalBidDate picks between dating a revision group by
   * its earliest bid (true) and taking the latest in-period revision of each group (false).
   */
  public List<QUOTE> getActiveBidsForPeriod( Date startDate, Date endDate, boolean useOriginalBidDate  )
  {
     return getMatchingNonSimpleQuotes( startDate, endDate, useOriginalBidDate);
  }
  
  
  /**
   * Returns quotes with ParentID 0 whose own bid date lies in the period, narrowed by the same
   * filters as the parented queries.
   */
  public List<QUOTE> getSimpleQuotesForPeriod( Date startDate, Date endDate )
  {
    return getMatchingSimpleQuotes( startDate, endDate);  
  }
  
  
  private List<QUOTE> getMatchingNonSimpleQuotes(Date startDate, Date endDate, boolean useOriginalBidDate  )
  {    
    String strQuery = getNonSimpleQuoteQuery( startDate, endDate, useOriginalBidDate );      
    List<QUOTE> foundQuotes = findQuotes(strQuery);
    return foundQuotes;
  }

  /**
   * DBID and QuoteID container (initialized using ResultSet).
   */
  class Pair {
    String strDBID;
    int nQuoteID;
    
    /**
     * Create class using ResultSet info.
     */
    public Pair(ResultSet rset) throws SQLException {      
      // Column order must match the SELECT lists built in this class, which put DBID first and
      // QuoteID second.
      this.strDBID = rset.getString(1);
      this.nQuoteID = rset.getInt(2);
    }
  }
  
  /**
   * Query DB with provided string and wrap found quotes into list.
   */
  private List<QUOTE> findQuotes(String strQuery) {
    List<QUOTE> foundQuotes = new ArrayList<>();    
    
    try {
      // All rows are collected and the result set and statement closed before any QUOTE is loaded,
      // so the factory's lookups never run while this cursor is open.
      List<Pair> al = new ArrayList<>();
      
      // Execute the query and get the results
      try (Statement stmt = context.getAnyConnection().createStatement();
           ResultSet rset = stmt.executeQuery(strQuery)) {
        while(rset.next()) {
          // Convert to a pair and add to list
          al.add(new Pair(rset));
        }
      }
      
      // Process each found pair:
      for(Pair p : al ) {
        // Get a quote using the fully qualified key... utilizes the "QUOTE_Factory.getInstance()" method
        QUOTE quote = QUOTE_Factory.getInstance().getQuote(context, p.strDBID, p.nQuoteID);
        foundQuotes.add(quote);
      }
    } catch (SQLException ex) {
      // A failure while reading rows lands here before any quote is loaded, so the caller then
      // gets an empty list.
      Debug.getInstance().log(ex);
    }
    
    return foundQuotes;
  }
  
  private String getNonSimpleQuoteQuery( Date startDate, Date endDate, boolean useOriginalBidDate )
  {
    StringBuilder builder = new StringBuilder();
    // The base query picks the candidate parented quotes; the filters below only narrow that set.
    if( useOriginalBidDate )
      builder.append( getOrginalBidDateFilterQuery( startDate, endDate));
    else 
       builder.append( getBidDateQuery( startDate, endDate));
      
    
    List<String> filters =  getQueryFilters();
    // Each condition refers to the outer alias quote, so prefixing AND extends the base WHERE
    // clause.
    for(String filter : filters)
    {
      builder.append(" AND ");
      builder.append(filter);
    }
      
    return builder.toString();
  }
  
  
  private String getOrginalBidDateFilterQuery( Date startDate, Date endDate )
  {
    try
    {
      CHSC_QUOTE_STATUS.initCache(context.getAnyConnection());
      // Create a quoter
      Quote queryQuoter = Quote.getInstance(context.getAnyConnection());

      // We cannot use a simple filter on quote.BidDate because we need to consider "original bid date"
      // in the case of chains of revisions, so the earliest bid date among quotes sharing the same
      // parent is used.
      
      //we use an inner query to find the date
      return "SELECT DISTINCT quote.DBID, quote.QuoteID  "
        + "from chsc_quote quote "
        + " WHERE quote.ParentID <> 0 AND"
        
        + " (SELECT min(m.BidDate) "
        + " FROM CHSC_QUOTE m "
        + " WHERE quote.ParentID = m.ParentID "
        + " AND quote.ParentDBID = m.ParentDBID "
        + " AND quote.ParentSubID = m.ParentSubID ) >= "  +  queryQuoter.quote(startDate)
        + " AND (SELECT min(m.BidDate) "
        + " FROM CHSC_QUOTE m  WHERE quote.ParentID = m.ParentID "
        + " AND quote.ParentDBID = m.ParentDBID "
        + " AND quote.ParentSubID = m.ParentSubID ) <= "  +  queryQuoter.quote(endDate) ;
     
    } 
    catch (SQLException ex)
    {
      Debug.getInstance().log(ex);
    }
    
    // Reached only after an SQLException has been logged, so the caller gets null instead of query
    // text.
    return null;
  }
  
  
  private String getBidDateQuery( Date startDate, Date endDate )
  {
     try
    {
      CHSC_QUOTE_STATUS.initCache(context.getAnyConnection());
      // Create a quoter
      Quote queryQuoter = Quote.getInstance(context.getAnyConnection());

      // The derived table bids keeps, for each parent group (ParentID, ParentSubID, ParentDBID)
      // with a bid inside the period, the highest QuoteID among those in-period bids. The outer
      // query then returns the quote with that QuoteID and ParentDBID. Example: a group with
      // QuoteIDs 5 and 7 bid in the period and 9 bid after it yields 7.
      return  "SELECT DISTINCT quote.DBID, quote.QuoteID  " +
              "from chsc_quote quote, " +
              "(select q.parentid, q.parentsubid, q.parentdbid, max(q.quoteid) as active_quote " +
              "from chsc_quote q, chsc_quote q2 " +
              "where q.parentid <> 0 and q.parentid = q2.parentid and q.PARENTSUBID = q2.PARENTSUBID and q.PARENTDBID = q2.PARENTDBID " +
              "and q.biddate >= "  +  queryQuoter.quote(startDate) + " and q.biddate <= " +
              queryQuoter.quote(endDate) +
              " group by q.parentid, q.parentsubid, q.parentdbid) bids " +
              "where bids.parentdbid = quote.PARENTDBID and bids.active_quote = quote.quoteid" ;
     
    } 
    catch (SQLException ex)
    {
      Debug.getInstance().log(ex);
    }
    
    return null;
  }
  
  
  private List<QUOTE> getMatchingSimpleQuotes(Date startDate, Date endDate)
  {
    String strQuery = getSimpleQuoteQuery(startDate, endDate);    
    List<QUOTE> foundQuotes = findQuotes(strQuery);
    return foundQuotes;  
  }
  
  
  private String getSimpleQuoteQuery(Date startDate, Date endDate)
  {
    // Create a quoter
      Quote queryQuoter = Quote.getInstance(context.getAnyConnection());
      StringBuilder builder = new StringBuilder();
      // Takes only rows with parentid 0, the opposite of the parented queries' ParentID <> 0; both
      // bid-date bounds are inclusive.
      String strQuery = "SELECT DISTINCT quote.DBID, quote.QuoteID "
        + " FROM CHSC_QUOTE quote"
        + "\n WHERE quote.biddate >= "  +  queryQuoter.quote(startDate) + " and quote.biddate <= " +
          queryQuoter.quote(endDate) + " and parentid = 0 ";

    builder.append(strQuery);

    List<String> filters =  getQueryFilters();
    for(String filter : filters)
    {
      builder.append(" AND ");
      builder.append(filter);
    }
    
    return builder.toString();
  }
  
  
  private void addQuoterFilter(List<String> filters)
  {
    // The value is split on semicolons and commas, so "a;b,c" gives three tokens quoted into one
    // IN list. A blank value adds no condition.
    String quotersFilter = winlossParams.getCalculationParameterValue(WinLossCalculationParameters.QUOTER_FILTER.getValue());
    if(NString.isBlank(quotersFilter))
      return;
 
    String[] tokens = NString.tokenize( quotersFilter, ";,"); 
    
    String quoters = sqlQuoter.quoteArray(Arrays.asList(tokens));
    String query = "quote.QuoterUserID IN ( ";
    query += quoters;
    query += " )";
    
    filters.add(query);   
  }
  
  
  private void addSalesAccountFilter(List<String> filters)
  {
    String salesAccountFilter = winlossParams.getCalculationParameterValue(WinLossCalculationParameters.SALESACCOUNT_FILTER.getValue());
    if(NString.isBlank(salesAccountFilter))
      return ;
 
    String[] tokens = NString.tokenize( salesAccountFilter, ";,"); 
    
    String salesAccounts = sqlQuoter.quoteArray(Arrays.asList(tokens));
    // Matches when at least one split row of the quote has an AccountID in the list.
    String query = " (SELECT COUNT(*) FROM CHSC_QUOTESPLIT sp "
      + " WHERE sp.DBID = quote.DBID "
      + " AND sp.QuoteID = quote.QuoteID  "
      + " AND sp.AccountID IN ( ";
    query += salesAccounts;
    query += ") ) > 0";
    
    filters.add(query);   
  }
  
  
  private void addCsrFilter(List<String> filters)
  {
    String crsFilter = winlossParams.getCalculationParameterValue(WinLossCalculationParameters.CSR_FILTER.getValue());
    if(NString.isBlank(crsFilter))
      return ;
 
    String[] tokens = NString.tokenize( crsFilter, ";,"); 
    
    String csr = sqlQuoter.quoteArray(Arrays.asList(tokens));
    // The whole condition is wrapped in parentheses so that its OR stays inside the AND chain it
    // is appended to. The customer and representative conditions use the same wrapping.
    String query = "(quote.CSRUserID IN ( ";
    query += csr;
    query += " ) ";
    
    //for a quote in a bid package, the CSR is also matched on the parent project
    query += " OR  (SELECT COUNT(*) FROM CHSC_PO po  "
    + "WHERE po.DBID = quote.PARENTDBID   AND po.POID = quote.PARENTID  "
    + "AND po.CSRUserID IN  ( " + csr + " ) ) > 0 ) ";
    
    
    filters.add(query);    
  }
  
  
  private void addCustomer_Assigned_to_Filter(List<String> filters)
  {
    String customerAssignedToFilter = winlossParams.getCalculationParameterValue(WinLossCalculationParameters.CUSTOMER_ASSIGNED_TO_FILTER.getValue());
    if(NString.isBlank(customerAssignedToFilter))
      return ;
 
    String[] tokens = NString.tokenize( customerAssignedToFilter, ";,"); 
    
    String customerAssignedTo = sqlQuoter.quoteArray(Arrays.asList(tokens));
    String query = "";
    // True when any distributor linked to the quote through CHSC_QUOTEDISTRIBUTOR has a
    // SalesUserID in the list; the quote's own DistributorID is not consulted here.
    query +=
      "(SELECT COUNT(*) FROM CHSC_QUOTEDISTRIBUTOR sp, CHSC_DISTRIBUTORS d\n" +
      "                    WHERE sp.DBID = quote.DBID\n" +
      "                    AND sp.QuoteID = quote.QuoteID\n" +
      "                    AND sp.DistributorID = d.DistributorID\n" +
      "                    AND d.SalesUserID IN ( " + customerAssignedTo + " ) " +
      "                    ) > 0";
    
    filters.add(query);   
   
  }
  
  
  /**
   * Reads the CONTRACTOR_ASSIGNED_TO_FILTER parameter: its tokens are sales user IDs of the
   * supplier distributor, looked up in both the main and the alternate role tables.
   */
  private void addContractorAssignedToFilter(List<String> filters)
  {
        String contractorFilter = winlossParams.getCalculationParameterValue(WinLossCalculationParameters.CONTRACTOR_ASSIGNED_TO_FILTER.getValue());
    if(NString.isBlank(contractorFilter))
      return ;
 
    String[] tokens = NString.tokenize( contractorFilter, ";,"); 
    
    String contractorAssignedTo = sqlQuoter.quoteArray(Arrays.asList(tokens));
    String query = "";
    // Counts supplier rows whose DistributorID2 appears in either role table's matching set, so a
    // match in one table is enough.
    query +=
      "(SELECT COUNT(*)\n" +
      "                    FROM CHSC_QuoteDistributorSupplyer sp\n" +
      "                    WHERE sp.DBID = quote.DBID\n" +
      "                    AND sp.QuoteID = quote.QuoteID\n" +
      "                    AND (sp.DistributorID2 IN (\n" +
      "                      SELECT DistributorID \n" +
      "                      FROM CHSC_Distributors d\n" +
      "                      WHERE SalesUserID IN ( " + contractorAssignedTo + "  ) )\n" +
      "                    OR \n" +
      "                      sp.DistributorID2 IN (\n" +
      "                      SELECT DistributorID \n" +
      "                      FROM CHSC_Distributors_AlternateRole d\n" +
      "                      WHERE SalesUserID IN ( " + contractorAssignedTo + " ) ))\n" +
      "                    ) > 0";
    
    filters.add(query);   
  }
  
  
  private void addCustomerFilter(List<String> filters)
  {
    String customerFilter = winlossParams.getCalculationParameterValue(WinLossCalculationParameters.CUSTOMER_FILTER.getValue());
    if(NString.isBlank(customerFilter))
      return ;
 
    String[] tokens = NString.tokenize( customerFilter, ";,"); 
    
    String customers = sqlQuoter.quoteArray(Arrays.asList(tokens));
    String query = "";
    // Accepts a quote whose main DistributorID is listed, or that has a listed distributor among
    // its CHSC_QUOTEDISTRIBUTOR rows.
    query += "( quote.DistributorID IN ( " + customers + " ) \n" +
      "                    OR\n" +
      "                    (SELECT COUNT(*) FROM CHSC_QUOTEDISTRIBUTOR sp\n" +
      "                    WHERE sp.DBID = quote.DBID\n" +
      "                    AND sp.QuoteID = quote.QuoteID\n" +
      "                    AND sp.DistributorID IN ( " + customers + " ) \n" +
      "                    ) > 0\n" +
      "                    ) ";
    
    filters.add(query);   
    
  }
  
  
  private void addParent_Customer_Filter(List<String> filters)
  {
    String parentCustomerFilter = winlossParams.getCalculationParameterValue(WinLossCalculationParameters.PARENT_CUSTOMER_FILTER.getValue());
    if(NString.isBlank(parentCustomerFilter))
      return ;
 
    String[] tokens = NString.tokenize( parentCustomerFilter, ";,"); 
    
    String parentCustomers = sqlQuoter.quoteArray(Arrays.asList(tokens));
    String query = "";
    // Widens the customer match by parent company. A linked distributor counts when it is listed
    // itself or its ParentCompany is listed, so a parent's token also selects quotes of the
    // companies that name it as parent. The quote's own DistributorID is only compared directly.
    query += "( quote.DistributorID IN ( \n" + parentCustomers + " ) "
      + "     OR\n" +
      "                    (SELECT COUNT(*) FROM CHSC_QUOTEDISTRIBUTOR sp, CHSC_DISTRIBUTORS d\n" +
      "                    WHERE sp.DBID = quote.DBID\n" +
      "                    AND sp.QuoteID = quote.QuoteID\n" +
      "                    AND sp.DistributorID = d.DistributorID\n" +
      "                    AND (sp.DistributorID IN ( " + parentCustomers + " ) OR d.ParentCompany IN "
          + " ( " + parentCustomers + " ) )\n" +
      "                    ) > 0\n" +
      "                    ) ";
    
    filters.add(query);   
    
  }
      
  
  /**
   * Uses CONTRACTOR_FILTER as DistributorID2 values. When the assigned-to parameter is set too,
   * both this condition and the assigned-to one must hold.
   */
  private void addContractorFilter(List<String> filters)
  {    
    String contractorFilter = winlossParams.getCalculationParameterValue(WinLossCalculationParameters.CONTRACTOR_FILTER.getValue());
    if(NString.isBlank(contractorFilter))
      return ;
 
    String[] tokens = NString.tokenize( contractorFilter, ";,"); 
    
    String contractors = sqlQuoter.quoteArray(Arrays.asList(tokens));
    String query = "";
    
    query +=
      "(SELECT COUNT(*) FROM CHSC_QuoteDistributorSupplyer sp\n" +
      "                    WHERE sp.DBID = quote.DBID\n" +
      "                    AND sp.QuoteID = quote.QuoteID\n" +
      "                    AND sp.DistributorID2 IN ( " + contractors + " ) \n" +
      "                    ) > 0";
        
    filters.add(query);   
  }
  
  
  private void addRepresentativeFilter(List<String> filters)
  {
    String representativeFilter = winlossParams.getCalculationParameterValue(WinLossCalculationParameters.REPRESENTATIVE_FILTER.getValue());
    if(NString.isBlank(representativeFilter))
      return ;
 
    String[] tokens = NString.tokenize( representativeFilter, ";,"); 
    
    String representatives = sqlQuoter.quoteArray(Arrays.asList(tokens));
    String query = "";
    // Same shape as the customer condition, applied to the REPRESENTATIVE_FILTER tokens.
    query += "( quote.DistributorID IN ( " + representatives + "             "
      + " )      OR\n" +
      "                    ( SELECT COUNT(*) FROM CHSC_QUOTEDISTRIBUTOR sp\n" +
      "                    WHERE sp.DBID = quote.DBID\n" +
      "                    AND sp.QuoteID = quote.QuoteID\n" +
      "                    AND sp.DistributorID IN ( " + representatives + " )                   ) > 0\n" +
      "                    ) ";
    
    filters.add(query);   
  }
  
  
  private void addSpecifiersFilter(List<String> filters)
  {
    String specifiersFilter = winlossParams.getCalculationParameterValue(WinLossCalculationParameters.SPECIFIERS_FILTER.getValue());
    if(NString.isBlank(specifiersFilter))
      return ;
 
    String[] tokens = NString.tokenize( specifiersFilter, ";,"); 
    
    String specifiers = sqlQuoter.quoteArray(Arrays.asList(tokens));
    String query = "";
    // The specifier and role conditions are separate subqueries, so when both are set they may be
    // met by different contact rows of the same quote.
    query +=
      "(SELECT COUNT(*) FROM CHSC_QuoteContact sp\n" +
      "                    WHERE sp.DBID = quote.DBID\n" +
      "                    AND sp.QuoteID = quote.QuoteID\n" +
      "                    AND sp.DISTRIBUTORID IN ( " + specifiers + "      )           ) > 0 ";
    
    filters.add(query);   
  }
  
  
  private void addSpecifiersRoleFilter(List<String> filters)
  {
    String specifiersRoleFilter = winlossParams.getCalculationParameterValue(WinLossCalculationParameters.SPECIFIER_ROLE_FILTER.getValue());
    if(NString.isBlank(specifiersRoleFilter))
      return ;
 
    String[] tokens = NString.tokenize( specifiersRoleFilter, ";,"); 
    
    String specifierRoles = sqlQuoter.quoteArray(Arrays.asList(tokens));
    String query = "";
    query +=
      "(SELECT COUNT(*) FROM CHSC_QuoteContact sp\n" +
      "                    WHERE sp.DBID = quote.DBID\n" +
      "                    AND sp.QuoteID = quote.QuoteID\n" +
      "                    AND sp.Role IN ( " + specifierRoles + " )                    ) > 0 ";
    
    filters.add(query);
  }
  
    
  private void addWorkGroupFilter(List<String> filters)
  {
     String workgroupFilters = winlossParams.getCalculationParameterValue(WinLossCalculationParameters.WORKGROUP_FILTER.getValue());
    if(NString.isBlank(workgroupFilters))
      return ;
 
    String[] tokens = NString.tokenize( workgroupFilters, ";,"); 
    
    String workGroups = sqlQuoter.quoteArray(Arrays.asList(tokens));
    String query = "";
    // Compares the tokens with the quote's CreateTerritoryID.
    query += " quote.CreateTerritoryID IN (";
    query += workGroups + " )";
    filters.add(query);   
  }
  
  
  private void addRankFilter(List<String> filters)
  {
    String rankFilters = winlossParams.getCalculationParameterValue(WinLossCalculationParameters.RANK_FILTER.getValue());
    if(NString.isBlank(rankFilters))
      return ;
 
    // Tokens here are rank names, resolved one by one to ProjectRankIDs before they are quoted.
    String[] tokens = NString.tokenize( rankFilters, ";,"); 
    
    ArrayList<String> alTokens = new  ArrayList<>();
    
    for( String tok : tokens )
    {
      try
      {
        // A name with no matching rank is dropped silently, and a lookup that throws is logged and
        // dropped; the remaining names still apply.
        CHSC_PROJECTRANK rank = CHSC_PROJECTRANK.getByName(context.getAnyConnection(), tok);
        if( rank != null )
          alTokens.add(rank.getProjectRankID()+"");
      }
      catch(Exception ex)
      {
        Debug.getInstance().log(ex);
      }
    }
    
    // If no name resolved, no condition is added, so the query is not narrowed by rank. Example:
    // "High;Nope" with only High defined filters on High's ID alone, while "Nope" alone applies no
    // rank filter.
    if(alTokens.isEmpty())
      return;
    
    String rankings = sqlQuoter.quoteArray(alTokens);
    String query = "";
    // Matches the bid package the quote belongs to, keyed by ParentDBID, ParentID and ParentSubID.
    query +=
    "(SELECT COUNT(*) FROM CHSC_PROJECTBIDPACKAGE sp\n" +
    "                    WHERE sp.DBID = quote.ParentDBID\n" +
    "                    AND sp.ProjectID = quote.ParentID\n" +
    "                    AND sp.PackageID = quote.ParentSubID\n" +
    "                    AND sp.ProjectRank IN ( \n" + rankings + "       )              ) > 0 ";
    
    filters.add(query);   
  }
  

  /**
   * Order only affects the SQL text. Every condition is ANDed, so a quote must pass every
   * non-blank filter, and an empty list leaves the base query unchanged.
   */
  private List<String> getQueryFilters()
  {
    List<String> filters = new ArrayList<>();
    
    addQuoterFilter(filters);
    addSalesAccountFilter(filters);
    addCsrFilter(filters);
    addCustomer_Assigned_to_Filter(filters);
    addContractorAssignedToFilter(filters);
    addCustomerFilter(filters);
    addParent_Customer_Filter(filters);
    addContractorFilter(filters);
    addRepresentativeFilter(filters);
    addSpecifiersFilter(filters);
    addSpecifiersRoleFilter(filters);
    addWorkGroupFilter(filters);
    addRankFilter(filters);    
    
    return filters;
  }
}
