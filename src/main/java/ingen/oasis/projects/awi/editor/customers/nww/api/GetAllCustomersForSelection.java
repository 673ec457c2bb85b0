/*
 * Serves an API request that lists the distributors, representatives or contractors a user can
 * pick for a quote. process reads the quoteuri, searchtext, type and role query parameters, turns
 * the search text into a wildcard pattern and fills in a default role. getCustomers then resolves
 * the quote from its URI, picks a wrapper factory by type, and either searches by text or lists by
 * role. Each match becomes a JSON customer, and the response also reports the role used, the kind
 * of search made and the role options for the filter.
 */
package ingen.oasis.projects.awi.editor.customers.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;
import ingen.oasis.supervisor.dlg.business.CustomerWrapperFactory;
import ingen.oasis.supervisor.dlg.business.RepresentativeWrapperFactory;
import ingen.oasis.supervisor.dlg.business.Wrapper;
import ingen.oasis.supervisor.dlg.business.WrapperFactory;

import istad.chs.data._CHSC_QUOTE;
import istad.chs.projects.CHSC_PROJECTROLE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.specialization.Specialization;
import istad.sql.DBObject;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

/**
 * get all distributors/reps/contractors for selection
 */
public class GetAllCustomersForSelection extends BaseAxiosApi {

    private String URI_KEY = "quoteuri";
    private String SEARCH_KEY = "searchtext";
    private String ROLE_KEY = "role";
    private String TYPE_KEY = "type";

