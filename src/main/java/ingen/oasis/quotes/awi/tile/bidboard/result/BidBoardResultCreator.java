/*
 * Builds the bid board tile result for one metric. It assembles a SQL query over quotes flagged
 * for the bid board from the metric's saved parameters, loads the matching quotes, and keeps those
 * whose sell value falls in the configured range. It then fills a BidBoardResultData with their
 * ids, count, sell and earnings totals and a table. The parameters, the loaded quote set and the
 * cube built from it are cached in fields, so later steps reuse the first load. As the last step,
 * it compares the action stored in the previous snapshot with the current database hour to decide
 * whether to send an evening email alert and what action to record.
 */
package ingen.oasis.quotes.awi.tile.bidboard.result;

import ingen.oasis.core.awi.data.TableData;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.core.metric.util.MetricUtil;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes.awi.tile.bidboard.cube.BidBoardCube;
import ingen.oasis.quotes.awi.tile.bidboard.metric.BidBoardAlert;
import ingen.oasis.quotes.awi.tile.bidboard.parameter.BidBoardParameters;
import ingen.oasis.quotes.awi.tile.bidboard.tabledata.BidBoard_TableData;
import ingen.oasis.quotes.grp.Level1;
import ingen.oasis.quotes.grp.Level2;
import ingen.oasis.quotes.grp.Level3;
import ingen.oasis.quotes.grp.Sell;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTRANK;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.math.Currency;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import norian.sql.Quote;
import norian.util.Debug;
import norian.util.NString;

/**
 * One instance serves one result: its caches are only filled while null and are never cleared, so
 * a new instance is needed to see changed data.
 */
public class BidBoardResultCreator {

	private final UserContext context;
	private final METRIC metric;
        /**
         * Hour of day, 0 to 23, read from the database clock in setEmailAction and compared
         * against AFTER_HOURS.
         */
        int nHour;
        /**
         * At hour 18 or later an armed alert may be sent; an earlier run re-arms it.
         */
        static final int AFTER_HOURS = 18;
        
	/**
	 * Loaded lazily from the metric by getParameters and kept for the life of this instance.
	 */
	private BidBoardParameters params = null;
	private BidBoardCube bidBoardCube = null;
	/**
	 * Filled once by getBidBoardQuotes; getBidBoardCube builds the cube in the field above from
	 * this same set.
	 */
	private Set<CHSC_QUOTE> bidBoardQuotes = null;
	/**
	 * Alias given to CHSC_QUOTE in the base query; every filter's correlated subquery refers back
	 * to rows through it.
	 */
	private static final String QUOTE_TABLE_ALIAS = "q";
        
        //PREVIOUS SNAPSHOT HOLDS THE LAST EMAIL ACTION
private final METRIC_SNAPSHOT previousSnapShot;

	//constructor
	public BidBoardResultCreator(UserContext context, METRIC metric) {
		// Without a previous snapshot the email step records the action New.
		this.context = context;
		this.metric = metric;
                this.previousSnapShot = null;
	}

          /**
           * The snapshot supplies the action recorded by the previous run, which drives the email
           * alert decision.
           */
          public BidBoardResultCreator(UserContext context, METRIC metric, METRIC_SNAPSHOT previousSnapShot) {
		this.context = context;
		this.metric = metric;
                this.previousSnapShot = previousSnapShot;
	}
	/**
	 * Leaves the user context null, so the methods that read it, such as getBaseQuery,
	 * getBidBoardQuotes and setEmailAction, get no user context from an instance built this way.
	 */
	public BidBoardResultCreator(METRIC metric) {
		this.context = null;
		this.metric = metric;
                this.previousSnapShot = null;
	}

