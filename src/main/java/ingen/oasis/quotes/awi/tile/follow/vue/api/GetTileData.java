/*
 * Builds the JSON that fills the quote follow-up tile form, in the same VisualDetails, Source and
 * Filters shape that CreateTile consumes. The "uri" query parameter picks the mode: a stored
 * metric gives Edit, a metric named by the new-like URI elements gives NewLike, and anything else
 * gives New. New mode returns fixed defaults with the current user as the only viewer. The other
 * modes read stored Parameters and turn stored user and territory ids into id and name entries.
 * The chosen mode is returned to the client as VisualDetails.Action.
 */
package ingen.oasis.quotes.awi.tile.follow.vue.api;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.util.ControlData;
import ingen.oasis.core.reportTile.awi.vue.api.GetAllTiles;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.quotes.awi.tile.follow.Parameters;
import ingen.oasis.quotes.awi.tile.follow.QuoteFollowUpTile;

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
     * Same query parameter name that CreateTile reads, so one URI drives both loading and saving.
     */
    String URI_KEY = "uri";

    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {

        JObject jTileData = new JObject();
        METRIC metric = null;
        // Mode reported to the client; it stays "New" unless a metric is found below.
        String strAction = "New";
        // Prefix for the display name, set only in the NewLike case.
        String strAdder = "";

        // Used only for the tile's name, description and icon, which every mode returns.
        QuoteFollowUpTile followUpTile = new QuoteFollowUpTile();

        JObject jVisualDetails = new JObject();
        jVisualDetails.set("Name", followUpTile.getName());
        jVisualDetails.set("Description", followUpTile.getDescription());
        jVisualDetails.set("Image", GetAllTiles.getTileIcon(ctx.getUserContext(), followUpTile.getIconFilePath()));

        String strURI = getQueryParam(ctx, URI_KEY);

        if (!NString.isBlank(strURI)) {
            URIToObject uto = new URIToObject(strURI);
            metric = (METRIC)uto.getFirstTransactionDBO(ctx.getUserContext());
            if (metric == null) {
                // No existing metric: the URI may name a metric to copy the new tile from
                String strNewTileLikeDbId = null;
                int nNewTileLikeMetricId = -1;

                if (!NString.isBlank(uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_DBID)))
                    strNewTileLikeDbId = uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_DBID);

                if (!NString.isBlank(uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_METRIC_ID))) {
                    try {
                        nNewTileLikeMetricId = Integer.parseInt(uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_METRIC_ID));
                    } catch (java.lang.NumberFormatException nfe) {}
                }

                // Unlike CreateTile, the source metric is read as is, not cloned, because here its
                // settings are only shown.
                if ((strNewTileLikeDbId != null) && (nNewTileLikeMetricId >= 0)) {
                    metric = METRIC.getMetric(ctx.getConnection(), strNewTileLikeDbId, nNewTileLikeMetricId);
                    if (metric != null) {
                        strAction = "NewLike";
                        // For a source tile named "Open Quotes", the form shows "New Like - Open
                        // Quotes".
                        strAdder = "New Like - ";
                    }
                }
            }

            else {
                strAction = "Edit";
            }

        }

        // No metric means there was no uri, or the uri named neither a stored metric nor a usable
        // source, so form defaults are returned.
        if (metric == null) {

            jVisualDetails.set("DisplayName", "New Quote Follow Up Tile");
            jVisualDetails.set("SelectedTileLocation", "Home Page");
            JArray jaViewUsers = new JArray();
            JObject jCurrentUser = new JObject();
            // The current user is the only preselected viewer of a new tile.
            jCurrentUser.set("id", ctx.getUserContext().getUserID());
            jCurrentUser.set("name", ctx.getUserContext().getUserName());
            jaViewUsers.add(jCurrentUser);
            jVisualDetails.set("SelectedUsers", jaViewUsers);
            jVisualDetails.set("SendDailyRecap", false);
            jVisualDetails.set("Action", strAction);

            jTileData.set("VisualDetails", jVisualDetails);

            JObject jSource = new JObject();
            jSource.set("DataSource", "Quotes Last Week");
            jSource.set("Frequency", "Daily");

            jTileData.set("Source", jSource);

            JObject jFilters = new JObject();
            // Empty arrays and strings are sent so the client receives every filter key, just as
            // in the stored case.
            jFilters.set("SalesFilter", new JArray());
            jFilters.set("MySpecifiers", false);
            jFilters.set("MyDistributor", false);
            jFilters.set("MySalesAccounts", false);
            jFilters.set("MyContractor", false);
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
        }

        else {
            // Edit and NewLike read the stored parameters the same way; only Action and the name
            // prefix differ.
            Parameters parms = new Parameters(ctx.getUserContext(), metric);
            jVisualDetails.set("DisplayName", strAdder + parms.getDisplayName());
            // A null stored location falls back to "Home Page", the same default a new tile gets.
            jVisualDetails.set("SelectedTileLocation", (parms.getTileLocation(ctx.getUserContext()) == null) ? "Home Page" : parms.getTileLocation(ctx.getUserContext()));

            JArray jaViewUsers = new JArray();
            String strUserIDs = parms.getUserIDs(ctx.getUserContext());
            if (!NString.isBlank(strUserIDs)) {
                // Each stored id is looked up, and ids with no matching user are dropped, so a
                // stored "u1;gone" lists only u1.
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
            jVisualDetails.set("SendDailyRecap", parms.getBooleanParameter("sendEmail"));
            jVisualDetails.set("Action", strAction);

            jTileData.set("VisualDetails", jVisualDetails);

            JObject jSource = new JObject();
            jSource.set("DataSource", parms.getStringParameter("dataSource"));
            jSource.set("Frequency", parms.getStringParameter("dataSourceFrequency"));

            jTileData.set("Source", jSource);

            JObject jFilters = new JObject();

            JArray jaSalesFilter = new JArray();
            // When getSales returns null, the filter is sent as an empty array; the quoter and
            // workgroup lists below are handled the same way.
            String[] strFilterSales = parms.getSales();
            if (strFilterSales != null) {
                for (String strUserID : strFilterSales) {
                    CHSC_USERS user = CHSC_USERS.getUser(ctx.getUserContext(), strUserID);
                    if (user != null) {
                        JObject jUserItem = new JObject();
                        jUserItem.set("id", user.getUserID());
                        jUserItem.set("name", user.getFullName());
                        jaSalesFilter.add(jUserItem);
                    }
                }
            }
            jFilters.set("SalesFilter", jaSalesFilter);

            jFilters.set("MySpecifiers", parms.getBooleanParameter("mySpecifiers"));
            // This is the reverse of CreateTile's mapping: stored mySalesAccount fills
            // MyDistributor, myCustomer fills MySalesAccounts, and myCustomerCustomer fills
            // MyContractor.
            jFilters.set("MyDistributor", parms.getBooleanParameter("mySalesAccount"));
            jFilters.set("MySalesAccounts", parms.getBooleanParameter("myCustomer"));
            jFilters.set("MyContractor", parms.getBooleanParameter("myCustomerCustomer"));

            JArray jaQuoterFilter = new JArray();
            String[] strFilterQuoters = parms.getQuoters();
            if (strFilterQuoters != null) {
                for (String strUserID : strFilterQuoters) {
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
            String[] strFilterWorkgroups = parms.getWorkgroups();
            if (strFilterWorkgroups != null) {
                for (String strTerritoryID : strFilterWorkgroups) {
                    // Territory ids that no longer resolve are dropped, as with users.
                    CHSC_TERRITORY trty = CHSC_TERRITORY.getTerritory(ctx.getUserContext(), strTerritoryID);
                    if (trty != null) {
                        JObject jWorkgroupItem = new JObject();
                        jWorkgroupItem.set("id", trty.getTerritoryID());
                        // No separate display name is read for a territory, so its id is used as
                        // both id and name.
                        jWorkgroupItem.set("name", trty.getTerritoryID());
                        jaWorkgroupFilter.add(jWorkgroupItem);
                    }
                }
            }
            jFilters.set("WorkgroupFilter", jaWorkgroupFilter);

            // Bounds pass through typed getters and Styles CFormat instead of being returned as
            // the raw strings CreateTile stored.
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

        // Whatever the mode, the reply carries one tileData object with VisualDetails, Source and
        // Filters.
        response.set("tileData", jTileData);

        return response;
    }

    /**
     * Parses an XML parameter string into a map. On any exception it logs the error and returns
     * null, so callers must check for null.
     */
    protected Map<String,String> parameterStringToMap(String xmlString) {
        try {
            return HashMap.getMapFromXml(xmlString);
        } catch(Exception ex) {
            Debug.getInstance().log(ex);
        }

        return null;
    }
}
