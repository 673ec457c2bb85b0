/*
 * Saves a quote monitor tile from the JSON form the client posts, then restarts the tile's metric
 * batch job. The uri query parameter picks the metric to start from. It can be an existing metric
 * to edit, or a metric found through the new-tile-like database and metric ids, which is cloned.
 * With neither, fresh Parameters are built. The VisualDetails, Source and Filters sections of
 * tileData are copied onto the Parameters, with list selections joined into semicolon-separated id
 * strings, before save persists them. The reply carries a single Created flag.
 */
package ingen.oasis.quotes.awi.tile.monitor.vue.api;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.util.ControlData;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.tile.batchjob.MetricBatchJobEditor;
import ingen.oasis.quotes.awi.tile.monitor.Parameters;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class CreateTile extends BaseAxiosApi {
    /**
     * Name of the query parameter that holds the target tile uri.
     */
    String URI_KEY = "uri";

    public JObject process(
        APIContext ctx, IMonitor mon, JObject response, JObject request,
        MimeMessage mm
    ) throws Exception 
    {
        // A missing request body or tileData section leaves this false. An exception thrown later
        // escapes the method before the flag is written, so no Created key is set in that case.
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
                    // A non-null result means the uri names a saved metric, and the tile is edited
                    // in place.
                    metric = (METRIC) uto.getFirstTransactionDBO(ctx.getUserContext());
                    // No metric sits at the uri, so look for the ids of a metric to base the new
                    // tile on.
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
                            // A non-numeric id such as "abc" is swallowed and leaves the id at -1.
                            // No clone is then made, and a blank tile is created instead.
                            try {
                                nNewTileLikeMetricId = Integer.parseInt(
                                    uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_METRIC_ID)
                                );
                            } catch (NumberFormatException nfe) { }
                        }

                        // Both ids are needed. A missing database id, or a metric id that was
                        // absent or failed to parse, skips the lookup entirely.
                        if (strNewTileLikeDbId != null && nNewTileLikeMetricId >= 0) {
                            METRIC metriclike = METRIC.getMetric(
                                ctx.getConnection(),
                                strNewTileLikeDbId,
                                nNewTileLikeMetricId
                            );

                            if (metriclike != null) {
                                // Parameters are built on the clone rather than on metriclike
                                // itself.
                                metric = metriclike.getClone(ctx.getUserContext());
                            }
                        }
                    }
                }

                // Either branch leaves parms holding the metric that save and the batch job
                // restart use below.
                if (metric != null) {
                    parms = new Parameters(ctx.getUserContext(), metric);
                } else {
                    parms = new Parameters(ctx.getUserContext());
                }

                //  All the visual details. Could split off into another function
                JObject jVisualDetails = jTileData.getObjectForKey("VisualDetails");
                // Unlike tileData, the VisualDetails, Source and Filters sections are read with no
                // null check, so the request is expected to carry all three.
                parms.setDisplayName(jVisualDetails.getStringForKey("DisplayName"));
                parms.setTileLocation(jVisualDetails.getStringForKey("SelectedTileLocation"));
                //  View Users
                String strSelectedUsers = "";
                JArray jaSelectedUsers = jVisualDetails.getArrayForKey("SelectedUsers");
                // A separator is added only once the joined string is non-blank. For example, ids
                // u1 and u2 give "u1;u2", and GetTileData later splits this string back on
                // semicolons.
                for (int nUser = 0; nUser < jaSelectedUsers.getSize(); nUser ++) {
                    JObject jUser = jaSelectedUsers.getObject(nUser);

                    if (!NString.isBlank(strSelectedUsers)) {
                        strSelectedUsers += ";";
                    }
                    strSelectedUsers += jUser.getStringForKey("id");
                }
                parms.setUserIDs(strSelectedUsers);
                // The daily recap choice is stored under the sendEmail parameter, which
                // GetTileData reads back as SendDailyRecap.
                parms.setBooleanParameter("sendEmail", jVisualDetails.getBooleanForKey("SendDailyRecap"));

                //  Now get select sources for the tile
                JObject jSource = jTileData.getObjectForKey("Source");
                // Each source checkbox maps to its own boolean parameter name, the same names
                // GetTileData reads when the form is reloaded.
                parms.setBooleanParameter("createCheckPricing", jSource.getBooleanForKey("CheckPricing"));
                parms.setBooleanParameter("createDiscontinuedItems", jSource.getBooleanForKey("DiscontinuedCatalog"));
                parms.setBooleanParameter("createExpiringQuotes", jSource.getBooleanForKey("ExpiringQuotes"));
                parms.setBooleanParameter("createMFGQuoteIssues", jSource.getBooleanForKey("ManufacturerQuoteIssues"));
                parms.setBooleanParameter("createPATShippingIssues", jSource.getBooleanForKey("PATShippingIssues"));

                //  Get all the filters for the tile
                JObject jFilters = jTileData.getObjectForKey("Filters");
                String strFilterUsers = "";
                JArray jaQuoterFilter = jFilters.getArrayForKey("QuoterFilter");
                // Quoter ids are joined the same way as the view users and stored as one
                // semicolon-separated string under quoters.
                for (int nUser = 0; nUser < jaQuoterFilter.getSize(); nUser ++) {
                    JObject jUser = jaQuoterFilter.getObject(nUser);

                    if (!NString.isBlank(strFilterUsers)) {
                        strFilterUsers += ";";
                    }
                    strFilterUsers += jUser.getStringForKey("id");
                }
                parms.setStringParameter("quoters", strFilterUsers);
                String strFilterWorkgroups = "";
                JArray jaFilterWorkgroups = jFilters.getArrayForKey("WorkgroupFilter");
                // Workgroup ids are joined with semicolons like the quoters and stored under
                // workGroups.
                for (int nUser = 0; nUser < jaFilterWorkgroups.getSize(); nUser ++) {
                    JObject jWorkgroup = jaFilterWorkgroups.getObject(nUser);

                    if (!NString.isBlank(strFilterWorkgroups)) {
                        strFilterWorkgroups += ";";
                    }
                    strFilterWorkgroups += jWorkgroup.getStringForKey("id");
                }
                parms.setStringParameter("workGroups", strFilterWorkgroups);
                // Sell and level bounds are passed through as the strings the form sent; no number
                // parsing happens here.
                parms.setStringParameter("minSell", jFilters.getStringForKey("MinimumSell"));
                parms.setStringParameter("maxSell", jFilters.getStringForKey("MaximumSell"));
                parms.setStringParameter("minLevel1", jFilters.getStringForKey("MinimumLevel1"));
                parms.setStringParameter("maxLevel1", jFilters.getStringForKey("MaximumLevel1"));
                parms.setStringParameter("minLevel2", jFilters.getStringForKey("MinimumLevel2"));
                parms.setStringParameter("maxLevel2", jFilters.getStringForKey("MaximumLevel2"));
                parms.setStringParameter("minLevel3", jFilters.getStringForKey("MinimumLevel3"));
                parms.setStringParameter("maxLevel3", jFilters.getStringForKey("MaximumLevel3"));

                //  Done settings all the data, so save the tile
                parms.save(ctx.getUserContext());

                //  Now start up the batching job
                MetricBatchJobEditor.restartBatchJob(ctx.getUserContext(), parms.getMetric());
                // Reached only after save and the batch job restart both return without throwing.
                bCreated = true;
            }
        }

        // Created is the only key this method adds to the response.
        response.set("Created", bCreated);

        return response;
    }

}
