/*
 * Creates or edits a win/loss tile from a request's "tileData" object. An existing metric is
 * looked up from the "uri" query parameter; failing that, one is cloned from a tile-like metric
 * named in that URI. WinLossParameters start from that metric's stored XML parameters, or from
 * empty maps when there is no metric. Display values and filters from the request then overwrite
 * them, and the result goes to TileCreator for a new tile or TileEditor for an existing or cloned
 * metric. The work is committed, and the response reports "Created".
 */
package ingen.oasis.quotes.awi.tile.winloss.vue.api;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.util.ControlData;
import ingen.oasis.core.reportTile.parameters.TileViewParameters;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.tile.UserId;
import ingen.oasis.interapp.tile.batchjob.BatchJobCycles;
import ingen.oasis.interapp.tile.creator.TileCreator;
import ingen.oasis.interapp.tile.editor.TileEditor;
import ingen.oasis.quotes.awi.tile.winloss.WinLossTile;
import ingen.oasis.quotes.awi.tile.winloss.metric.WinLoss;
import ingen.oasis.quotes.awi.tile.winloss.parameter.WinLossCalculationParameters;
import ingen.oasis.quotes.awi.tile.winloss.parameter.WinLossFullViewParameters;
import ingen.oasis.quotes.awi.tile.winloss.parameter.WinLossParameters;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

/**
 * Request handler that turns the front end's tile form into stored win/loss tile parameters and
 * saves them through the tile creation or editing APIs.
 */
public class CreateTile extends BaseAxiosApi
{
   /**
    * Name of the query parameter whose value is the URI identifying the metric to edit or the
    * tile-like metric to copy; a blank value means a brand new tile.
    */
   String URI_KEY = "uri";
	