    /**
     * Role defaults depend on the type, so the type is read before the role.
     */
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try {
            String strURI = getURI(ctx);
            String strSearch = getSearchKey(ctx);
            String strType = getTypeKey(ctx);
            String strRole = getRoleKey(ctx, strType);
            return getCustomers(ctx, strURI, strSearch, strRole, strType);
        } catch (Exception ex) {
            Debug.getInstance().log("Error getting customers........");
            Debug.getInstance().log(ex);
            jResponse.set("error", "Error getting customers........");
        }
        return jResponse;
    }

    @SuppressWarnings("deprecation")
    private JObject getCustomers(APIContext ctx, String strURI, String strSearch, String strRole, String strType) throws SQLException {
        JObject response = new JObject();

        JArray jCustomers = new JArray();
        // Reported as SearchType. It stays "Find" for a text search and becomes the role when
        // listing by role.
        String strSearchType = "Find";

        JArray jSelectOptions = new JArray();

        // With a blank URI no lookup happens, and the response carries empty lists and SearchType
        // "Find".
        if (!NString.blank(strURI)) {
            try {
                URIToObject uto = new URIToObject(strURI);
                DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
                // Only a quote transaction is used; any other object behind the URI leaves the
                // lists empty.
                if (dbo != null && dbo instanceof _CHSC_QUOTE) {
                    CHSC_QUOTE chsquote = (CHSC_QUOTE) dbo;
                    // The full quote is reloaded by database ID and quote ID; its creating
                    // territory scopes the distributor search.
                    QUOTE quote = QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(), chsquote.getDBID(), chsquote.getQuoteID());

                    if (quote != null) {
                        Object factory = null;
                        // Distributors are searched in the quote's creating territory, and
                        // representatives and contractors in the user's assigned territory. An
                        // unknown type leaves factory null; the call below then throws, the
                        // exception is logged and the lists stay empty.
                        if (isDistributor(strType)) {
                            factory = new CustomerWrapperFactory(ctx.getUserContext(), quote.getCreateTerritoryID(), strRole, true, false, null, 3);
                        } else if (isRepresentative(strType)) {
                            factory = new RepresentativeWrapperFactory(ctx.getUserContext(), ctx.getUserContext().getAssignedTerritoryID(), true);
                        } else if (isContractor(strType)) {
                            factory = new CustomerWrapperFactory(ctx.getUserContext(), ctx.getUserContext().getAssignedTerritoryID(), strRole, true, false, null, 3);
                        }

                        Wrapper[] ws = null;
                        // Search text takes precedence over the role. With no text, searchAction
                        // lists by the role and SearchType reports that role.
                        if (!NString.blank(strSearch)) {
                            ws = ((WrapperFactory) factory).searchFor(strSearch);
                        } else {
                            ws = ((WrapperFactory) factory).searchAction(strRole);
                            strSearchType = strRole;
                        }

                        if (ws != null) {
                            for (Wrapper wrap : ws) {
                                JObject customer = new JObject();
                                customer.set("CompanyName", wrap.getName());
                                customer.set("Type", "Customer");
                                customer.set("CustomerID", wrap.getSerialized());
                                customer.set("Role", wrap.getRole());
                                customer.set("City", wrap.getCity());
                                customer.set("Country", wrap.getCountry());
                                customer.set("Line1", wrap.getLine1());
                                customer.set("Line2", wrap.getLine2());
                                customer.set("State", wrap.getState());
                                customer.set("Zip", wrap.getZip());
                                // Each customer starts with an empty ContactList and
                                // showAddContact false, while ShowContacts is always true.
                                customer.set("ShowContacts", true);
                                JArray alContacts = new JArray();
                                customer.set("ContactList", alContacts);
                                customer.set("showAddContact", false);
                                jCustomers.add(customer);
                            }
                        }

                        // Filter options start with "Show All". Distributors and contractors add
                        // every project role read from the connection, while representatives get
                        // no role options.
                        jSelectOptions.add("Show All");
                        if (isDistributor(strType) || isContractor(strType)) {
                            for (CHSC_PROJECTROLE role : CHSC_PROJECTROLE.getAll(ctx.getConnection())) {
                                jSelectOptions.add(role.getRole());
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }

        response.set("CustomerList", jCustomers);
        // SelectedRole echoes the resolved role, so a blank or "Default" request receives the role
        // chosen by getRoleKey.
        response.set("SelectedRole", strRole);
        response.set("SearchType", strSearchType);
        response.set("SelectOptions", jSelectOptions);
        response.set("rowcount", jCustomers.getSize());
        return response;
    }

    private String getURI(APIContext ctx) {
        String strURI = getQueryParam(ctx, URI_KEY);
        return strURI;
    }

    /**
     * Replaces each '*' with '%' and appends one more '%', so "acme*co" becomes "acme%co%". Blank
     * text is returned as read.
     */
    private String getSearchKey(APIContext ctx) {
        String strURI = getQueryParam(ctx, SEARCH_KEY);
        if (!NString.blank(strURI)) {
            strURI = strURI.replace('*', '%') + "%";
        }
        return strURI;
    }

    /**
     * A blank or "Default" role becomes the configured direct customer role for distributors and
     * the configured indirect one for contractors; any other type gets "Show All". If the
     * configured lookup throws, the value read from the request is kept.
     */
    private String getRoleKey(APIContext ctx, String strType) {
        String strURI = getQueryParam(ctx, ROLE_KEY);
        if (NString.blank(strURI) || NString.equals(strURI, "Default")) {
            if (isDistributor(strType)) {
                try {
                    strURI = Specialization.getApplication().getDirectCustomerConfigured(ctx.getUserContext());
                } catch (Exception ex) {
                    Debug.getInstance().log(ex);
                }
            } else if (isContractor(strType)) {
                try {
                    strURI = Specialization.getApplication().getIndirectCustomerConfigured(ctx.getUserContext());
                } catch (Exception ex) {
                    Debug.getInstance().log(ex);
                }
            } else {
                strURI = "Show All";
            }
        }
        return strURI;
    }

    private String getTypeKey(APIContext ctx) {
        String strURI = getQueryParam(ctx, TYPE_KEY);
        return strURI;
    }

    /**
     * The type checks compare the type parameter with "Distributor", "Representative" or
     * "Contractor" through NString.equals.
     */
    public boolean isDistributor(String strType) {
        return NString.equals(strType, "Distributor");
    }

    public boolean isRepresentative(String strType) {
        return NString.equals(strType, "Representative");
    }

    public boolean isContractor(String strType) {
        return NString.equals(strType, "Contractor");
    }
}
