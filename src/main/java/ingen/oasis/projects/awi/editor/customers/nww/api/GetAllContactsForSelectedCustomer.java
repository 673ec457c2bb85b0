/*
 * Serves an API request that lists the contacts of one customer. process reads the quoteuri and
 * customerID query parameters and hands them to getContacts. getContacts uses the customerID
 * prefix to load either a distributor or a representative, wraps it, and turns each of its
 * contacts into a JSON object. The response always carries a ContactList array and its rowcount,
 * and the list is empty when a parameter is blank, the ID form is unrecognised or a lookup fails.
 */
package ingen.oasis.projects.awi.editor.customers.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.supervisor.dlg.business.ContactWrapper;
import ingen.oasis.supervisor.dlg.business.CustomerWrapper;
import ingen.oasis.supervisor.dlg.business.RepresentativeWrapper;
import ingen.oasis.supervisor.dlg.business.Wrapper;

import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;

import java.sql.SQLException;
import java.util.Vector;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class GetAllContactsForSelectedCustomer extends BaseAxiosApi {

    /**
     * Query parameter names, read through the base class's getQueryParam.
     */
    private String URI_KEY = "quoteuri";
    private String CUST_ID_KEY = "customerID";

    /**
     * On success this returns the new object from getContacts. Only an exception escaping that
     * call makes it return the caller's jResponse with an "error" entry added.
     */
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try {
            String strURI = getURI(ctx);
            String strCustomerID = getCustomerIDKey(ctx);
            return getContacts(ctx, strURI, strCustomerID);
        } catch (Exception ex) {
            Debug.getInstance().log("Error getting customers........");
            Debug.getInstance().log(ex);
            jResponse.set("error", "Error getting customers........");
        }
        return jResponse;
    }

    @SuppressWarnings("deprecation")
    private JObject getContacts(APIContext ctx, String strURI, String strCustomerID) throws SQLException {
        JObject response = new JObject();

        JArray alContacts = new JArray();
        // Both parameters must be non-blank, though only the customer ID drives the lookup.
        if (!NString.blank(strURI) && !NString.blank(strCustomerID)) {
            try {
                // Customer IDs are a prefix plus a record ID: "D:42" loads distributor "42" and
                // "R:7" loads representative "7". Any other form yields an empty list.
                if (strCustomerID.startsWith("D:")) { //distributor
                    String strDistributorID = strCustomerID.split("D:")[1];
                    if (!NString.blank(strDistributorID)) {
                        CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), strDistributorID);
                        if (dist != null) {
                            CustomerWrapper cWrap = new CustomerWrapper(ctx.getUserContext(), dist);
                            Vector<Wrapper> contacts = cWrap.getContacts();

                            if (contacts != null) {
                                for (Wrapper con : contacts) {
                                    // Every entry in the contact vector is cast to ContactWrapper;
                                    // a different wrapper type throws and is caught below.
                                    ContactWrapper contact = (ContactWrapper) con;
                                    JObject jContact = new JObject();
                                    // Each contact becomes an object holding its serialized ID,
                                    // the fixed type "Contact", and its name, notes and role. The
                                    // representative branch below builds the same shape.
                                    jContact.set("ContactID", contact.getSerialized());
                                    jContact.set("Type", "Contact");
                                    jContact.set("ContactName", contact.getName());
                                    jContact.set("Notes", contact.getNotes());
                                    jContact.set("Role", contact.getRole());
                                    alContacts.add(jContact);
                                }
                            }
                        }
                    }
                } else if (strCustomerID.startsWith("R:")) { //rep
                    String strRepresentativeID = strCustomerID.split("R:")[1];
                    if (!NString.blank(strRepresentativeID)) {
                        CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(ctx.getUserContext(), strRepresentativeID);

                        if (rep != null) {
                            RepresentativeWrapper cWrap = new RepresentativeWrapper(ctx.getUserContext(), rep);
                            Vector<Wrapper> contacts = cWrap.getContacts();

                            if (contacts != null) {
                                for (Wrapper con : contacts) {
                                    ContactWrapper contact = (ContactWrapper) con;
                                    JObject jContact = new JObject();
                                    jContact.set("ContactID", contact.getSerialized());
                                    jContact.set("Type", "Contact");
                                    jContact.set("ContactName", contact.getName());
                                    jContact.set("Notes", contact.getNotes());
                                    jContact.set("Role", contact.getRole());
                                    alContacts.add(jContact);
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // Failures are logged, and any contacts already added stay in the list.
                Debug.getInstance().log(ex);
            }
        }

        response.set("ContactList", alContacts);
        // rowcount is the number of contacts placed in the array.
        response.set("rowcount", alContacts.getSize());
        return response;
    }

    /**
     * Both getters return the raw parameter value, which may be blank.
     */
    private String getURI(APIContext ctx) {
        String strURI = getQueryParam(ctx, URI_KEY);
        return strURI;
    }

    private String getCustomerIDKey(APIContext ctx) {
        String strURI = getQueryParam(ctx, CUST_ID_KEY);
        return strURI;
    }
}