	/**
	 * Sets "Created" to true only when a request body with "tileData" is present and processing
	 * reaches the commit; otherwise nothing is saved and "Created" is false. Exceptions propagate,
	 * so a failure partway through returns no response from here.
	 */
	public JObject process( APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm)
      throws Exception
   {
      // Stays false unless every step up to the commit completes.
      boolean bCreated = false;
      
      JObject jData = getRequest( request);
      if (jData != null)
      {
         JObject jTileData = jData.getObjectForKey( "tileData");
         if (jTileData != null)
         {
            WinLossParameters parms = null;

            METRIC metric = null;
            // With no URI the metric stays null, which later selects the create path instead of
            // the edit path.
            String strURI = getQueryParam( ctx, URI_KEY);
            if (!NString.isBlank( strURI))
            {
               URIToObject uto = new URIToObject( strURI);
               // Resolves the URI to the object it names; null here means the URI does not point
               // at an existing metric, so the tile-like markers are tried next.
               metric = (METRIC) uto.getFirstTransactionDBO( ctx.getUserContext());
               
               if (metric == null)
               {
                  // check for a tile-like metric as a basis for creation.
                  String strNewTileLikeDbId = null;
                  // -1 marks "no usable metric id"; any non-negative parsed value replaces it.
                  int    nNewTileLikeMetricId = -1;
                  if (!NString.isBlank( uto.getURIElementAfter( ControlData.NEW_TILE_LIKE_DBID)))
                  {
                     strNewTileLikeDbId = uto.getURIElementAfter( ControlData.NEW_TILE_LIKE_DBID);
                  }
                  if (!NString.isBlank( uto.getURIElementAfter( ControlData.NEW_TILE_LIKE_METRIC_ID)))
                  {
                     try
                     {
                        // For example, "42" becomes 42, while "abc" raises NumberFormatException,
                        // which is ignored so the id stays -1 and no clone is made.
                        nNewTileLikeMetricId = Integer.parseInt( uto.getURIElementAfter( ControlData.NEW_TILE_LIKE_METRIC_ID));
                     }
                     catch( NumberFormatException e){}

                  }
                  // Both the database id and a non-negative metric id are required; id 0 is
                  // accepted, and either one missing leaves metric null.
                  if ((strNewTileLikeDbId != null) && (nNewTileLikeMetricId >= 0))
                  {
                  	METRIC metriclike = METRIC.getMetric( ctx.getConnection(), strNewTileLikeDbId, nNewTileLikeMetricId);
                  	// The clone becomes the working metric, so from here on the code treats it
                  	// like an existing metric and later sends it through TileEditor.edit rather
                  	// than TileCreator.create.
                  	metric = metriclike.getClone( ctx.getUserContext());
                  }
               }
            }
            if (metric != null)
            {
               // The stored calculation and full view parameters are XML strings; a parse failure
               // yields null rather than an empty map, since parameterStringToMap returns null on
               // error.
               Map<String,String> calculationParameters = parameterStringToMap( metric.getCalculationParameters());
               Map<String,String> displayParameters = parameterStringToMap( metric.getFullViewParameters());
               Map<String,String> additionalParameter = new HashMap<String,String>();
               
               parms = new WinLossParameters( calculationParameters, displayParameters, additionalParameter);
            }
            else
            {
               // A new tile starts from empty maps, so it carries only the values set from the
               // request below.
               Map<String,String> calculationParameters = new HashMap<String,String>();
               Map<String,String> displayParameters = new HashMap<String,String>();
               Map<String,String> additionalParameter = new HashMap<String,String>();
               parms = new WinLossParameters( calculationParameters, displayParameters, additionalParameter);
            }
            
            // VisualDetails, Filters, HeaderLevel and LineLevel and their arrays are read without
            // null checks, so the request is expected to include all of them.
            JObject jVisualDetails = jTileData.getObjectForKey( "VisualDetails");
            parms.setTileFullViewParameterValue( WinLossFullViewParameters.DISPLAY_NAME, jVisualDetails.getStringForKey("DisplayName"));
            parms.setTileFullViewParameterValue( WinLossFullViewParameters.WHERE_TO_DISPLAY_TILE, jVisualDetails.getStringForKey("SelectedTileLocation"));
            
            // Selected user ids are joined with ";" and no trailing separator; for example, ids
            // "u1" and "u2" give "u1;u2", and an empty array gives "".
            String strSelectedUsers = "";
            JArray jaSelectedUsers = jVisualDetails.getArrayForKey( "SelectedUsers");
            for (int nUser=0;nUser < jaSelectedUsers.getSize();nUser++)
            {
               JObject jUser = jaSelectedUsers.getObject( nUser);
               if (!NString.isBlank( strSelectedUsers)) strSelectedUsers += ";";
               strSelectedUsers += jUser.getStringForKey("id");
            }
            parms.setTileFullViewParameterValue( WinLossFullViewParameters.CREATE_TILE_USERS_SPECIFIED, strSelectedUsers);
            
            JObject jFilters = jTileData.getObjectForKey( "Filters");
            // toPlainString keeps the stored price free of exponent notation; for example, a value
            // of 1E+3 is written as "1000".
            BigDecimal bdMinValue = jFilters.getBigDecimalForKey( "MinimumValue");
            parms.setCalculationParameterValue( WinLossCalculationParameters.MIN_SELL_PRICE, bdMinValue.toPlainString());
            BigDecimal bdMaxValue = jFilters.getBigDecimalForKey( "MaximumValue");
            parms.setCalculationParameterValue( WinLossCalculationParameters.MAX_SELL_PRICE, bdMaxValue.toPlainString());
            parms.setCalculationParameterValue( WinLossCalculationParameters.OFFSET_MONTHS, jFilters.getStringForKey( "OffsetMonths"));
            // The JSON boolean is stored in the string form produced by
            // NString.convertBooleanToString, because all parameter values are strings.
            parms.setCalculationParameterValue( WinLossCalculationParameters.USE_ORIGINAL_BID_DATE, NString.convertBooleanToString( jFilters.getBooleanForKey( "UseOriginalBidDate")));
            
            JObject jHeader = jTileData.getObjectForKey( "HeaderLevel");

            // Each header-level filter below uses the same pattern: collect the "id" of every
            // selected entry, join them with ";" and store the result under its own calculation
            // parameter key.
            String strContractor = "";
            JArray jaContractor = jHeader.getArrayForKey( "Contractor");
            for (int nUser=0;nUser < jaContractor.getSize();nUser++)
            {
               JObject jUser = jaContractor.getObject( nUser);
               if (!NString.isBlank( strContractor)) strContractor += ";";
               strContractor += jUser.getStringForKey("id");
            }
            parms.setCalculationParameterValue( WinLossCalculationParameters.CONTRACTOR_FILTER, strContractor);

            String strContractorAssignedTo = "";
            JArray jaContractorAssignedTo = jHeader.getArrayForKey( "ContractorAssignedTo");
            for (int nUser=0;nUser < jaContractorAssignedTo.getSize();nUser++)
            {
               JObject jUser = jaContractorAssignedTo.getObject( nUser);
               if (!NString.isBlank( strContractorAssignedTo)) strContractorAssignedTo += ";";
               strContractorAssignedTo += jUser.getStringForKey("id");
            }
            parms.setCalculationParameterValue( WinLossCalculationParameters.CONTRACTOR_ASSIGNED_TO_FILTER, strContractorAssignedTo);
            
            String strCSR = "";
            JArray jaCSR = jHeader.getArrayForKey( "CSR");
            for (int nUser=0;nUser < jaCSR.getSize();nUser++)
            {
               JObject jUser = jaCSR.getObject( nUser);
               if (!NString.isBlank( strCSR)) strCSR += ";";
               strCSR += jUser.getStringForKey("id");
            }
            parms.setCalculationParameterValue( WinLossCalculationParameters.CSR_FILTER, strCSR);
            
            String strCustomer = "";
            JArray jaCustomer = jHeader.getArrayForKey( "Customer");
            for (int nUser=0;nUser < jaCustomer.getSize();nUser++)
            {
               JObject jUser = jaCustomer.getObject( nUser);
               if (!NString.isBlank( strCustomer)) strCustomer += ";";
               strCustomer += jUser.getStringForKey("id");
            }
            parms.setCalculationParameterValue( WinLossCalculationParameters.CUSTOMER_FILTER, strCustomer);
            
            String strCustomerAssignedTo = "";
            JArray jaCustomerAssignedTo = jHeader.getArrayForKey( "CustomerAssignedTo");
            for (int nUser=0;nUser < jaCustomerAssignedTo.getSize();nUser++)
            {
               JObject jUser = jaCustomerAssignedTo.getObject( nUser);
               if (!NString.isBlank( strCustomerAssignedTo)) strCustomerAssignedTo += ";";
               strCustomerAssignedTo += jUser.getStringForKey("id");
            }
            parms.setCalculationParameterValue( WinLossCalculationParameters.CUSTOMER_ASSIGNED_TO_FILTER, strCustomerAssignedTo);
            
            String strParentCustomer = "";
            JArray jaParentCustomer = jHeader.getArrayForKey( "ParentCustomer");
            for (int nUser=0;nUser < jaParentCustomer.getSize();nUser++)
            {
               JObject jUser = jaParentCustomer.getObject( nUser);
               if (!NString.isBlank( strParentCustomer)) strParentCustomer += ";";
               strParentCustomer += jUser.getStringForKey("id");
            }
            parms.setCalculationParameterValue( WinLossCalculationParameters.PARENT_CUSTOMER_FILTER, strParentCustomer);
            
            String strQuoters = "";
            JArray jaQuoters = jHeader.getArrayForKey( "Quoter");
            for (int nUser=0;nUser < jaQuoters.getSize();nUser++)
            {
               JObject jUser = jaQuoters.getObject( nUser);
               if (!NString.isBlank( strQuoters)) strQuoters += ";";
               strQuoters += jUser.getStringForKey("id");
            }
            parms.setCalculationParameterValue( WinLossCalculationParameters.QUOTER_FILTER, strQuoters);
            
            String strRank = "";
            JArray jaRank = jHeader.getArrayForKey( "Rank");
            for (int nUser=0;nUser < jaRank.getSize();nUser++)
            {
               JObject jUser = jaRank.getObject( nUser);
               if (!NString.isBlank( strRank)) strRank += ";";
               strRank += jUser.getStringForKey("id");
            }
            parms.setCalculationParameterValue( WinLossCalculationParameters.RANK_FILTER, strRank);
            
            String strRepresentative = "";
            JArray jaRepresentative = jHeader.getArrayForKey( "Representative");
            for (int nUser=0;nUser < jaRepresentative.getSize();nUser++)
            {
               JObject jUser = jaRepresentative.getObject( nUser);
               if (!NString.isBlank( strRepresentative)) strRepresentative += ";";
               strRepresentative += jUser.getStringForKey("id");
            }
            parms.setCalculationParameterValue( WinLossCalculationParameters.REPRESENTATIVE_FILTER, strRepresentative);
            
            String strSalesAccount = "";
            JArray jaSalesAccount = jHeader.getArrayForKey( "SalesAccount");
            for (int nUser=0;nUser < jaSalesAccount.getSize();nUser++)
            {
               JObject jUser = jaSalesAccount.getObject( nUser);
               if (!NString.isBlank( strSalesAccount)) strSalesAccount += ";";
               strSalesAccount += jUser.getStringForKey("id");
            }
            parms.setCalculationParameterValue( WinLossCalculationParameters.SALESACCOUNT_FILTER, strSalesAccount);
            
            String strSpecifierRole = "";
            JArray jaSpecifierRole = jHeader.getArrayForKey( "SpecifierRole");
            for (int nUser=0;nUser < jaSpecifierRole.getSize();nUser++)
            {
               JObject jUser = jaSpecifierRole.getObject( nUser);
               if (!NString.isBlank( strSpecifierRole)) strSpecifierRole += ";";
               strSpecifierRole += jUser.getStringForKey("id");
            }
            parms.setCalculationParameterValue( WinLossCalculationParameters.SPECIFIER_ROLE_FILTER, strSpecifierRole);
            
            String strSpecifiers = "";
            JArray jaSpecifiers = jHeader.getArrayForKey( "Specifiers");
            for (int nUser=0;nUser < jaSpecifiers.getSize();nUser++)
            {
               JObject jUser = jaSpecifiers.getObject( nUser);
               if (!NString.isBlank( strSpecifiers)) strSpecifiers += ";";
               strSpecifiers += jUser.getStringForKey("id");
            }
            parms.setCalculationParameterValue( WinLossCalculationParameters.SPECIFIERS_FILTER, strSpecifiers);
            
            String strWorkgroup = "";
            JArray jaWorkgroup = jHeader.getArrayForKey( "Workgroup");
            for (int nUser=0;nUser < jaWorkgroup.getSize();nUser++)
            {
               JObject jUser = jaWorkgroup.getObject( nUser);
               if (!NString.isBlank( strWorkgroup)) strWorkgroup += ";";
               strWorkgroup += jUser.getStringForKey("id");
            }
            parms.setCalculationParameterValue( WinLossCalculationParameters.WORKGROUP_FILTER, strWorkgroup);
            
            // Line-level filters follow the same join-by-";" pattern as the header-level ones.
            JObject jLine = jTileData.getObjectForKey( "LineLevel");
            
            String strManufacturer = "";
            JArray jaManufacturer = jLine.getArrayForKey( "Manufacturer");
            for (int nUser=0;nUser < jaManufacturer.getSize();nUser++)
            {
               JObject jUser = jaManufacturer.getObject( nUser);
               if (!NString.isBlank( strManufacturer)) strManufacturer += ";";
               strManufacturer += jUser.getStringForKey("id");
            }
            parms.setCalculationParameterValue( WinLossCalculationParameters.MANUFACTURER_FILTER, strManufacturer);
            
            String strParentManufacturer = "";
            JArray jaParentManufacturer = jLine.getArrayForKey( "ParentManufacturer");
            for (int nUser=0;nUser < jaParentManufacturer.getSize();nUser++)
            {
               JObject jUser = jaParentManufacturer.getObject( nUser);
               if (!NString.isBlank( strParentManufacturer)) strParentManufacturer += ";";
               strParentManufacturer += jUser.getStringForKey("id");
            }
            parms.setCalculationParameterValue( WinLossCalculationParameters.PARENT_MANUFACTURER_FILTER, strParentManufacturer);
            
            // The joined user string is split again into UserId objects for the create or edit
            // call; an empty selection produces whatever splitBySemiColon returns for "".
            ArrayList<UserId> alUsers = new ArrayList<UserId>();
            for (String strUser : NString.splitBySemiColon( strSelectedUsers))
            {
               UserId id = new UserId( strUser);
               alUsers.add( id);
            }

            if (metric == null)
            {
               // The view parameters for a new tile take the display name from the request and the
               // database time as a human-readable date.
               TileViewParameters viewParams = new TileViewParameters( new WinLossTile(), jVisualDetails.getStringForKey("DisplayName"), DateUtil.getHumanReadableDate( ctx.getUserContext().getDBTime(),true));
               // setValues is called on the view parameters before they are passed to
               // TileCreator.create.
               viewParams.setValues();
               // New tiles are scheduled on the weekly batch cycle and assigned to the selected
               // users.
               TileCreator.create( ctx.getUserContext(), parms, viewParams, new WinLoss(), alUsers, BatchJobCycles.WEEKLY);
            }
            else
            {
               // The existing or cloned metric is updated in place; didCalculationParametersChange
               // tells the editor whether the calculation parameters were altered compared with
               // the values loaded at construction.
               TileEditor.edit( ctx.getUserContext(), metric, parms, alUsers, parms.didCalculationParametersChange());
            }
            // The commit follows the create or edit call, so both are saved together; an exception
            // thrown earlier skips the commit and leaves "Created" unset.
            ctx.getUserContext().commit();
            bCreated = true;
         }
      }
      // "Created" is written even when the request or its "tileData" is missing, so callers always
      // receive the flag.
      response.set( "Created", bCreated);
		return( response);
	}
    
    /**
     * Parses a stored parameter XML string into a key/value map. Any exception is logged and
     * turned into a null return, so callers get null instead of an exception for malformed or
     * absent XML.
     */
    protected Map<String,String> parameterStringToMap( String xmlString) 
    {
        try 
        {
            return norian.xml.HashMap.getMapFromXml( xmlString);
        } 
        catch( Exception ex)
        {
            Debug.getInstance().log( ex);
            return null;
        }
    }
}
