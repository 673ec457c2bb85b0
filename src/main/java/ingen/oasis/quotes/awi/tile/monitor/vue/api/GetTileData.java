/*
 * Builds the JSON that a tile editor form loads, in the same VisualDetails, Source and Filters
 * shape that CreateTile reads back. The static name, description and icon come from a fresh
 * QuoteMonitorTile. The uri query parameter decides the mode. An existing metric gives Edit. A
 * metric found through the new-tile-like ids gives NewLike, copying its settings and prefixing its
 * display name. Anything else gives New with default values. Stored semicolon-separated user and
 * workgroup ids are resolved into id and name pairs, and any that no longer resolve are dropped.
 */
package ingen.oasis.quotes.awi.tile.monitor.vue.api;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.util.ControlData;
import ingen.oasis.core.reportTile.awi.vue.api.GetAllTiles;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.quotes.awi.tile.monitor.Parameters;
import ingen.oasis.quotes.awi.tile.monitor.QuoteMonitorTile;

import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;

import java.util.Map;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;
import norian.util.Styles;
import norian.xml.HashMap;

public class GetTileData extends BaseAxiosApi {
    /**
     * Name of the query parameter that holds the tile uri to load.
     */
    String URI_KEY = "uri";

    public JObject process(
        APIContext ctx, IMonitor mon, JObject response, JObject request,
        MimeMessage mm
    ) throws Exception 
    {
        JObject jTileData = new JObject();
        METRIC metric = null;
        // Starts as New and is changed to NewLike or Edit below. It is sent to the client as
        // Action.
        String strAction = "New";
        // Prefix for the display name, non-empty only in NewLike mode.
        String strAdder = "";

        //  Build the object to hold the static data
        //  The passed parameters for a new tile is the creation page
        //  request. We'll then check for the special keys that they'd usually have
        QuoteMonitorTile monitorTile = new QuoteMonitorTile();
        JObject jVisualDetails = new JObject();
        jVisualDetails.set("Name", monitorTile.getName());
        jVisualDetails.set("Description", monitorTile.getDescription());
        jVisualDetails.set("Image", GetAllTiles.getTileIcon(ctx.getUserContext(), monitorTile.getIconFilePath()));

        //  Need to check for an edit or creating something new
        String strURI = getQueryParam(ctx, URI_KEY);

        if (!NString.isBlank(strURI)) {
            URIToObject uto = new URIToObject(strURI);
            // Unlike CreateTile, the NewLike source metric is used directly here rather than
            // cloned, since this method only reads its settings.
            metric = (METRIC) uto.getFirstTransactionDBO(ctx.getUserContext());
            if (metric == null) {
                String strNewTileLikeDbId = null;
                int nNewTileLikeMetricId = -1;

                if (!NString.isBlank(
                        uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_DBID)
                    )
                ) {
                    strNewTileLikeDbId = uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_DBID);
                }

                if (!NString.isBlank(
                        uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_METRIC_ID)
                    )
                ) {
                    // An unparsable id stays -1, which drops the request back to New mode with
                    // defaults.
                    try {
                        nNewTileLikeMetricId = Integer.parseInt(
                            uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_METRIC_ID)
                        );
                    } catch (NumberFormatException nfe) { }
                }

                if (strNewTileLikeDbId != null && nNewTileLikeMetricId >= 0) {
                    metric = METRIC.getMetric(
                        ctx.getConnection(),
                        strNewTileLikeDbId,
                        nNewTileLikeMetricId
                    );
                    // If the source metric is not found, Action stays New and the default branch
                    // below runs.
                    if (metric != null) {
                        strAction = "NewLike";
                        strAdder = "New Like - ";
                    }
                }

            //  The target URL points to an existing metric, it could be one created from this tile
            //  or it could actually be the definition tile
            } else {
                strAction = "Edit";
            }
        }

        // Reached in New mode, including a NewLike request whose source metric could not be found.
        if (metric == null) {
            //  Set up for a new tile
            jVisualDetails.set("DisplayName", "New Quote Monitor Tile");
            jVisualDetails.set("SelectedTileLocation", "Home Page");

            //  View Users
            JArray jaViewUsers = new JArray();
            JObject jCurrentUser = new JObject();
            // A new tile is visible to its creator by default.
            jCurrentUser.set("id", ctx.getUserContext().getUserID());
            jCurrentUser.set("name", ctx.getUserContext().getUserName());
            jaViewUsers.add(jCurrentUser);
            jVisualDetails.set("SelectedUsers", jaViewUsers);
            jVisualDetails.set("Action", strAction);

            jTileData.set("VisualDetails", jVisualDetails);

            JObject jSource = new JObject();
            // All sources are off and every bound is an empty string, so the form opens blank.
            jSource.set("CheckPricing", false);
            jSource.set("DiscontinuedCatalog", false);
            jSource.set("ExpiringQuotes", false);
            jSource.set("ManufacturerQuoteIssues", false);
            jSource.set("PATShippingIssues", false);

            jTileData.set("Source", jSource);

            JObject jFilters = new JObject();
            jFilters.set("QuoterFilter", new JArray());
            jFilters.set("WorkgroupFilter", new JArray());
            jFilters.set("MinimumSell", "");
            jFilters.set("MaximumSell", "");
            jFilters.set("MinimumLevel1", "");
            jFilters.set("MaximumLevel1", "");
            jFilters.set("MinimumLevel2", "");
            jFilters.set("MaximumLevel2", "");
            jFilters.set("MinimumLevel3", "");
            jFilters.set("MaximumLevel3", "");

            jTileData.set("Filters", jFilters);

        } else {
            //  Load the saved settings of the existing metric
            Parameters parms = new Parameters(ctx.getUserContext(), metric);

            // For example, a source tile named Late Quotes shows as "New Like - Late Quotes". In
            // Edit mode the prefix is empty and the name is unchanged.
            jVisualDetails.set("DisplayName", strAdder + parms.getDisplayName());
            // A tile with no saved location falls back to Home Page, the same default a new tile
            // gets.
            jVisualDetails.set(
                "SelectedTileLocation", 
                parms.getTileLocation(ctx.getUserContext()) == null ? "Home Page" : parms.getTileLocation(ctx.getUserContext())
            );

            //  View Users
            JArray jaViewUsers = new JArray();
            String strUserIDs = parms.getUserIDs(ctx.getUserContext());
            if (!NString.isBlank(strUserIDs)) {
                // Splits the string CreateTile built by joining ids with semicolons. Ids whose
                // user lookup returns null are left out, so the form lists only users that still
                // resolve.
                for (String strUserID : NString.splitBySemiColon(strUserIDs)) {
                    CHSC_USERS user = CHSC_USERS.getUser(ctx.getUserContext(), strUserID);
                    if (user != null) {
                        JObject jUserItem = new JObject();
                        jUserItem.set("id", user.getUserID());
                        jUserItem.set("name", user.getFullName());

                        jaViewUsers.add(jUserItem);
                    }
                }
            }
            jVisualDetails.set("SelectedUsers", jaViewUsers);
            // Read back from the sendEmail parameter that CreateTile stores from SendDailyRecap.
            jVisualDetails.set("SendDailyRecap", parms.getBooleanParameter("sendEmail"));
            jVisualDetails.set("Action", strAction);

            jTileData.set("VisualDetails", jVisualDetails);

            JObject jSource = new JObject();
            jSource.set("CheckPricing", parms.getBooleanParameter("createCheckPricing"));
            jSource.set("DiscontinuedCatalog", parms.getBooleanParameter("createDiscontinuedItems"));
            jSource.set("ExpiringQuotes", parms.getBooleanParameter("createExpiringQuotes"));
            jSource.set("ManufacturerQuoteIssues", parms.getBooleanParameter("createMFGQuoteIssues"));
            jSource.set("PATShippingIssues", parms.getBooleanParameter("createPATShippingIssues"));

            jTileData.set("Source", jSource);

            JObject jFilters = new JObject();
            JArray jaQuoterFilter = new JArray();
            // A null result leaves the quoter filter as an empty list.
            String[] strFilterQuoters = parms.getQuoters();
            if (strFilterQuoters != null) {
                for (String strUserID : strFilterQuoters) {
                    // Quoters are resolved like view users, and unknown ids are dropped.
                    CHSC_USERS user = CHSC_USERS.getUser(ctx.getUserContext(), strUserID);
                    if (user != null) {
                        JObject jUserItem = new JObject();
                        jUserItem.set("id", user.getUserID());
                        jUserItem.set("name", user.getFullName());

                        jaQuoterFilter.add(jUserItem);
                    }
                }
            }

            jFilters.set("QuoterFilter", jaQuoterFilter);

            JArray jaWorkgroupFilter = new JArray();
            // A null result leaves the workgroup filter as an empty list. Territories that cannot
            // be found are skipped.
            String[] strFilterWorkgroups = parms.getWorkgroups();
            if (strFilterWorkgroups != null) {
                for (String strTerritoryID : strFilterWorkgroups) {
                    CHSC_TERRITORY trty = CHSC_TERRITORY.getTerritory(ctx.getUserContext(), strTerritoryID);
                    if (trty != null) {
                        JObject jWorkgroupItem = new JObject();
                        jWorkgroupItem.set("id", trty.getTerritoryID());
                        // The territory id doubles as the display name, since no other territory
                        // field is read.
                        jWorkgroupItem.set("name", trty.getTerritoryID());

                        jaWorkgroupFilter.add(jWorkgroupItem);
                    }
                }
            }

            jFilters.set("WorkgroupFilter", jaWorkgroupFilter);
            // Stored bounds are turned back into strings through Styles.CFormat, because the form
            // and CreateTile handle them as strings.
            jFilters.set("MinimumSell", Styles.getInstance().CFormat(parms.getMinSell()));
            jFilters.set("MaximumSell", Styles.getInstance().CFormat(parms.getMaxSell()));
            jFilters.set("MinimumLevel1", Styles.getInstance().CFormat(parms.getMinLevel1()));
            jFilters.set("MaximumLevel1", Styles.getInstance().CFormat(parms.getMaxLevel1()));
            jFilters.set("MinimumLevel2", Styles.getInstance().CFormat(parms.getMinLevel2()));
            jFilters.set("MaximumLevel2", Styles.getInstance().CFormat(parms.getMaxLevel2()));
            jFilters.set("MinimumLevel3", Styles.getInstance().CFormat(parms.getMinLevel3()));
            jFilters.set("MaximumLevel3", Styles.getInstance().CFormat(parms.getMaxLevel3()));

            jTileData.set("Filters", jFilters);
        }

        // The whole form is returned under tileData, the key CreateTile reads from the posted
        // request.
        response.set("tileData", jTileData);
        return response;
    }

    //  Converts an XML parameter string to a map, or null if it can't be read
    protected Map<String, String> parameterStringToMap(String xmlString) {
        try {
            // Any exception, not only a parse failure, is logged and turned into a null result, so
            // callers must check for null.
            return HashMap.getMapFromXml(xmlString);
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }

        return null;
    }    
}