	/**
	 * Any exception from the build is logged and swallowed, so callers receive whatever parts were
	 * filled before the failure instead of an error.
	 */
	public BidBoardResultData getBidBoardResultData() {
		BidBoardResultData resultData = new BidBoardResultData();
		try {
			setBidBoardResultData(resultData);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return resultData;
	}

	/**
	 * Parses the metric's parameters on the first call; later calls return the cached object.
	 */
	private BidBoardParameters getParameters() {
		if (params == null) {
			params = MetricUtil.getBidBoardParameter(this.metric);
		}
		return params;
	}

	/**
	 * Order matters: the ids step runs the query and caches the quote set, the totals build the
	 * cube from that set, the table reuses the cube, and the email step runs last so the alert is
	 * built from a root node that already holds every value.
	 */
	private void setBidBoardResultData(BidBoardResultData resultData)  throws SQLException{
		setBidBoardQuoteIds(resultData);
		calculateAndSetBidCount(resultData);
		calculateAndSetTotalSell(resultData);
		calculateAndSetTotalEarnings(resultData);
		setBidBoardTabledata(resultData);
                setEmailAction(resultData);
	}
        
        /**
         * Records the alert state in the result's action node. With no previous snapshot, or no
         * receiveEmail parameter, the action is New. When receiveEmail is true, the previous
         * action (SendEmail if none) and the database hour decide: SendEmail at 18 or later sends
         * the alert and records EmailSent, and EmailSent before 18 resets to SendEmail. For
         * example, a 19:00 run after a SendEmail snapshot emails once, a 20:00 run keeps
         * EmailSent, and the next run before 18:00 re-arms SendEmail. When receiveEmail is false
         * or the parameters are null, no action is set.
         */
        private void setEmailAction(BidBoardResultData resultData){
           if(previousSnapShot != null) {
           
           try{
               BidBoardParameters bidParams = MetricUtil.getBidBoardParameter(this.metric);
               if (bidParams != null) {
                   if (bidParams.getTileFullViewParameterValue("receiveEmail") != null) {
                          if(NString.convertStringToBoolean(bidParams.getTileFullViewParameterValue("receiveEmail"))){
                              //DETERMINE TIME
                                Calendar cal = Calendar.getInstance();
                                // Uses the database clock, not the JVM's, so the 18:00 cutoff
                                // follows the server's time.
                                cal.setTime(context.getDBTime());
                                nHour = cal.get(Calendar.HOUR_OF_DAY);
                                
                              // Rebuilds the previous result from the snapshot's stored XML only
                              // to read the action it recorded.
                              BidBoardResultData oldData = new BidBoardResultData(previousSnapShot.getRawData(context));
                              String action = oldData.getAction() == null ? "SendEmail" : oldData.getAction();
                              System.out.println("Time: " + nHour);
                              System.out.println("Action: " + action);
                              if(action != null){
                                  //SET EMAIL USERS
                                  ArrayList<String> alUsers = new ArrayList<String>();
                                  // Recipients come from a semicolon-delimited parameter; for
                                  // example "a;b" yields two users.
                                  String[] tokens = bidParams.getUsersWithBannerSemiColonDelimited().split(";");
                                  alUsers.addAll(Arrays.asList(tokens));
                                  System.out.println("Users: " + alUsers.toString());
                                      if(action.equals("SendEmail") && (nHour) >= AFTER_HOURS){
                                          // The alert is built from the current result's root
                                          // node, which by now holds the ids, totals and table set
                                          // earlier in setBidBoardResultData.
                                          BidBoardAlert  bid = new BidBoardAlert(context, metric, resultData.getRootNode());
                                          bid.send(alUsers);

                                      resultData.setAction("EmailSent");
                                      // Updating the local copy lets the checks below keep
                                      // EmailSent for this run instead of resetting it.
                                      action = "EmailSent";
                                      }
                                  if(action.equals("EmailSent") && (nHour) >= AFTER_HOURS ){
                                      //KEEP EMAIL SENT
                                      resultData.setAction("EmailSent");
                                  }else if(action.equals("EmailSent") && (nHour) < AFTER_HOURS){
                                      //RESET ACTION
                                      resultData.setAction("SendEmail");
                                  }else{
                                   resultData.setAction("SendEmail");
                                  }
                              }else{
                                  resultData.setAction("New");
                              }
                          }
                          
                   }else{
                           //RECEIVE EMAIL PARAMETER NOT SET
                           resultData.setAction("New");
                       } 
               }
             
               
            
           
           }catch(Exception ex){
               // A failure anywhere in the decision is logged and leaves the action as set so far,
               // which may be none.
               Debug.getInstance().log(ex);
           }
           }else{
              //NO PREVIOUS SNAPSHOT
            resultData.setAction("New");
         }
      }
	private void setBidBoardQuoteIds(BidBoardResultData resultData) {
		// As the first step of the build, this call also runs the query and caches the filtered
		// quote set.
		resultData.setBidBoardQuoteIdsAndDbIds(getBidBoardQuotes());
	}

	/**
	 * Appends each optional filter after the base query. Each one begins with AND, so it relies on
	 * the base query already ending in a WHERE condition. A filter whose parameter is null adds
	 * nothing, and for the assigned-to, follow-up and customer filters an empty list adds nothing
	 * too. The finished text is logged and returned trimmed.
	 */
	public String getQuery(Connection connection) {
		// quoter turns each selection list into a quoted SQL value list through quoteArray.
		Quote quoter = Quote.getInstance(connection);
		StringBuilder query = getBaseQuery();

		addCSRFilter(query, quoter);

		addCustomerFilter(query, quoter);

		addWorkGroupFilter(query, quoter);

		addSalesAccountFilter(query, quoter);

		addQuoterFilter(query, quoter);

		addQuoteStatusFilter(query, quoter);

		addSpecifierAssignedToFilter(query, quoter);

		addCustomerAssignedToFilters(query, quoter);

		addAssignedFollowUpFilters(query, quoter);

		addContactorAssignedToFilters(query, quoter);

		addRankFilter(query, quoter);

		Debug.getInstance().log(query.toString().trim());
		return query.toString().trim();
	}


	/**
	 * The closed-status exclusion is added before the security filter wraps the query; if that
	 * wrapping fails the query is made to match no rows.
	 */
	private StringBuilder getBaseQuery() {
		StringBuilder sbQuery = new StringBuilder();
		try {
			sbQuery.append("SELECT ");
			// The select list is the full CHSC_QUOTE column list qualified with the alias q.
			sbQuery.append(CHSC_QUOTE.aliasSelectList(CHSC_QUOTE.getSelectListS(),QUOTE_TABLE_ALIAS));


			sbQuery.append(" FROM CHSC_QUOTE ");
			sbQuery.append(QUOTE_TABLE_ALIAS);

			// Only quotes flagged for the bid board are candidates.
			sbQuery.append(" WHERE BidBoard = 'Y'");

			CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getClosed();
			if (status != null) {
				sbQuery.append(" AND Status <> ");
				sbQuery.append(status.getQuoteStatusID()).append(" ");
			}

			// The security filter receives the alias, the AND joiner and the query built so far,
			// and its returned text becomes the new base.
			StringBuilder baseQuery = new StringBuilder(
					(CHSC_QUOTE_Factory.getInstance().getSecurityFilter(context, QUOTE_TABLE_ALIAS, " AND ", sbQuery.toString())));
			return baseQuery;
		} catch (SQLException ex) {
			Debug.getInstance().log(ex);
			sbQuery.append(" AND 1 = 0 ");
		}
		return sbQuery;
	}

	/**
	 * Restricts quotes to those created in one of the selected workgroup territories.
	 */
	private void addWorkGroupFilter(StringBuilder sbQuery, Quote quoter) {
		if (hasWorkgroupFilter()) {
			List<String> workGroupSelection = getParameters().getWorkgroupsSelection();

			sbQuery.append(" and ");
			sbQuery.append(QUOTE_TABLE_ALIAS).append(".CreateTerritoryID").append(" in ( ");
			sbQuery.append(quoter.quoteArray(workGroupSelection));
			sbQuery.append(" )");
		}
	}

	private boolean hasWorkgroupFilter() {
		return getParameters().getWorkgroupsSelection() != null;
	}

	/**
	 * Keeps a quote when its own CSR is selected or when its parent PO, matched by parent DB id
	 * and PO id, has a selected CSR. The OR is wrapped in parentheses so it stays one condition
	 * among the ANDed filters.
	 */
	private void addCSRFilter(StringBuilder sbQuery, Quote quote) {
		if (hasCsrSelectionFilter()) {
			List<String> csrSelction = getParameters().getCsrFilter();
			sbQuery.append(" and (");
			sbQuery.append(QUOTE_TABLE_ALIAS).append(".CSRUserID").append(" in");
			sbQuery.append(" (").append(quote.quoteArray(csrSelction)).append(") ");
			
                        sbQuery.append(" or ");
                        sbQuery.append("(SELECT COUNT(*)");
                        sbQuery.append(" FROM CHSC_PO po");
                        sbQuery.append(" WHERE po.DBID = ").append(QUOTE_TABLE_ALIAS).append(".parentdbid");
                        sbQuery.append(" and po.poid = ").append(QUOTE_TABLE_ALIAS).append(".parentid");
                        sbQuery.append(" and po.csruserid in ");
                        sbQuery.append(" (").append(quote.quoteArray(csrSelction)).append(" ) ");
                        sbQuery.append(") > 0");
                        
                        sbQuery.append(")");
		}

	}

	public boolean hasCsrSelectionFilter() {
		return getParameters().getCsrFilter() != null;
	}

	/**
	 * Keeps a quote when any of three links names a selected user: a quote contact's responsible
	 * user, a quote split's account, or the sales user of a customer on the quote. The three
	 * counts are ORed inside one parenthesised condition.
	 */
	private void addSalesAccountFilter(StringBuilder sbQuery, Quote quote) {
		if (hasSalesAccountFilter()) {
			List<String> salesAccountSelection = getParameters().getSalesAccountFilter();

			sbQuery.append(" and ( ");
			sbQuery.append("(select count(*) from CHSC_QUOTECONTACT contact\n")
                            .append(" where contact.QUOTEID = q.quoteid \n")
                            .append(" and contact.DBID = q.dbid \n")
                            .append(" and contact.RESPOSIBLEUSERID in ( ").append(quote.quoteArray(salesAccountSelection)).append(" ) ) > 0");
                    
                        sbQuery.append(" or \n");
                        sbQuery.append(" (SELECT COUNT(*) FROM CHSC_QUOTESPLIT sp \n");
                        sbQuery.append("  WHERE sp.DBID = q.dbid \n");
                        sbQuery.append(" and sp.quoteid = q.quoteid \n");
                        sbQuery.append(" and sp.accountid in ( ").append(quote.quoteArray(salesAccountSelection)).append(" ) ) > 0");
                        
                         sbQuery.append(" or \n");
			sbQuery.append(" (select count(*) from CHSC_QUOTEDISTRIBUTOR quoteCustomer, CHSC_DISTRIBUTORS customer\n")
                                .append(" where quoteCustomer.QUOTEID = q.quoteid \n")
                                .append(" and quoteCustomer.DBID = q.dbid \n")
                                .append(" and customer.DISTRIBUTORID = quoteCustomer.DISTRIBUTORID\n")
                                .append(" and customer.SALESUSERID in ( ").append(quote.quoteArray(salesAccountSelection)).append(" ) ) > 0");

			

			sbQuery.append(" )");
		}
	}

	public boolean hasSalesAccountFilter() {
		return getParameters().getSalesAccountFilter() != null;
	}

	/**
	 * Restricts quotes to those whose quoter user is selected.
	 */
	private void addQuoterFilter(StringBuilder sbQuery, Quote quote) {
		if (hasQuoterFilter()) {
			List<String> quoterSelection = getParameters().getQuoterFilter();

			sbQuery.append(" and ");
			sbQuery.append(QUOTE_TABLE_ALIAS).append(".QuoterUserID").append(" in ( ");
			sbQuery.append(quote.quoteArray(quoterSelection));
			sbQuery.append(" )");
		}
	}

	/**
	 * With a status selection, each name is looked up to its numeric id, so a name whose id is 3
	 * contributes 3 to the IN list. If a lookup throws, it is logged and no status condition is
	 * added, because the clause is only appended after the loop. Without a selection, inactive
	 * statuses are excluded instead.
	 */
	private void addQuoteStatusFilter(StringBuilder sbQuery, Quote quote) {
		if (hasQuoteStatusFilter()) {
			try {
				List<String> quoteStatusSelection = getParameters().getQuoteStatusFilter();

				List<String> quoteStatusAsInt = new ArrayList<String>();
				for (String status : quoteStatusSelection) {
					CHSC_QUOTE_STATUS s = CHSC_QUOTE_STATUS.getByName(context.getAnyConnection(), status);
					quoteStatusAsInt.add("" + s.getQuoteStatusID());
				}

				sbQuery.append(" and ");
				sbQuery.append(QUOTE_TABLE_ALIAS).append(".Status").append(" in ( ");
				sbQuery.append(quote.quoteArray(quoteStatusAsInt));
				sbQuery.append(" )");
			} catch (Exception e) {
				Debug.getInstance().log(e);
			}
		} else {
			//EXCLUDE INACTIVE STATUSES
			CHSC_QUOTE_STATUS[] arrInactiveStatuses = CHSC_QUOTE_STATUS.getInactive();
			// Each id is written in single quotes with commas between; for example, ids 4 and 7
			// give NOT IN ('4','7'). With no inactive statuses, nothing is added.
			if (arrInactiveStatuses != null && arrInactiveStatuses.length > 0) {
				sbQuery.append(" and ");
				sbQuery.append(QUOTE_TABLE_ALIAS).append(".Status").append(" NOT IN (");
				boolean bFirst = true;
				for (int nIndex = 0; nIndex < arrInactiveStatuses.length; nIndex++) {
					CHSC_QUOTE_STATUS inactiveStatus = arrInactiveStatuses[nIndex];
					if (!bFirst) {
						sbQuery.append(",");
					}
					sbQuery.append("'");
					sbQuery.append(inactiveStatus.getQuoteStatusID());
					sbQuery.append("'");
					bFirst = false;
				}
				sbQuery.append(") ");
			}
		}
	}

	/**
	 * Looks up each selected rank name to its id and joins the ids unquoted, so ids 2 and 5 give
	 * IN (2,5). An empty rank list leaves strIN null and adds no condition. A quote matches when
	 * its parent bid package, found by parent DB id, project id and package id, has one of those
	 * ranks.
	 */
	private void addRankFilter(StringBuilder sbQuery, Quote quote) {
		if (hasRankFilter()) {
			String strIN = null;

			for (String str : getParameters().getRank()) {
				CHSC_PROJECTRANK rank = CHSC_PROJECTRANK.getByName(context.getAnyConnection(), str);
				if (strIN == null) {
					strIN = "" + rank.getProjectRankID();
				} else {
					strIN = strIN + "," + rank.getProjectRankID();
				}
			}
			if (strIN != null) {
				sbQuery.append(" and ");

				sbQuery.append("(SELECT COUNT(*) FROM CHSC_PROJECTBIDPACKAGE sp\n");

				sbQuery.append("                    WHERE sp.DBID = ").append(QUOTE_TABLE_ALIAS).append(".ParentDBID\n");
				sbQuery.append("                    AND sp.ProjectID = ").append(QUOTE_TABLE_ALIAS).append(".ParentID\n");
				sbQuery.append("                    AND sp.PackageID = ").append(QUOTE_TABLE_ALIAS).append(".ParentSubID\n");

				sbQuery.append("                    AND sp.ProjectRank IN \n");
				sbQuery.append(" (");
				sbQuery.append(strIN);
				sbQuery.append(")");
				sbQuery.append(") > 0 ");
			}
		}
	}

	private boolean hasRankFilter() {
		return getParameters().getRank() != null;
	}

	private boolean hasQuoteStatusFilter() {
		return getParameters().getQuoteStatusFilter() != null;
	}

	public boolean hasQuoterFilter() {
		return getParameters().getQuoterFilter() != null;
	}

	/**
	 * Runs the query once inside a new transaction context that try-with-resources closes, filters
	 * the loaded quotes by sell range and caches the set. If anything throws, it is logged and the
	 * field stays null, so a later call repeats the load.
	 */
	private Set<CHSC_QUOTE> getBidBoardQuotes() {
		if (bidBoardQuotes == null) {
			try(UserContext newContext = context.startTransaction()) {
				final String query = getQuery(newContext.getAnyConnection());
				CHSC_QUOTE[] quotes = CHSC_QUOTE_Factory.getInstance().loadObjects(newContext, query);
				bidBoardQuotes = filterBySellMinAndMax(quotes, newContext);
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
		return bidBoardQuotes;
	}

	private void calculateAndSetBidCount(BidBoardResultData resultData) {
		// Counts the quotes left after the sell-range filter, not the raw query rows.
		resultData.setBidCount(getBidBoardQuotes().size());
	}

	private void calculateAndSetTotalSell(BidBoardResultData resultData) {
		// The total uses the same quote level that filterBySellMinAndMax uses.
		resultData.setTotalSell(getTotalSellForQuotes(getParameters().getQuoteLevel()));
	}

	private BigDecimal getTotalSellForQuotes(String strQuoteLevel) {
		return getBidBoardCube().getTotalSellForQuotes(strQuoteLevel);
	}

	private void calculateAndSetTotalEarnings(BidBoardResultData resultData) {
		resultData.setTotalEarnings(getTotalEarningsForQuote(getParameters().getQuoteLevel()));
	}

	public BigDecimal getTotalEarningsForQuote(String strQuoteLevel) {
		return getBidBoardCube().getTotalEarningsForQuotes(strQuoteLevel);
	}


	/**
	 * Builds the cube once from a list copy of the cached quote set, in its own transaction
	 * context that is closed after construction. A failure is logged and leaves the field null, so
	 * the next call tries again.
	 */
	private BidBoardCube getBidBoardCube() {
		if (bidBoardCube == null) {
			try (UserContext newContext = context.startTransaction()) {
				bidBoardCube = new BidBoardCube(new ArrayList<CHSC_QUOTE>(getBidBoardQuotes()), newContext);
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
		return bidBoardCube;
	}

	/**
	 * Keeps quotes with a contact whose responsible user is selected.
	 */
	private void addSpecifierAssignedToFilter(StringBuilder sbQuery, Quote quote) {
		List<String> allAssigned = getParameters().getSpecifierAssignedToFilters();
		if (allAssigned != null && !allAssigned.isEmpty()) {

			//resposibleuserid
			sbQuery.append(" and ");
			sbQuery.append("(SELECT COUNT(*) FROM CHSC_QuoteContact sp");
			sbQuery.append(" WHERE sp.DBID = ").append(QUOTE_TABLE_ALIAS).append(".DBID");
			sbQuery.append(" and sp.QUOTEID = ").append(QUOTE_TABLE_ALIAS).append(".QUOTEID");
			sbQuery.append(" and sp.resposibleuserid in (").append(quote.quoteArray(allAssigned)).append(")) > 0");
		}
	}

	/**
	 * Keeps quotes that have one of the selected distributors attached.
	 */
	private void addCustomerFilter(StringBuilder sbQuery, Quote quote) {
		List<String> allCustomers = getParameters().getCustomerFilters();
		if (allCustomers != null && !allCustomers.isEmpty()) {

			sbQuery.append(" AND ");
			sbQuery.append("(SELECT COUNT(*) FROM CHSC_QUOTEDISTRIBUTOR dist ");
			sbQuery.append("WHERE dist.DBID = ").append(QUOTE_TABLE_ALIAS).append(".DBID ");
			sbQuery.append("AND dist.QUOTEID = ").append(QUOTE_TABLE_ALIAS).append(".QUOTEID ");
			sbQuery.append("AND dist.DISTRIBUTORID IN (").append(quote.quoteArray(allCustomers)).append(")) > 0");
		}
	}
	
	private void setBidBoardTabledata(BidBoardResultData resultData){
		resultData.setFullBidBoardTableData(getBidBoardTableData());
	}

       
	/**
	 * Built from the same cached cube as the sell and earnings totals.
	 */
	private TableData getBidBoardTableData() {
		return new BidBoard_TableData(getBidBoardCube());
	}

	/**
	 * Keeps quotes with an attached customer whose sales user is selected.
	 */
	private void addCustomerAssignedToFilters(StringBuilder sbQuery, Quote quote){
		List<String> allAssigned = getParameters().getCustomerAssignedToFilters();
		if (allAssigned != null && !allAssigned.isEmpty()) {

			sbQuery.append(" and ");
			sbQuery.append("( SELECT COUNT(*) FROM CHSC_QUOTEDISTRIBUTOR sp, CHSC_DISTRIBUTORS d");
			sbQuery.append(" WHERE sp.DBID = ").append(QUOTE_TABLE_ALIAS).append(".DBID ");
			sbQuery.append(" AND sp.QuoteID = ").append(QUOTE_TABLE_ALIAS).append(".QuoteID");
			sbQuery.append(" AND sp.DistributorID = d.DistributorID ");
			sbQuery.append(" AND d.SalesUserID in ( ").append(quote.quoteArray(allAssigned)).append(" ) ) > 0");
		}
	}

	/**
	 * Keeps quotes with a supplier row whose DistributorID2 belongs to a distributor, listed in
	 * CHSC_Distributors or in CHSC_Distributors_AlternateRole, whose sales user is selected.
	 */
	private void addContactorAssignedToFilters(StringBuilder sbQuery, Quote quote){
		List<String> allAssigned = getParameters().getContractorAssignedToFilters();
		if (allAssigned != null && !allAssigned.isEmpty()) {

			sbQuery.append(" and ");
			sbQuery.append("(SELECT COUNT(*) FROM CHSC_QuoteDistributorSupplyer sp");
			sbQuery.append(" WHERE sp.DBID = ").append(QUOTE_TABLE_ALIAS).append(".DBID");
			sbQuery.append(" AND sp.QuoteID = ").append(QUOTE_TABLE_ALIAS).append(".QuoteID");
			sbQuery.append(" AND (sp.DistributorID2 IN ( SELECT DistributorID FROM CHSC_Distributors d WHERE SalesUserID IN (")
				   .append(quote.quoteArray(allAssigned))
				   .append(") ) OR sp.DistributorID2 IN ( SELECT DistributorID FROM CHSC_Distributors_AlternateRole d WHERE SalesUserID IN (")
				   .append(quote.quoteArray(allAssigned))
				   .append("  ) ) ) ) > 0");
		}
	}

	/**
	 * Matches on the parent bid package, by parent DB id, project id and package id, having a
	 * follow-up for a selected user.
	 */
	private void addAssignedFollowUpFilters(StringBuilder query, Quote quote){
		List<String> allAssigned = getParameters().getAssignedFollowUpFilters();
		if (allAssigned != null && !allAssigned.isEmpty()) {
			query.append(" and ");
			query.append(" (SELECT COUNT(*) FROM CHSC_ProjectBidFollowup sp ");
			query.append(" WHERE sp.DBID = ").append(QUOTE_TABLE_ALIAS).append(".ParentDBID");
			query.append(" AND sp.ProjectID = ").append(QUOTE_TABLE_ALIAS).append(".ParentID");
			query.append(" and sp.PackageID = ").append(QUOTE_TABLE_ALIAS).append(".ParentSubID");
			query.append(" and sp.FollowedUserId in ( ").append(quote.quoteArray(allAssigned)).append(" ) ) > 0 ");
		}
	}

	/**
	 * Reads each quote's value for the configured level from its transaction set and keeps the
	 * quote when the parameters accept that amount as within the min and max. A quote with no
	 * value is left out, and a quote whose lookup throws is logged and left out, so the rest of
	 * the load goes on.
	 */
	private HashSet<CHSC_QUOTE> filterBySellMinAndMax(CHSC_QUOTE[] quotes, UserContext context) {
		HashSet<CHSC_QUOTE> alQuotes = new HashSet<>();
		for (CHSC_QUOTE quote : quotes) {
			try {
				IQuoteTransactionSet tset = QuoteTransactionSet_Factory.getInstance().
						getTransactionSetForQuote(null, context, quote.getDBID(), quote.getQuoteID());
				// The field depends only on the parameters, so every quote is read at the same
				// level.
				CurrencyField ifield = getSellIfield();
				Currency value = (Currency) ifield.getValue(context, tset);
				if (value != null && getParameters().isSellPriceWithinMinAndMaxSellValue(value.getValue())) {
					alQuotes.add(quote);
				}
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
		return alQuotes;
	}

	/**
	 * Maps Level1, Level2 and Level3 to their fields; null or any other text falls back to Sell.
	 */
	private CurrencyField getSellIfield() {
		String field = getParameters().getQuoteLevel();
		if (field == null) {
			return new Sell();
		}
		switch (field) {
			case "Level1": {
				return new Level1();
			}
			case "Level2": {
				return new Level2();
			}
			case "Level3": {
				return new Level3();
			}
			default : {
				return new Sell();
			}
		}
	}
}
