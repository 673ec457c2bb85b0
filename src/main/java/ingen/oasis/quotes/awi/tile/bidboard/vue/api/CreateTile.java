/*
 * Reads the request's "tileData" object and first finds the tile to work on: an existing metric
 * named by the "uri" parameter, a clone of a template metric named in that URI, or none. It seeds
 * BidBoardParameters from the found metric's stored XML parameter strings, or from empty maps when
 * there is none. Display choices become full-view parameters and filter choices become calculation
 * parameters, with each multi-select array joined into a semicolon-separated string. With no
 * metric a new tile is created, and otherwise the metric is edited; either way the user context is
 * then committed and "Created" reports the outcome.
 */
package ingen.oasis.quotes.awi.tile.bidboard.vue.api;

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
import ingen.oasis.quotes.awi.tile.bidboard.BidBoardTile;
import ingen.oasis.quotes.awi.tile.bidboard.metric.BidBoardMetric;
import ingen.oasis.quotes.awi.tile.bidboard.parameter.BidBoardCalculationParameters;
import ingen.oasis.quotes.awi.tile.bidboard.parameter.BidBoardFullViewParameters;
import ingen.oasis.quotes.awi.tile.bidboard.parameter.BidBoardParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

/*
	Creates a new BidBoard tile, or edits the one given by the "uri" query parameter,
	from the "tileData" request object with its "VisualDetails", "Settings",
	"Columns" and "Filters" sections.
*/
public class CreateTile extends BaseAxiosApi
{
	/**
	 * Name of the query parameter holding the URI of the tile to edit; when it is blank, a new
	 * tile is always created.
	 */
	String URI_KEY = "uri";

