/*
 * Saves a quote follow-up tile from the JSON a client form posts, and reports the outcome as a
 * Created flag. The target metric comes from the "uri" query parameter: a stored metric is edited,
 * a metric named by the new-like URI elements is cloned, and otherwise fresh Parameters are built.
 * The VisualDetails, Source and Filters sections of tileData are copied into Parameters under the
 * same keys that GetTileData reads back, so the two classes must change together. After saving,
 * the metric's batch job is restarted.
 */
package ingen.oasis.quotes.awi.tile.follow.vue.api;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.util.ControlData;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.tile.batchjob.MetricBatchJobEditor;
import ingen.oasis.quotes.awi.tile.follow.Parameters;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class CreateTile extends BaseAxiosApi {

    /**
     * Name of the query parameter carrying the tile URI; GetTileData reads the same name.
     */
    String URI_KEY = "uri";

    /**
     * Returns the passed response with Created set to true only when the request body holds a
     * tileData object and the save and restart finish without throwing. A missing body or a
     * missing tileData leaves Created false and saves nothing.
     */
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
        boolean bCreated = false;
        JObject jData = getRequest(request);
        if (jData != null) {
            JObject jTileData = jData.getObjectForKey("tileData");
            if (jTileData != null) {

                Parameters parms = null;
                METRIC metric = null;

                String strURI = getQueryParam(ctx, URI_KEY);

                if (!NString.isBlank(strURI)) {
                    URIToObject uto = new URIToObject(strURI);
                    // A URI that names a stored metric yields it here, so the save below edits
                    // that tile in place.
                    metric = (METRIC)uto.getFirstTransactionDBO(ctx.getUserContext());
                    if (metric == null) {
                        // No existing metric: the URI may name a metric to copy the new tile from
                        String strNewTileLikeDbId = null;
                        int nNewTileLikeMetricId = -1;

                        // Copying needs both the database id and the metric id; if either is
                        // missing, metric stays null and a brand-new tile is made.
                        if (!NString.isBlank(uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_DBID)))
                            strNewTileLikeDbId = uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_DBID);

                        if (!NString.isBlank(uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_METRIC_ID))) {
                            // A metric id that is not an integer, such as "x1", is ignored and the
                            // value stays -1, so the check below fails and nothing is copied.
                            try {
                                nNewTileLikeMetricId = Integer.parseInt(uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_METRIC_ID));
                            } catch (java.lang.NumberFormatException nfe) {}
                        }

                        if ((strNewTileLikeDbId != null) && (nNewTileLikeMetricId >= 0)) {
                            METRIC metriclike = METRIC.getMetric(ctx.getConnection(), strNewTileLikeDbId, nNewTileLikeMetricId);
                            if (metriclike != null) {
                                // The parameters below are applied to this clone, not to the
                                // metric that was looked up.
                                metric = metriclike.getClone(ctx.getUserContext());
                            }
                        }
                    }
                }

                if (metric != null) {
                    // Parameters built on a metric carry its stored settings, and the form values
                    // below overwrite them.
                    parms = new Parameters(ctx.getUserContext(), metric);
                }

                else {
                    parms = new Parameters(ctx.getUserContext());
                }

                JObject jVisualDetails = jTileData.getObjectForKey("VisualDetails");
                parms.setDisplayName(jVisualDetails.getStringForKey("DisplayName"));
                parms.setTileLocation(jVisualDetails.getStringForKey("SelectedTileLocation"));

                String strSelectedUsers = "";
                JArray jaSelectedUsers = jVisualDetails.getArrayForKey("SelectedUsers");
                // Selected users become one semicolon-separated id string. For example, ids "u1"
                // and "u2" give "u1;u2", and an empty array gives an empty string.
                for (int nUser=0; nUser<jaSelectedUsers.getSize(); nUser++) {
                    JObject jUser = jaSelectedUsers.getObject(nUser);
                    if (!NString.isBlank(strSelectedUsers)) strSelectedUsers += ";";
                    strSelectedUsers += jUser.getStringForKey("id");
                }
                parms.setUserIDs(strSelectedUsers);

                parms.setBooleanParameter("sendEmail", jVisualDetails.getBooleanForKey("SendDailyRecap"));

                JObject jSource = jTileData.getObjectForKey("Source");
                parms.setStringParameter("dataSource", jSource.getStringForKey("DataSource"));
                parms.setStringParameter("dataSourceFrequency", jSource.getStringForKey("Frequency"));

                JObject jFilters = jTileData.getObjectForKey("Filters");

                String strSalesUsers = "";
                // Sales users are joined the same way as the viewers above.
                JArray jaSalesFilter = jFilters.getArrayForKey("SalesFilter");
                for (int nUser=0; nUser<jaSalesFilter.getSize(); nUser++) {
                    JObject jUser = jaSalesFilter.getObject(nUser);
                    if (!NString.isBlank(strSalesUsers)) strSalesUsers += ";";
                    strSalesUsers += jUser.getStringForKey("id");
                }
                parms.setStringParameter("sales", strSalesUsers);

                // Form names and stored names differ: MyDistributor is stored as mySalesAccount,
                // MySalesAccounts as myCustomer, and MyContractor as myCustomerCustomer.
                // GetTileData maps them back the same way, so a rename must change both classes.
                parms.setBooleanParameter("mySpecifiers", jFilters.getBooleanForKey("MySpecifiers"));
                parms.setBooleanParameter("mySalesAccount", jFilters.getBooleanForKey("MyDistributor"));
                parms.setBooleanParameter("myCustomer", jFilters.getBooleanForKey("MySalesAccounts"));
                parms.setBooleanParameter("myCustomerCustomer", jFilters.getBooleanForKey("MyContractor"));

                String strFilterUsers = "";
                // Quoter and workgroup ids are joined with semicolons like the user lists above.
                JArray jaQuoterFilter = jFilters.getArrayForKey("QuoterFilter");
                for (int nUser=0; nUser<jaQuoterFilter.getSize(); nUser++) {
                    JObject jUser = jaQuoterFilter.getObject(nUser);
                    if (!NString.isBlank(strFilterUsers)) strFilterUsers += ";";
                    strFilterUsers += jUser.getStringForKey("id");
                }
                parms.setStringParameter("quoters", strFilterUsers);

                String strFilterWorkgroups = "";
                JArray jaFilterWorkgroups = jFilters.getArrayForKey("WorkgroupFilter");
                for (int nUser=0; nUser<jaFilterWorkgroups.getSize(); nUser++) {
                    JObject jWorkgroup = jaFilterWorkgroups.getObject(nUser);
                    if (!NString.isBlank(strFilterWorkgroups)) strFilterWorkgroups += ";";
                    strFilterWorkgroups += jWorkgroup.getStringForKey("id");
                }
                parms.setStringParameter("workGroups", strFilterWorkgroups);

                // Range bounds are stored as the strings the client sent, without parsing here;
                // GetTileData reads them back through typed getters and formats them.
                parms.setStringParameter("minSell", jFilters.getStringForKey("MinimumSell"));
                parms.setStringParameter("maxSell", jFilters.getStringForKey("MaximumSell"));

                parms.setStringParameter("minLevel1", jFilters.getStringForKey("MinimumLevel1"));
                parms.setStringParameter("maxLevel1", jFilters.getStringForKey("MaximumLevel1"));

                parms.setStringParameter("minLevel2", jFilters.getStringForKey("MinimumLevel2"));
                parms.setStringParameter("maxLevel2", jFilters.getStringForKey("MaximumLevel2"));

                parms.setStringParameter("minLevel3", jFilters.getStringForKey("MinimumLevel3"));
                parms.setStringParameter("maxLevel3", jFilters.getStringForKey("MaximumLevel3"));

                // Nothing is persisted before this call, so an exception thrown while reading the
                // form leaves the stored tile untouched.
                parms.save(ctx.getUserContext());

                // This runs after save, so the batch job is restarted for the metric as it now
                // stands, including a newly created or cloned one.
                MetricBatchJobEditor.restartBatchJob(ctx.getUserContext(), parms.getMetric());

                bCreated = true;
            }
        }

        // Set on every path, so the client always receives the key, even when nothing was saved.
        response.set("Created", bCreated);

        return response;
    }
}
