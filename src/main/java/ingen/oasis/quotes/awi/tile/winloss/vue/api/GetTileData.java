/*
 * Builds the JSON a Win/Loss tile editor needs to fill its form, and stores it in the response
 * under "tileData". The "uri" query parameter picks one of three modes. If it resolves to a stored
 * metric, the tile is edited. If it does not, but it carries a template database ID and metric ID,
 * that metric is copied as "NewLike". Otherwise fixed defaults describe a new tile. For a stored
 * or template metric, its parameter XML is parsed into maps and wrapped in WinLossParameters, and
 * each semicolon-delimited filter list is turned into an array of id/name objects. Both branches
 * emit the same four sections: VisualDetails, Filters, HeaderLevel and LineLevel.
 */
package ingen.oasis.quotes.awi.tile.winloss.vue.api;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.util.ControlData;
import ingen.oasis.core.reportTile.awi.vue.api.GetAllTiles;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.quotes.awi.tile.winloss.WinLossTile;
import ingen.oasis.quotes.awi.tile.winloss.parameter.WinLossCalculationParameters;
import ingen.oasis.quotes.awi.tile.winloss.parameter.WinLossParameters;

import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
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
     * Name of the query parameter that holds the object URI; when it is missing or blank, the
     * request always gets the new-tile defaults.
     */
    String URI_KEY = "uri";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {

        //Its either creating a new tile or editing an existing one. strAction says which one in jVisualDetails
        JObject jTileData = new JObject();
        // Stays null for a new tile. It is set either from the URI's own transaction object (edit)
        // or from a template metric (new like), and that null test later picks which branch builds
        // the payload.
        METRIC metric = null;
        // Ends as "New", "NewLike" or "Edit" and is sent back unchanged as VisualDetails.Action,
        // so the client knows which case it is in.
        String strAction = "New";
        // Only set for the template case, where it is prefixed to the copied name; a template
        // named "Q3 Wins" shows as "New Like - Q3 Wins".
        String strAdder = "";

        // The tile instance only supplies the fixed name, description and icon file, so these
        // three fields are the same for every action.
        WinLossTile wlTile = new WinLossTile();
        JObject jVisualDetails = new JObject();
        jVisualDetails.set("Name", wlTile.getDisplayName());
        jVisualDetails.set("Description", wlTile.getDescription());
        jVisualDetails.set("Image", GetAllTiles.getTileIcon(ctx.getUserContext(), wlTile.getTileIconFileName()));

        String strURI = getQueryParam(ctx, URI_KEY);

        if (!NString.isBlank(strURI)) {
            URIToObject uto = new URIToObject(strURI);
            // The cast assumes the URI's first transaction object is a METRIC; any other type
            // would throw ClassCastException out of process.
            metric = (METRIC) uto.getFirstTransactionDBO(ctx.getUserContext());

            // A null here means the URI names no stored metric, but it may still ask for a copy of
            // an existing one through the two template elements.
            if (metric == null) {
                //Check whether the uri asks for a new metric like an existing one.
                String strNewTileLikeDbId = null;
                int nNewTileLikeMetricId = -1;
                // The database ID is the URI element right after the NEW_TILE_LIKE_DBID marker; a
                // blank value leaves it null, which blocks the template path.
                if (!NString.isBlank(uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_DBID))) {
                    strNewTileLikeDbId = uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_DBID);
                }

                if (!NString.isBlank(uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_METRIC_ID))) {
                    try {
                        // A non-numeric ID such as "abc" is swallowed and leaves -1, so the
                        // template path is skipped quietly rather than failing the request.
                        nNewTileLikeMetricId = Integer.parseInt(uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_METRIC_ID));
                    } catch (NumberFormatException nfe) {
                        //Dont do anything
                    }
                }

                // Both elements must be present; metric ID 0 is accepted, while the -1 sentinel or
                // a parsed negative value is rejected.
                if (strNewTileLikeDbId != null && nNewTileLikeMetricId >= 0) {
                    //Creating a new metric like this one.
                    metric = METRIC.getMetric(ctx.getConnection(), strNewTileLikeDbId, nNewTileLikeMetricId);

                    if (metric != null) {
                        strAction = "NewLike";
                        strAdder = "New Like - ";
                    }
                }
            } else {
                //This is an edit.
                strAction = "Edit";
            }
        }

        // Reached by a missing URI, by a URI that resolves to nothing and by a template lookup
        // that fails.
        if (metric == null) {
            //Its new
            jVisualDetails.set("DisplayName", "New Win/Loss Tile");
            jVisualDetails.set("SelectedTileLocation", "Home Page");

            // A new tile is visible by default only to the requesting user.
            JArray jaViewUsers = new JArray();

            JObject jCurrentUser = new JObject();
            jCurrentUser.set("id", ctx.getUserContext().getUserID());
            jCurrentUser.set("name", ctx.getUserContext().getUserName());
            jaViewUsers.add(jCurrentUser);
            jVisualDetails.set("SelectedUsers", jaViewUsers);


            jVisualDetails.set("Action", strAction);

            jTileData.set("VisualDetails", jVisualDetails);

            // Defaults: empty minimum and maximum quote values, a 3-month offset and the original
            // bid date turned off.
            JObject jFilters = new JObject();
            jFilters.set("MinimumValue", "");
            jFilters.set("MaximumValue", "");
            jFilters.set("OffsetMonths", 3);
            jFilters.set("UseOriginalBidDate", false);

            jTileData.set("Filters", jFilters);

            // Every header and line filter key is sent as an empty array, so the client gets the
            // same shape as in the edit branch.
            JObject jHeader = new JObject();
            jHeader.set("Contractor", new JArray());
            jHeader.set("ContractorAssignedTo", new JArray());
            jHeader.set("CSR", new JArray());
            jHeader.set("Customer", new JArray());
            jHeader.set("CustomerAssignedTo", new JArray());
            jHeader.set("ParentCustomer", new JArray());
            jHeader.set("Quoter", new JArray());
            jHeader.set("Rank", new JArray());
            jHeader.set("Representative", new JArray());
            jHeader.set("SalesAccount", new JArray());
            jHeader.set("SpecifierRole", new JArray());
            jHeader.set("Specifiers", new JArray());
            jHeader.set("Workgroup", new JArray());

            jTileData.set("HeaderLevel", jHeader);

            JObject jLine = new JObject();
            jLine.set("Manufacturer", new JArray());
            jLine.set("ParentManufacturer", new JArray());

            jTileData.set("LineLevel", jLine);

        } else {

            // Either map can be null when its XML fails to parse, since parameterStringToMap logs
            // the error and returns null; both maps go to WinLossParameters as they are.
            Map<String, String> calculationParameters = parameterStringToMap(metric.getCalculationParameters());
            Map<String, String> displayParameters = parameterStringToMap(metric.getFullViewParameters());

            //Its an edit or a new tile like an existing one
            WinLossParameters parms = new WinLossParameters(calculationParameters, displayParameters);

            jVisualDetails.set("DisplayName", strAdder + parms.getDisplayName());
            // A stored null location falls back to "Home Page", which matches the new-tile
            // default.
            jVisualDetails.set("SelectedTileLocation", parms.getMetricDisplayLocation() == null ? "Home Page" : parms.getMetricDisplayLocation());

            JArray jaViewUsers = new JArray();
            String strUserIDs = parms.getUsersWithBannerSemiColonDelimited();

            // Stored IDs such as "u1;u2" cause one lookup each; IDs that no longer match a user
            // are dropped, so the list can be shorter than the stored string.
            if (!NString.isBlank(strUserIDs)) {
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


            jVisualDetails.set("Action", strAction);

            jTileData.set("VisualDetails", jVisualDetails);

            JObject jFilters = new JObject();
            // Stored quote bounds are formatted with the shared Styles formatter for display,
            // unlike the empty strings sent for a new tile.
            jFilters.set("MinimumValue", Styles.getInstance().CFormat(parms.getUserInputedMinQuoteValue()));
            jFilters.set("MaximumValue", Styles.getInstance().CFormat(parms.getUserInputedMaxQuoteValue()));
            jFilters.set("OffsetMonths", parms.getOffsetMonths());
            jFilters.set("UseOriginalBidDate", parms.getUseOriginalBidDate());

            jTileData.set("Filters", jFilters);

            JObject jHeader = new JObject();

            JArray jaContractor = new JArray();
            // Every header and line filter below follows one pattern. Read the semicolon-delimited
            // value keyed by the filter's enum value, split it, and resolve each ID. Each match is
            // appended as an id/name object. The null check on the split result means an absent
            // filter ends as an empty array.
            String strContractors = parms.getCalculationParameterValue(WinLossCalculationParameters.CONTRACTOR_FILTER.getValue());

            String[] arrContractors = NString.splitBySemiColon(strContractors);

            if (arrContractors != null) {
                for (String strContractorID : arrContractors) {

                    // Contractor IDs are resolved through the distributor factory, so the name
                    // shown is the distributor name.
                    CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), strContractorID);

                    if (dist != null) {
                        JObject jUserItem = new JObject();
                        jUserItem.set("id", dist.getDistributorID());
                        jUserItem.set("name", dist.getDistributorName());
                        jaContractor.add(jUserItem);
                    }
                }
            }
            jHeader.set("Contractor", jaContractor);

            JArray jaContractorAssignedTo = new JArray();
            String strContractorAssignedTo = parms.getCalculationParameterValue(WinLossCalculationParameters.CONTRACTOR_ASSIGNED_TO_FILTER.getValue());

            String[] arrContractorAssignedTo = NString.splitBySemiColon(strContractorAssignedTo);

            if (arrContractorAssignedTo != null) {
                for (String strUserID : arrContractorAssignedTo) {
                    // Contractor-assigned-to, CSR, customer-assigned-to and quoter filters all
                    // hold user IDs, resolved to the user's full name.
                    CHSC_USERS user = CHSC_USERS.getUser(ctx.getUserContext(), strUserID);

                    if (user != null) {
                        JObject jUserItem = new JObject();
                        jUserItem.set("id", user.getUserID());
                        jUserItem.set("name", user.getFullName());
                        jaContractorAssignedTo.add(jUserItem);
                    }
                }
            }

            jHeader.set("ContractorAssignedTo", jaContractorAssignedTo);

            JArray jaCSR = new JArray();
            String strCSR = parms.getCalculationParameterValue(WinLossCalculationParameters.CSR_FILTER.getValue());

            String[] arrCSR = NString.splitBySemiColon(strCSR);

            if (arrCSR != null) {
                for (String strUserID : arrCSR) {
                    CHSC_USERS user = CHSC_USERS.getUser(ctx.getUserContext(), strUserID);

                    if (user != null) {
                        JObject jUserItem = new JObject();
                        jUserItem.set("id", user.getUserID());
                        jUserItem.set("name", user.getFullName());
                        jaCSR.add(jUserItem);
                    }
                }
            }

            jHeader.set("CSR", jaCSR);

            JArray jaCustomer = new JArray();
            String strCustomers = parms.getCalculationParameterValue(WinLossCalculationParameters.CUSTOMER_FILTER.getValue());

            String[] arrCustomers = NString.splitBySemiColon(strCustomers);

            if (arrCustomers != null) {
                for (String strCustomerID : arrCustomers) {
                    // Customer and parent customer IDs are also resolved through the distributor
                    // factory, with no match dropped.
                    CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), strCustomerID);

                    if (dist != null) {
                        JObject jUserItem = new JObject();
                        jUserItem.set("id", dist.getDistributorID());
                        jUserItem.set("name", dist.getDistributorName());
                        jaCustomer.add(jUserItem);
                    }
                }
            }

            jHeader.set("Customer", jaCustomer);

            JArray jaCustomerAssignedTo = new JArray();
            String strCustomerAssignedTo = parms.getCalculationParameterValue(WinLossCalculationParameters.CUSTOMER_ASSIGNED_TO_FILTER.getValue());

            String[] arrCustomerAssignedTo = NString.splitBySemiColon(strCustomerAssignedTo);

            if (arrCustomerAssignedTo != null) {
                for (String strUserID : arrCustomerAssignedTo) {
                    CHSC_USERS user = CHSC_USERS.getUser(ctx.getUserContext(), strUserID);

                    if (user != null) {
                        JObject jUserItem = new JObject();
                        jUserItem.set("id", user.getUserID());
                        jUserItem.set("name", user.getFullName());
                        jaCustomerAssignedTo.add(jUserItem);
                    }
                }
            }

            jHeader.set("CustomerAssignedTo", jaCustomerAssignedTo);


            JArray jaParentCustomer = new JArray();
            String strParentCustomers = parms.getCalculationParameterValue(WinLossCalculationParameters.PARENT_CUSTOMER_FILTER.getValue());

            String[] arrParentCustomers = NString.splitBySemiColon(strParentCustomers);

            if (arrParentCustomers != null) {
                for (String strCustomerID : arrParentCustomers) {
                    CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), strCustomerID);

                    if (dist != null) {
                        JObject jUserItem = new JObject();
                        jUserItem.set("id", dist.getDistributorID());
                        jUserItem.set("name", dist.getDistributorName());
                        jaParentCustomer.add(jUserItem);
                    }
                }
            }

            jHeader.set("ParentCustomer", jaParentCustomer);

            JArray jaQuoter = new JArray();
            String strQuoter = parms.getCalculationParameterValue(WinLossCalculationParameters.QUOTER_FILTER.getValue());

            String[] arrQuoter = NString.splitBySemiColon(strQuoter);

            if (arrQuoter != null) {
                for (String strUserID : arrQuoter) {
                    CHSC_USERS user = CHSC_USERS.getUser(ctx.getUserContext(), strUserID);

                    if (user != null) {
                        JObject jUserItem = new JObject();
                        jUserItem.set("id", user.getUserID());
                        jUserItem.set("name", user.getFullName());
                        jaQuoter.add(jUserItem);
                    }
                }
            }

            jHeader.set("Quoter", jaQuoter);

            JArray jaRank = new JArray();
            String strRanks = parms.getCalculationParameterValue(WinLossCalculationParameters.RANK_FILTER.getValue());

            String[] arrRank = NString.splitBySemiColon(strRanks);

            if (arrRank != null) {
                // Ranks are not looked up: each value is used as both id and name, so "A;B" yields
                // {id:"A",name:"A"} and {id:"B",name:"B"}.
                for (String strRank : arrRank) {

                    JObject jUserItem = new JObject();
                    jUserItem.set("id", strRank);
                    jUserItem.set("name", strRank);
                    jaRank.add(jUserItem);

                }
            }

            jHeader.set("Rank", jaRank);

            JArray jaRepresentative = new JArray();
            String strRepresentative = parms.getCalculationParameterValue(WinLossCalculationParameters.REPRESENTATIVE_FILTER.getValue());

            String[] arrRepresentative = NString.splitBySemiColon(strRepresentative);

            if (arrRepresentative != null) {
                for (String strRepresentativeID : arrRepresentative) {
                    // Representative IDs are resolved through the representative factory; missing
                    // representatives are left out.
                    CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(ctx.getUserContext(), strRepresentativeID);

                    if (rep != null) {
                        JObject jUserItem = new JObject();
                        jUserItem.set("id", rep.getRepresentativeID());
                        jUserItem.set("name", rep.getRepresentativeName());
                        jaRepresentative.add(jUserItem);
                    }
                }
            }

            jHeader.set("Representative", jaRepresentative);

            JArray jaSalesAccounts = new JArray();
            String strSalesAccounts = parms.getCalculationParameterValue(WinLossCalculationParameters.SALESACCOUNT_FILTER.getValue());

            String[] arrSalesAccounts = NString.splitBySemiColon(strSalesAccounts);

            if (arrSalesAccounts != null) {
                // Sales accounts are echoed as given, with no lookup and no filtering of unknown
                // values.
                for (String strAccountID: arrSalesAccounts) {
                        JObject jUserItem = new JObject();
                        jUserItem.set("id", strAccountID);
                        jUserItem.set("name", strAccountID);
                        jaSalesAccounts.add(jUserItem);
                }
            }

            jHeader.set("SalesAccount", jaSalesAccounts);

            JArray jaSpecifierRole = new JArray();
            String strSpecifierRoles = parms.getCalculationParameterValue(WinLossCalculationParameters.SPECIFIER_ROLE_FILTER.getValue());

            String[] arrSpecifierRoles = NString.splitBySemiColon(strSpecifierRoles);

            if (arrSpecifierRoles != null) {
                // Specifier roles are echoed as given, with the same value used for id and name.
                for (String strSpecifierRole : arrSpecifierRoles) {
                        JObject jUserItem = new JObject();
                        jUserItem.set("id", strSpecifierRole);
                        jUserItem.set("name", strSpecifierRole);
                        jaSpecifierRole.add(jUserItem);
                }
            }

            jHeader.set("SpecifierRole", jaSpecifierRole);

            JArray jaSpecifiers = new JArray();
            String strSpecifiers = parms.getCalculationParameterValue(WinLossCalculationParameters.SPECIFIERS_FILTER.getValue());

            String[] arrSpecifiers = NString.splitBySemiColon(strSpecifiers);

            if (arrSpecifiers != null) {
                for (String strSpecifier : arrSpecifiers) {
                    // Specifiers are resolved through the distributor factory, like contractors
                    // and customers.
                    CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), strSpecifier);

                    if (dist != null) {
                        JObject jUserItem = new JObject();
                        jUserItem.set("id", dist.getDistributorID());
                        jUserItem.set("name", dist.getDistributorName());
                        jaSpecifiers.add(jUserItem);
                    }
                }
            }

            jHeader.set("Specifiers", jaSpecifiers);

            JArray jaWorkgroups = new JArray();
            String strWorkgroups = parms.getCalculationParameterValue(WinLossCalculationParameters.WORKGROUP_FILTER.getValue());

            String[] arrWorkgroups = NString.splitBySemiColon(strWorkgroups);

            if (arrWorkgroups != null) {
                for (String strTerritoryID : arrWorkgroups) {
                    // Workgroup values are territory IDs. Only getTerritoryID is read, so the
                    // territory ID also serves as the name, and territories that fail to resolve
                    // are dropped.
                    CHSC_TERRITORY trty = CHSC_TERRITORY.getTerritory(ctx.getUserContext(), strTerritoryID);

                    if (trty != null) {
                        JObject jUserItem = new JObject();
                        jUserItem.set("id", trty.getTerritoryID());
                        jUserItem.set("name", trty.getTerritoryID());
                        jaWorkgroups.add(jUserItem);
                    }
                }
            }

            jHeader.set("Workgroup", jaWorkgroups);


            jTileData.set("HeaderLevel", jHeader);

            JObject jLine = new JObject();

            JArray jaManufacturer = new JArray();
            // Line-level filters resolve manufacturer IDs through the manufacturer factory to id
            // and manufacturer name pairs.
            String strManufacturers = parms.getCalculationParameterValue(WinLossCalculationParameters.MANUFACTURER_FILTER.getValue());

            String[] arrManufacturers = NString.splitBySemiColon(strManufacturers);

            if (arrManufacturers != null) {
                for (String strManufacturerID : arrManufacturers) {
                    CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(ctx.getUserContext(), strManufacturerID);

                    if (mfg != null) {
                        JObject jUserItem = new JObject();
                        jUserItem.set("id", mfg.getManufacturerID());
                        jUserItem.set("name", mfg.getManufacturerName());
                        jaManufacturer.add(jUserItem);
                    }
                }
            }

            jLine.set("Manufacturer", jaManufacturer);

            JArray jaParentManufacturer = new JArray();
            String strParentManufacturers = parms.getCalculationParameterValue(WinLossCalculationParameters.PARENT_MANUFACTURER_FILTER.getValue());

            String[] arrParentManufacturers = NString.splitBySemiColon(strParentManufacturers);

            if (arrParentManufacturers != null) {
                for (String strManufacturerID : arrParentManufacturers) {
                    // Parent manufacturers use the same manufacturer lookup, so a parent ID must
                    // exist as a manufacturer to appear.
                    CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(ctx.getUserContext(), strManufacturerID);

                    if (mfg != null) {
                        JObject jUserItem = new JObject();
                        jUserItem.set("id", mfg.getManufacturerID());
                        jUserItem.set("name", mfg.getManufacturerName());
                        jaParentManufacturer.add(jUserItem);
                    }
                }
            }

            jLine.set("ParentManufacturer", jaParentManufacturer);

            jTileData.set("LineLevel", jLine);

        }

        // The caller's response object is changed in place and also returned, so the dispatching
        // handler can pass it straight on.
        response.set("tileData", jTileData);

        return response;
    }

    //Returns null if the xml can't be parsed
    protected Map<String, String> parameterStringToMap(String xmlString) {

        Map<String, String> ret = null;

        try {

            // This is the library's XML-backed map helper, not java.util.HashMap; it turns the
            // stored parameter XML into key/value pairs.
            ret = HashMap.getMapFromXml(xmlString);

        } catch (Exception ex) {
            // The exception is logged and not rethrown, so ret stays null and callers get null for
            // unparsable or failing input.
            Debug.getInstance().log(ex);
        }

        return ret;
    }
}