	/**
	 * The "VisualDetails", "Settings", "Columns" and "Filters" sections and their arrays are
	 * dereferenced without null checks, so a usable request is expected to contain all of them.
	 */
	public	JObject	process(APIContext ctx, IMonitor mon, JObject inResponse, JObject request, MimeMessage mm) throws Exception
	{
		// Becomes true only after the commit, so a request with no data object or no "tileData"
		// key returns "Created" false. An exception on the way out of the method means no
		// "Created" entry is set at all.
		boolean	bCreated = false;										// Assume failure

		JObject jData = getRequest(request);
		if (jData != null) {
			JObject	jTileData = jData.getObjectForKey("tileData");
			if (jTileData != null) {
			
				BidBoardParameters	parms = null;							// No parameters
				METRIC metric = null;										// No metric
				
				String	strURI = getQueryParam(ctx, URI_KEY);
				if (!NString.isBlank(strURI)) {
					URIToObject uto = new URIToObject(strURI);
					// The first transaction object the URI resolves to is cast to METRIC; when it
					// resolves to nothing, the URI may instead describe a template to copy.
					metric = (METRIC) uto.getFirstTransactionDBO(ctx.getUserContext());
					if (metric == null) {
						String	strNewTileLikeDbId = null;
						int			nNewTileLikeMetricId = -1;
						// The template is named by the URI elements that follow the
						// NEW_TILE_LIKE_DBID and NEW_TILE_LIKE_METRIC_ID markers.
						if (!NString.isBlank(uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_DBID)))
							strNewTileLikeDbId = uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_DBID);
						if (!NString.isBlank(uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_METRIC_ID))) {
							try {
								// A non-numeric id is swallowed and leaves the value at -1, which
								// the check below treats as no template.
								nNewTileLikeMetricId = Integer.parseInt(uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_METRIC_ID));
							} catch (NumberFormatException ignore) {
							}
						}

						// Cloning needs both a database id and a metric id of zero or more; for
						// example, a db id with metric id "abc" gives -1, so metric stays null and
						// a brand-new tile is created instead.
						if ((strNewTileLikeDbId != null) && (nNewTileLikeMetricId >= 0)) {
							METRIC	metriclike = METRIC.getMetric(ctx.getConnection(), strNewTileLikeDbId, nNewTileLikeMetricId);
							// The clone counts as an existing metric from here on, so it takes the
							// edit path below rather than the create path.
							metric = metriclike.getClone(ctx.getUserContext());
						}
					}
				}
				if (metric != null) {
					// Stored parameters are parsed from XML so that values the request does not
					// set keep their saved settings; parameterStringToMap yields null if parsing
					// fails.
					Map<String, String> calculationParameters = parameterStringToMap(metric.getCalculationParameters());
					Map<String, String> displayParameters = parameterStringToMap(metric.getFullViewParameters());
					parms = new BidBoardParameters(calculationParameters, displayParameters);
				} else {
					// A new tile starts from empty maps, so it holds only the values set from the
					// request below.
					Map<String, String> calculationParameters = new HashMap<String, String>();
					Map<String, String> displayParameters = new HashMap<String, String>();
					parms = new BidBoardParameters(calculationParameters, displayParameters);
				}
					
				JObject	jVisualDetails = jTileData.getObjectForKey("VisualDetails");
				// The display name is also used again below as the view title when a new tile is
				// created.
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.DISPLAY_NAME.getValue(), jVisualDetails.getStringForKey("DisplayName"));
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.WHERE_TO_DISPLAY_TILE.getValue(), jVisualDetails.getStringForKey("SelectedTileLocation"));
	
				String strSelectedUsers = "";
				JArray jaSelectedUsers = jVisualDetails.getArrayForKey("SelectedUsers");
				// Joins the selected users' "id" values into one string, for example ids "12" and
				// "40" give "12;40". A separator is added only once the result is non-blank, so a
				// blank first id followed by "7" gives "7" rather than ";7".
				for (int nUser = 0; nUser < jaSelectedUsers.getSize(); nUser++) {
					JObject	jUser = jaSelectedUsers.getObject(nUser);
					if (!NString.isBlank(strSelectedUsers)) strSelectedUsers += ";";
					strSelectedUsers += jUser.getStringForKey("id");
				}
				// The same joined list is split again further down to build the tile's user list.
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.USER_ID_LIST.getValue(), strSelectedUsers);
				// Booleans are stored as strings through NString.convertBooleanToString, like
				// every column flag below.
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.RECEIVE_EMAIL.getValue(), NString.convertBooleanToString(jVisualDetails.getBooleanForKey("SendDailyRecap")));
	
				JObject	jSettings = jTileData.getObjectForKey("Settings");
				// Refresh rate and card count are stored as the raw strings sent, without being
				// parsed or range-checked.
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.REFRESH_RATE.getValue(), jSettings.getStringForKey("RefreshRate"));
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.MAX_TILES.getValue(), jSettings.getStringForKey("NumberOfCards"));
	
				JObject	jColumns = jTileData.getObjectForKey("Columns");
				// Each boolean in "Columns" sets the matching SHOW_ display parameter. The key
				// "AssignedFollowUp" is read here as a boolean but under "Filters" as an array.
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.SHOW_ASSIGNED_FOLLOW.getValue(), NString.convertBooleanToString(jColumns.getBooleanForKey("AssignedFollowUp")));
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.SHOW_EARNINGS.getValue(), NString.convertBooleanToString(jColumns.getBooleanForKey("Earnings")));
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.SHOW_LOCATION.getValue(), NString.convertBooleanToString(jColumns.getBooleanForKey("Location")));
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.SHOW_SELL.getValue(), NString.convertBooleanToString(jColumns.getBooleanForKey("Sell")));
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.SHOW_CONTRACTOR_ASSIGNED.getValue(), NString.convertBooleanToString(jColumns.getBooleanForKey("ContractorAssignedTo")));
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.SHOW_INTERNAL_NOTES.getValue(), NString.convertBooleanToString(jColumns.getBooleanForKey("InternalNotes")));
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.SHOW_PHASE_NAME.getValue(), NString.convertBooleanToString(jColumns.getBooleanForKey("PhaseName")));
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.SHOW_COST.getValue(), NString.convertBooleanToString(jColumns.getBooleanForKey("Cost")));
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.SHOW_CONTRACTOR_LIST.getValue(), NString.convertBooleanToString(jColumns.getBooleanForKey("ContractorList")));
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.SHOW_IMPORTANT_PROJECT.getValue(), NString.convertBooleanToString(jColumns.getBooleanForKey("ImportantProject")));
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.SHOW_VALUATION.getValue(), NString.convertBooleanToString(jColumns.getBooleanForKey("Valuation")));
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.SHOW_WORKGROUP.getValue(), NString.convertBooleanToString(jColumns.getBooleanForKey("Workgroup")));
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.SHOW_QUOTE_NUMBER.getValue(), NString.convertBooleanToString(jColumns.getBooleanForKey("QuoteNumber")));
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.SHOW_SPECIFIER_ASSIGNED.getValue(), NString.convertBooleanToString(jColumns.getBooleanForKey("SpecifierAssignedTo")));
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.SHOW_CUSTOMER_ASSIGNED.getValue(), NString.convertBooleanToString(jColumns.getBooleanForKey("CustomerAssignedTo")));
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.SHOW_LAST_FOLLOW_UP.getValue(), NString.convertBooleanToString(jColumns.getBooleanForKey("LastFollowUp")));
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.SHOW_QUOTER.getValue(), NString.convertBooleanToString(jColumns.getBooleanForKey("Quoter")));
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.SHOW_SPECIFIER_LIST.getValue(), NString.convertBooleanToString(jColumns.getBooleanForKey("SpecifierList")));
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.SHOW_CUSTOMER_LIST.getValue(), NString.convertBooleanToString(jColumns.getBooleanForKey("CustomerList")));
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.SHOW_LAST_SUBMITTAL_DATE.getValue(), NString.convertBooleanToString(jColumns.getBooleanForKey("LastSubmittalDate")));
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.SHOW_RA_DATE.getValue(), NString.convertBooleanToString(jColumns.getBooleanForKey("RADate")));
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.SHOW_STATUS.getValue(), NString.convertBooleanToString(jColumns.getBooleanForKey("Status")));
				parms.setTileFullViewParameterValue(BidBoardFullViewParameters.SHOW_VERTICAL_MARKET.getValue(), NString.convertBooleanToString(jColumns.getBooleanForKey("VerticalMarket")));
	
				JObject	jFilters = jTileData.getObjectForKey("Filters");
				// From here on, values go to calculation parameters rather than full-view
				// parameters; the edit path passes didCalculationParametersChange() along with
				// them.
				parms.setCalculationParameterValue(BidBoardCalculationParameters.QUOTE_LEVEL_FILTER.getValue(), jFilters.getStringForKey("QuoteLevel"));
	
				// Each filter array below is joined the same way as the selected users: "id"
				// values separated by semicolons, and an empty array gives "".
				String strAssignedFollowUp = "";
				JArray jaAssignedFollowUp = jFilters.getArrayForKey("AssignedFollowUp");
				for (int nUser = 0; nUser < jaAssignedFollowUp.getSize(); nUser++) {
					JObject	jUser = jaAssignedFollowUp.getObject(nUser);
					if (!NString.isBlank(strAssignedFollowUp)) strAssignedFollowUp += ";";
					strAssignedFollowUp += jUser.getStringForKey("id");
				}
				parms.setCalculationParameterValue(BidBoardCalculationParameters.ASSIGNED_FOLLOW_UP_FILTER.getValue(), strAssignedFollowUp);
	
				String strContractorAssignedTo = "";
				JArray jaContractorAssignedTo = jFilters.getArrayForKey("ContractorAssignedTo");
				for (int nUser = 0; nUser < jaContractorAssignedTo.getSize(); nUser++) {
					JObject	jUser = jaContractorAssignedTo.getObject(nUser);
					if (!NString.isBlank(strContractorAssignedTo)) strContractorAssignedTo += ";";
					strContractorAssignedTo += jUser.getStringForKey("id");
				}
				parms.setCalculationParameterValue(BidBoardCalculationParameters.CONTRACTOR_ASSIGNED_TO_FILTER.getValue(), strContractorAssignedTo);
	
				String strCSR = "";
				JArray jaCSR = jFilters.getArrayForKey("CSR");
				for (int nUser = 0; nUser < jaCSR.getSize(); nUser++) {
					JObject	jUser = jaCSR.getObject(nUser);
					if (!NString.isBlank(strCSR)) strCSR += ";";
					strCSR += jUser.getStringForKey("id");
				}
				parms.setCalculationParameterValue(BidBoardCalculationParameters.CSR_FILTER.getValue(), strCSR);
	
				String strCustomer = "";
				JArray jaCustomer = jFilters.getArrayForKey("Customer");
				for (int nUser = 0; nUser < jaCustomer.getSize(); nUser++) {
					JObject	jUser = jaCustomer.getObject(nUser);
					if (!NString.isBlank(strCustomer)) strCustomer += ";";
					strCustomer += jUser.getStringForKey("id");
				}
				parms.setCalculationParameterValue(BidBoardCalculationParameters.CUSTOMER_FILTER.getValue(), strCustomer);
				
				String strCustomerAssignedTo = "";
				JArray jaCustomerAssignedTo = jFilters.getArrayForKey("CustomerAssignedTo");
				for (int nUser = 0; nUser < jaCustomerAssignedTo.getSize(); nUser++) {
					JObject	jUser = jaCustomerAssignedTo.getObject(nUser);
					if (!NString.isBlank(strCustomerAssignedTo)) strCustomerAssignedTo += ";";
					strCustomerAssignedTo += jUser.getStringForKey("id");
				}
				parms.setCalculationParameterValue(BidBoardCalculationParameters.CUSTOMER_ASSIGNED_TO_FILTER.getValue(), strCustomerAssignedTo);
	
				String strQuoters = "";
				JArray jaQuoters = jFilters.getArrayForKey("Quoter");
				for (int nUser = 0; nUser < jaQuoters.getSize(); nUser++) {
					JObject	jUser = jaQuoters.getObject(nUser);
					if (!NString.isBlank(strQuoters)) strQuoters += ";";
					strQuoters += jUser.getStringForKey("id");
				}
				parms.setCalculationParameterValue(BidBoardCalculationParameters.QUOTER_FILTER.getValue(), strQuoters);
	
				// Unlike the other filters, quote statuses are joined from each entry's "name",
				// not its "id".
				String strQuoteStatus = "";
				JArray jaQuoteStatus = jFilters.getArrayForKey("QuoteStatus");
				for (int nUser = 0; nUser < jaQuoteStatus.getSize(); nUser++) {
					JObject	jUser = jaQuoteStatus.getObject(nUser);
					if (!NString.isBlank(strQuoteStatus)) strQuoteStatus += ";";
					strQuoteStatus += jUser.getStringForKey("name");
				}
				parms.setCalculationParameterValue(BidBoardCalculationParameters.QUOTE_STATUS_FILTER.getValue(), strQuoteStatus);
	
				// Rank is stored under the RANK key, whose name, unlike the other filter keys, has
				// no _FILTER suffix.
				String strRank = "";
				JArray jaRank = jFilters.getArrayForKey("Rank");
				for (int nUser = 0; nUser < jaRank.getSize(); nUser++) {
					JObject	jUser = jaRank.getObject(nUser);
					if (!NString.isBlank(strRank)) strRank += ";";
					strRank += jUser.getStringForKey("id");
				}
				parms.setCalculationParameterValue(BidBoardCalculationParameters.RANK.getValue(), strRank);
	
				String strSalesAccount = "";
				JArray jaSalesAccount = jFilters.getArrayForKey("SalesAccount");
				for (int nUser = 0; nUser < jaSalesAccount.getSize(); nUser++) {
					JObject	jUser = jaSalesAccount.getObject(nUser);
					if (!NString.isBlank(strSalesAccount)) strSalesAccount += ";";
					strSalesAccount += jUser.getStringForKey("id");
				}
				parms.setCalculationParameterValue(BidBoardCalculationParameters.SALESACCOUNT_FILTER.getValue(), strSalesAccount);
	
				String strSpecifiers = "";
				JArray jaSpecifiers = jFilters.getArrayForKey("SpecifierAssignedTo");
				for (int nUser = 0; nUser < jaSpecifiers.getSize(); nUser++) {
					JObject	jUser = jaSpecifiers.getObject(nUser);
					if (!NString.isBlank(strSpecifiers)) strSpecifiers += ";";
					strSpecifiers += jUser.getStringForKey("id");
				}
				parms.setCalculationParameterValue(BidBoardCalculationParameters.SPECIFIER_ASSIGNED_TO_FILTER.getValue(), strSpecifiers);
	
				String strWorkgroup = "";
				JArray jaWorkgroup = jFilters.getArrayForKey("Workgroup");
				for (int nUser = 0; nUser < jaWorkgroup.getSize(); nUser++) {
					JObject	jUser = jaWorkgroup.getObject(nUser);
					if (!NString.isBlank(strWorkgroup)) strWorkgroup += ";";
					strWorkgroup += jUser.getStringForKey("id");
				}
				parms.setCalculationParameterValue(BidBoardCalculationParameters.WORKGROUP_FILTER.getValue(), strWorkgroup);
	
				// Rebuilds the tile's users from the joined selected-user string, one UserId per
				// semicolon-separated part; both create and edit receive this list.
				ArrayList<UserId> alUsers = new ArrayList<UserId>();
				for (String strUser : NString.splitBySemiColon(strSelectedUsers)) {
					UserId	id = new UserId(strUser);
					alUsers.add(id);
				}

				// The metric is null when there was no "uri", or when it resolved to nothing and
				// named no valid template. In that case a new tile is created; otherwise the
				// existing or cloned metric is edited.
				if (metric == null) {
					// The view parameters combine a new BidBoardTile, the display name and the
					// database time in human-readable form; setValues is called on them before
					// creation.
					TileViewParameters viewParams = new TileViewParameters(
						new BidBoardTile(),
						jVisualDetails.getStringForKey("DisplayName"),
						DateUtil.getHumanReadableDate(ctx.getUserContext().getDBTime(), true));
						viewParams.setValues();
					// A new tile gets a fresh BidBoardMetric, the parameters, the users and a
					// weekly batch cycle.
					TileCreator.create(ctx.getUserContext(), parms, viewParams, new BidBoardMetric(), alUsers, BatchJobCycles.WEEKLY);
				} else
					TileEditor.edit(ctx.getUserContext(), metric, parms, alUsers, parms.didCalculationParametersChange());
				// One commit covers either branch; if create or edit throws, the commit is not
				// reached and the exception propagates.
				ctx.getUserContext().commit();
				bCreated = true;
			}
		}

		// Reports the outcome on every normal return, whether a tile was saved or the request
		// lacked tile data.
		inResponse.set("Created", bCreated);
		return inResponse;
	}

	/**
	 * Parses a stored parameter XML string into a map with norian.xml.HashMap. Any exception is
	 * logged and null is returned, and that null reaches the BidBoardParameters constructor
	 * unchanged.
	 */
	protected Map<String, String> parameterStringToMap(String xmlString) 
	{
		try {
			return norian.xml.HashMap.getMapFromXml(xmlString);
		} catch (Exception ex) { Debug.getInstance().log(ex); return null; }
	}
}
