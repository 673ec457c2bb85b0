/*
 * Builds the JSON payload that an editor for a bid board tile loads: visual details, settings,
 * column switches and filters, all placed under "tileData" in the response. process reads the
 * "uri" query parameter. If that URI resolves to a stored METRIC, the tile is being edited. If
 * not, the URI may name a database id and a metric id to copy from, which is the "NewLike" case.
 * If neither yields a metric, fixed defaults are returned. For an existing or copied metric, its
 * calculation and full-view parameter XML strings become maps through parameterStringToMap and are
 * wrapped in BidBoardParameters, whose values fill each section. Stored user, customer and
 * workgroup ids are looked up so the client receives id/name pairs.
 */
package ingen.oasis.quotes.awi.tile.bidboard.vue.api;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.util.ControlData;
import ingen.oasis.core.reportTile.awi.vue.api.GetAllTiles;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.quotes.awi.tile.bidboard.BidBoardTile;
import ingen.oasis.quotes.awi.tile.bidboard.parameter.BidBoardCalculationParameters;
import ingen.oasis.quotes.awi.tile.bidboard.parameter.BidBoardFullViewParameters;
import ingen.oasis.quotes.awi.tile.bidboard.parameter.BidBoardParameters;

import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;

import java.util.List;
import java.util.Map;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.HashMap;

/**
 * getQueryParam, used below to read the tile URI, comes from BaseAxiosApi.
 */
public class GetTileData extends BaseAxiosApi {
	/**
	 * Name of the query parameter that carries the tile's URI; a blank or absent value sends the
	 * request straight to the defaults for a new tile.
	 */
	String URI_KEY = "uri";

	/**
	 * Returns the same response object it was given, with "tileData" set; request and mm are not
	 * read here.
	 */
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject response,JObject request, MimeMessage mm) throws Exception {
		JObject jTileData = new JObject();
		METRIC metric = null;
		// strAction becomes "Edit" when the URI resolves directly to a metric, or "NewLike" when a
		// source metric is copied; otherwise it stays "New".
		String strAction = "New";
		// strAdder prefixes the display name and is non-empty only in the "NewLike" case.
		String strAdder = "";
		Map<String, String> calculationParameters = null;
		Map<String, String> displayParameters = null;

		// The tile object is created only to read its name, description and icon file, so these
		// three visual fields are set the same way in every branch.
		BidBoardTile bidBoardTile = new BidBoardTile();
		JObject jVisualDetails = new JObject();
		jVisualDetails.set("Name", bidBoardTile.getDisplayName());
		jVisualDetails.set("Description", bidBoardTile.getDescription());
		jVisualDetails.set("Image", GetAllTiles.getTileIcon( ctx.getUserContext(), bidBoardTile.getTileIconFileName() ) );

		String strURI = getQueryParam(ctx, URI_KEY);

		if ( !NString.isBlank( strURI ) ) {
			URIToObject uto = new URIToObject( strURI );
			 // The cast requires the URI's first transaction object to be a METRIC; any other type
			 // throws ClassCastException and the request fails.
			 metric = (METRIC) uto.getFirstTransactionDBO( ctx.getUserContext() );
			 
			 if ( metric == null ) {
				 String strNewTileLikeDbId = null;
				 int nNewTileLikeMetricId = -1;
		
				 // The URI element after the NEW_TILE_LIKE_DBID marker names the database to copy
				 // from; it is fetched once to test for blank and again to keep it.
				 if ( !NString.isBlank( uto.getURIElementAfter( ControlData.NEW_TILE_LIKE_DBID ) ) ) {
					 strNewTileLikeDbId = uto.getURIElementAfter( ControlData.NEW_TILE_LIKE_DBID );
				 }
				 
				 if ( !NString.isBlank( uto.getURIElementAfter( ControlData.NEW_TILE_LIKE_METRIC_ID ) ) ) {
					 try {
						 // A non-numeric id leaves nNewTileLikeMetricId at -1, which fails the >=
						 // 0 test below. For example, "abc" gives -1, so no copy is attempted and
						 // the defaults are used.
						 nNewTileLikeMetricId = Integer.parseInt( uto.getURIElementAfter( ControlData.NEW_TILE_LIKE_METRIC_ID ) );
					 }
					 catch ( NumberFormatException nfe ) { }; // do nothing because it is not a valid number
				 }
				 
				 // if gets here new tile must be based upon a metric
				 if ( strNewTileLikeDbId != null && nNewTileLikeMetricId >= 0 ) {
					 // Both the database id and the metric id must be present. If getMetric still
					 // returns null, strAction stays "New" and the defaults are returned even
					 // though a copy was asked for.
					 metric = METRIC.getMetric( ctx.getConnection(), strNewTileLikeDbId, nNewTileLikeMetricId );
					 if ( metric != null ) {
						 strAction = "NewLike";
						 strAdder = "New Like - ";
					 }						 
				 }
			 } // end if metric is null
			else
				strAction = "Edit";
		} // end of if strURI is not blank
		// Defaults for a brand-new tile: the current user is the only viewer, and the daily recap
		// is off.
		if ( metric == null ) {			
			jVisualDetails.set("DisplayName", "New Bid Board Tile");
			jVisualDetails.set("SelectedTileLocation", "Home Page");
			
			JArray jaViewUsers = new JArray();
			
			JObject jCurrentUser  = new JObject();
			// The current user is listed with the same id/name shape that the edit branch builds
			// from stored user ids.
			jCurrentUser.set("id", ctx.getUserContext().getUserID());
			jCurrentUser.set("name", ctx.getUserContext().getUserName() );
			jaViewUsers.add(jCurrentUser);
			jVisualDetails.set("SelectedUsers", jaViewUsers);
			jVisualDetails.set("SendDailyRecap", false);
			jVisualDetails.set("Action", strAction );
			
			jTileData.set("VisualDetails", jVisualDetails);
		
			JObject jSettings = new JObject();
			// The defaults are a refresh rate of 15 and 10 cards; this code does not show the unit
			// of the refresh rate.
			jSettings.set("RefreshRate", 15);
			jSettings.set("NumberOfCards", 10);
			
			jTileData.set("Settings", jSettings);
			
			// Only QuoteNumber and Quoter start switched on. The column keys match the edit branch
			// one for one, so the client always receives the same set of keys.
			JObject jColumns = new JObject();
			jColumns.set("AssignedFollowUp", false );
			jColumns.set("Earnings", false );
			jColumns.set("Location", false );
			jColumns.set("Sell", false );
			jColumns.set("ContractorAssignedTo", false );
			jColumns.set("InternalNotes", false );
			jColumns.set("PhaseName", false );
			jColumns.set("Cost", false );
			jColumns.set("ContractorList", false );
			jColumns.set("ImportantProject", false );
			jColumns.set("Valuation", false );
			jColumns.set("Workgroup", false );
			jColumns.set("QuoteNumber", true );
			jColumns.set("SpecifierAssignedTo", false );
			jColumns.set("CustomerAssignedTo", false );
			jColumns.set("LastFollowUp", false );
			jColumns.set("Quoter", true );
			jColumns.set("SpecifierList", false );
			jColumns.set("CustomerList", false );
			jColumns.set("LastSubmittalDate", false );
			jColumns.set("RADate", false );
			jColumns.set("Status", false );
			jColumns.set("VerticalMarket", false );
			
			jTileData.set("Columns", jColumns);
			
			JObject jFilters = new JObject();
			// QuoteLevel defaults to "Sell". Every list filter is sent as an empty array rather
			// than left out, which keeps the key set identical to the edit branch.
			jFilters.set("QuoteLevel", "Sell" );

			jFilters.set("AssignedFollowUp", new JArray());
			jFilters.set("ContractorAssignedTo", new JArray());
			jFilters.set("CSR", new JArray());
			jFilters.set("Customer", new JArray());
			jFilters.set("CustomerAssignedTo", new JArray());
			jFilters.set("Quoter", new JArray());
			jFilters.set("QuoteStatus", new JArray());
			jFilters.set("Rank", new JArray());
			jFilters.set("SalesAccount", new JArray());
			jFilters.set("SpecifierAssignedTo", new JArray());
			jFilters.set("Workgroup", new JArray());
			
			jTileData.set("Filters", jFilters);			
		} // end of if new metric
		else {
			// Both parameter strings are parsed as XML maps; a parse failure yields null, and that
			// null is passed on to BidBoardParameters.
			calculationParameters = parameterStringToMap( metric.getCalculationParameters() );
			 displayParameters = parameterStringToMap( metric.getFullViewParameters() );
			 
			 BidBoardParameters parms = new BidBoardParameters( calculationParameters, displayParameters );

			 // For a copied tile the prefix marks the copy, so a stored name "Open Bids" is shown
			 // as "New Like - Open Bids".
			 jVisualDetails.set("DisplayName", strAdder + parms.getDisplayName() );
			 // Falls back to "Home Page" only when the stored location is null, not when it is an
			 // empty string.
			 jVisualDetails.set("SelectedTileLocation", parms.getMetricDisplayLocation() == null ? "Home Page" : parms.getMetricDisplayLocation() );
			 
			 JArray jaViewUsers = new JArray();
			 
			 // The stored viewers form a semicolon-delimited id list such as "u1;u2". Each id is
			 // looked up, and ids with no matching user are dropped, so the array can be shorter
			 // than the stored list.
			 String strUserIDs = parms.getUsersWithBannerSemiColonDelimited();
			 
			 if ( !NString.isBlank( strUserIDs ) ) {
				 for ( String strUserID : NString.splitBySemiColon( strUserIDs) ) {
					 CHSC_USERS user = CHSC_USERS.getUser( ctx.getUserContext(), strUserID );
					 if ( user != null ) {
						 JObject jUserItem  = new JObject();
						 jUserItem.set("id", user.getUserID());
						 jUserItem.set("name", user.getFullName() );
						 jaViewUsers.add(jUserItem);
					 }						 
				 }
			 }
			 jVisualDetails.set("SelectedUsers", jaViewUsers);
			 // Each boolean here and in the columns below is read from the full-view parameters
			 // under the key given by a BidBoardFullViewParameters constant, then converted from
			 // its stored string form.
			 jVisualDetails.set("SendDailyRecap", NString.convertStringToBoolean( parms.getTileFullViewParameterValue( BidBoardFullViewParameters.RECEIVE_EMAIL.getValue() ) ).booleanValue() );
			 jVisualDetails.set("Action", strAction);
			 jTileData.set("VisualDetails", jVisualDetails);
			 
			 JObject jSettings = new JObject();
			 // Unlike the new-tile branch, refresh rate and card count come from the metric, with
			 // no defaults applied in this method.
			 jSettings.set("RefreshRate", parms.getRefreshRate() );
			 jSettings.set("NumberOfCards", parms.getMaxTiles());
			 jTileData.set("Settings", jSettings);
			 
			 JObject jColumns = new JObject();
			 // Each column key maps to its own SHOW_ constant; adding a column means updating both
			 // this block and the defaults above so the key sets stay aligned.
			 jColumns.set("AssignedFollowUp", NString.convertStringToBoolean( parms.getTileFullViewParameterValue( BidBoardFullViewParameters.SHOW_ASSIGNED_FOLLOW.getValue() ) ).booleanValue() );
			 jColumns.set("Earnings", NString.convertStringToBoolean( parms.getTileFullViewParameterValue( BidBoardFullViewParameters.SHOW_EARNINGS.getValue() ) ).booleanValue() );
			 jColumns.set("Location", NString.convertStringToBoolean( parms.getTileFullViewParameterValue( BidBoardFullViewParameters.SHOW_LOCATION.getValue() ) ).booleanValue() );
			 jColumns.set("Sell", NString.convertStringToBoolean( parms.getTileFullViewParameterValue( BidBoardFullViewParameters.SHOW_SELL.getValue() ) ).booleanValue() );
			 jColumns.set("ContractorAssignedTo", NString.convertStringToBoolean( parms.getTileFullViewParameterValue( BidBoardFullViewParameters.SHOW_CONTRACTOR_ASSIGNED.getValue() ) ).booleanValue() );
			 jColumns.set("InternalNotes", NString.convertStringToBoolean( parms.getTileFullViewParameterValue( BidBoardFullViewParameters.SHOW_INTERNAL_NOTES.getValue() ) ).booleanValue() );
			 jColumns.set("PhaseName", NString.convertStringToBoolean( parms.getTileFullViewParameterValue( BidBoardFullViewParameters.SHOW_PHASE_NAME.getValue() ) ).booleanValue() );
			 jColumns.set("Cost", NString.convertStringToBoolean( parms.getTileFullViewParameterValue( BidBoardFullViewParameters.SHOW_COST.getValue() ) ).booleanValue() );
			 jColumns.set("ContractorList", NString.convertStringToBoolean( parms.getTileFullViewParameterValue( BidBoardFullViewParameters.SHOW_CONTRACTOR_LIST.getValue() ) ).booleanValue() );
			 jColumns.set("ImportantProject", NString.convertStringToBoolean( parms.getTileFullViewParameterValue( BidBoardFullViewParameters.SHOW_IMPORTANT_PROJECT.getValue() ) ).booleanValue() );
			 jColumns.set("Valuation", NString.convertStringToBoolean( parms.getTileFullViewParameterValue( BidBoardFullViewParameters.SHOW_VALUATION.getValue() ) ).booleanValue() );
			 jColumns.set("Workgroup", NString.convertStringToBoolean( parms.getTileFullViewParameterValue( BidBoardFullViewParameters.SHOW_WORKGROUP.getValue() ) ).booleanValue() );
			 jColumns.set("QuoteNumber", NString.convertStringToBoolean( parms.getTileFullViewParameterValue( BidBoardFullViewParameters.SHOW_QUOTE_NUMBER.getValue() ) ).booleanValue() );
			 jColumns.set("SpecifierAssignedTo", NString.convertStringToBoolean( parms.getTileFullViewParameterValue( BidBoardFullViewParameters.SHOW_SPECIFIER_ASSIGNED.getValue() ) ).booleanValue() );
			 jColumns.set("CustomerAssignedTo", NString.convertStringToBoolean( parms.getTileFullViewParameterValue( BidBoardFullViewParameters.SHOW_CUSTOMER_ASSIGNED.getValue() ) ).booleanValue() );
			 jColumns.set("LastFollowUp", NString.convertStringToBoolean( parms.getTileFullViewParameterValue( BidBoardFullViewParameters.SHOW_LAST_FOLLOW_UP.getValue() ) ).booleanValue() );
			 jColumns.set("Quoter", NString.convertStringToBoolean( parms.getTileFullViewParameterValue( BidBoardFullViewParameters.SHOW_QUOTER.getValue() ) ).booleanValue() );
			 jColumns.set("SpecifierList", NString.convertStringToBoolean( parms.getTileFullViewParameterValue( BidBoardFullViewParameters.SHOW_SPECIFIER_LIST.getValue() ) ).booleanValue() );
			 jColumns.set("CustomerList", NString.convertStringToBoolean( parms.getTileFullViewParameterValue( BidBoardFullViewParameters.SHOW_CUSTOMER_LIST.getValue() ) ).booleanValue() );
			 jColumns.set("LastSubmittalDate", NString.convertStringToBoolean( parms.getTileFullViewParameterValue( BidBoardFullViewParameters.SHOW_LAST_SUBMITTAL_DATE.getValue() ) ).booleanValue() );
			 jColumns.set("RADate", NString.convertStringToBoolean( parms.getTileFullViewParameterValue( BidBoardFullViewParameters.SHOW_RA_DATE.getValue() ) ).booleanValue() );
			 jColumns.set("Status", NString.convertStringToBoolean( parms.getTileFullViewParameterValue( BidBoardFullViewParameters.SHOW_STATUS.getValue() ) ).booleanValue() );
			 jColumns.set("VerticalMarket", NString.convertStringToBoolean( parms.getTileFullViewParameterValue( BidBoardFullViewParameters.SHOW_VERTICAL_MARKET.getValue() ) ).booleanValue() );
			 jTileData.set("Columns", jColumns);
			 
			 JObject jFilters = new JObject();
			 // QuoteLevel is read from the calculation parameters, not the full-view ones. There
			 // is no "Sell" fallback here, so whatever getCalculationParameterValue returns is
			 // sent as is.
			 jFilters.set("QuoteLevel", parms.getCalculationParameterValue( BidBoardCalculationParameters.QUOTE_LEVEL_FILTER.getValue() ) );
			 
			 // Each list filter follows the same pattern: a null list gives an empty array, and
			 // each stored id becomes an {id, name} object.
			 JArray jaAssignedFollowUp = new JArray();
			 List<String> alAssignedFollowUps = parms.getAssignedFollowUpFilters();
			 if ( alAssignedFollowUps != null ) {
				 for ( String strAssignedFollowUp : alAssignedFollowUps ) {
					 // Follow-up assignees are resolved as users; ids that do not resolve are
					 // skipped.
					 CHSC_USERS user = CHSC_USERS.getUser( ctx.getUserContext(), strAssignedFollowUp );
					 if ( user != null) { 
						 JObject jUserItem  = new JObject();
						 jUserItem.set("id", user.getUserID() );
						 jUserItem.set("name", user.getFullName() );
						 jaAssignedFollowUp.add( jUserItem );
					 }
				 }				 
			 }
			 jFilters.set("AssignedFollowUp", jaAssignedFollowUp);
			 
			 JArray jaContractorAssignedTo =  new JArray();
			 // Contractor assignees are resolved as users, and unresolved ids are dropped, as for
			 // the other user filters.
			 List<String> alContractorAssignedTo = parms.getContractorAssignedToFilters();
			 if ( alContractorAssignedTo != null ) {
				 for ( String strUserID : alContractorAssignedTo ) {
					 CHSC_USERS user = CHSC_USERS.getUser( ctx.getUserContext(), strUserID );					 
					 if ( user != null ) {
						 JObject jUserItem  = new JObject();
							jUserItem.set("id", user.getUserID() );
							jUserItem.set("name", user.getFullName() );
							jaContractorAssignedTo.add( jUserItem );
					 }
				 }
			 }
			 jFilters.set("ContractorAssignedTo", jaContractorAssignedTo );
			 
			 JArray jaCSRs = new JArray();
			 // CSR ids are also resolved as users, with name taken from the user's full name.
			 List<String> alCSRs = parms.getCsrFilter();
			 if ( alCSRs != null ) {
				 for ( String strUserID : alCSRs ) {
					 CHSC_USERS user = CHSC_USERS.getUser( ctx.getUserContext(), strUserID );
					 if ( user != null ) {
						 JObject jUserItem  = new JObject();
						 jUserItem.set("id", user.getUserID() );
						 jUserItem.set("name", user.getFullName() );
						 jaCSRs.add( jUserItem );						
					 }
				 }
			 }
			 jFilters.set("CSR", jaCSRs );

			 
			 JArray jaCustomer = new JArray();
			 List<String> alCustomers = parms.getCustomerFilters();
			 if ( alCustomers != null ) {
				 for ( String strCustomerID : alCustomers ) {
					 // Customer ids are resolved as distributors through the factory's shared
					 // instance; the shown name is the distributor name.
					 CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor( ctx.getUserContext(), strCustomerID );
					 if ( dist != null ) {
						 JObject jUserItem  = new JObject();
						 jUserItem.set("id", dist.getDistributorID() );
						 jUserItem.set("name", dist.getDistributorName() );
						 jaCustomer.add( jUserItem );						 
					 }					
				 }	
			 }
				jFilters.set("Customer", jaCustomer );
				
				JArray jaCustomerAssignedTo = new JArray();
				// Customer assignees are user ids and are resolved the same way as the viewer
				// list.
				List<String> alCustomerAssignedTo =parms.getCustomerAssignedToFilters();
				if ( alCustomerAssignedTo != null ) {
					for ( String strUserID : alCustomerAssignedTo ) {
						CHSC_USERS user = CHSC_USERS.getUser( ctx.getUserContext(), strUserID );
						if ( user != null ){
							 JObject jUserItem  = new JObject();
							 jUserItem.set("id", user.getUserID() );
							 jUserItem.set("name", user.getFullName() );
							 jaCustomerAssignedTo.add( jUserItem );							
						}
					}	
				}
				jFilters.set("CustomerAssignedTo", jaCustomerAssignedTo);
				
				JArray jaQuoter = new JArray();
				// Quoters are resolved as users; a quoter whose id no longer resolves simply
				// disappears from the filter.
				List<String> alQuoters = parms.getQuoterFilter();
				if ( alQuoters != null ) {
					for ( String strUserID : alQuoters ) {
						CHSC_USERS user = CHSC_USERS.getUser( ctx.getUserContext(), strUserID );
						if ( user != null ) {
							JObject jUserItem  = new JObject();
							jUserItem.set("id", user.getUserID() );
							jUserItem.set("name", user.getFullName() );
							jaQuoter.add( jUserItem );
						}						
					}					
				}
				jFilters.set("Quoter", jaQuoter);
				
				JArray jaQuoteStatus = new JArray();
				// Quote statuses are not looked up: the stored value is copied into both id and
				// name, so the client shows the raw stored string.
				List<String> alQuoteStatus = parms.getQuoteStatusFilter();
				if ( alQuoteStatus != null ) {
					for ( String strStatusID : alQuoteStatus ) {
						JObject jUserItem  = new JObject();
						jUserItem.set("id", strStatusID );
						jUserItem.set("name", strStatusID );
						jaQuoteStatus.add( jUserItem );						
					}					
				}
				jFilters.set("QuoteStatus", jaQuoteStatus);
				
				JArray jaRank = new JArray();
				// Ranks, like statuses, are echoed with the raw value used as both id and name.
				List<String> alRanks =parms.getRank();
				if ( alRanks != null ) {
					for ( String strRank : alRanks ) {
						JObject jUserItem  = new JObject();
						jUserItem.set("id", strRank );
						jUserItem.set("name", strRank );
						jaRank.add( jUserItem );						
					}					
				}
				jFilters.set("Rank", jaRank);
				
				JArray jaSalesAccounts = new JArray();
				// Sales account ids are not resolved to account records; the id doubles as the
				// label.
				List<String> alSalesAccounts =parms.getSalesAccountFilter();
				if ( alSalesAccounts != null ) {
					for ( String strAccountID : alSalesAccounts ) {
						JObject jUserItem  = new JObject();
						jUserItem.set("id", strAccountID );
						jUserItem.set("name", strAccountID );
						jaSalesAccounts.add( jUserItem );	
					}
				}
				jFilters.set("SalesAccount", jaSalesAccounts);
				
				JArray jaSpecifierAssignedTo = new JArray();
				// Specifier assignees are not looked up as users, unlike the other "AssignedTo"
				// filters; the stored id is used as both id and name.
				List<String> alSpecifierAssignedTo =parms.getSpecifierAssignedToFilters();
				if ( alSpecifierAssignedTo != null ) {
					for ( String strSpecifier : alSpecifierAssignedTo ) {
						JObject jUserItem  = new JObject();
						jUserItem.set("id", strSpecifier );
						jUserItem.set("name", strSpecifier );
						jaSpecifierAssignedTo.add( jUserItem );	
					}
				}
				jFilters.set("SpecifierAssignedTo", jaSpecifierAssignedTo);
				
				JArray jaWorkgroups = new JArray();
				List<String> alWorkgroups = parms.getWorkgroupsSelection();
				if ( alWorkgroups != null ) {
					for ( String strTerritoryID : alWorkgroups ) {
						// Workgroups are resolved as territories, but the name is also the
						// territory id; the lookup only removes ids with no matching territory.
						CHSC_TERRITORY trty = CHSC_TERRITORY.getTerritory( ctx.getUserContext(), strTerritoryID );
						if ( trty != null ) {
							 JObject jUserItem  = new JObject();
							 jUserItem.set("id", trty.getTerritoryID() );
							 jUserItem.set("name", trty.getTerritoryID() );
							 jaWorkgroups.add( jUserItem );						
						}
					}
				}
				jFilters.set("Workgroup", jaWorkgroups);
				
				// Both branches set the same four sections, VisualDetails, Settings, Columns and
				// Filters, before the result is attached.
				jTileData.set("Filters", jFilters);
			
		} // end of else (metric != null)
		
		// The payload goes into the caller's response object, which is also the return value.
		response.set("tileData", jTileData);
		
		return response;
	}
	
	
	 /**
	  * Parses a stored parameter XML string into a map with norian's HashMap.getMapFromXml. Any
	  * exception is logged through Debug and null is returned, so a malformed parameter string
	  * does not abort the request at this point.
	  */
	 protected Map<String, String> parameterStringToMap( String xmlString) {
		 try {
			 Map<String, String>map = HashMap.getMapFromXml( xmlString );
			 return map;
		 }
		 catch ( Exception ex ) {
			 Debug.getInstance().log( ex );
		 }
		 return null;
	 }
}
